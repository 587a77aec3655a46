// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

/** Where the chat keeps its files: under the app's files dir, one folder per user. */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    private File dir(String kind) {
        Context context = EMClient.getInstance().getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(root, "hyphenate/" + (user == null ? "_" : user) + "/" + kind);
        dir.mkdirs();
        return dir;
    }
}
