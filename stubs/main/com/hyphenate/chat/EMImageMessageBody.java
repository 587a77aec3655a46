// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile.getPath());
    }

    public Uri getLocalUri() {
        return getLocalUrl() == null ? null : Uri.fromFile(new File(getLocalUrl()));
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("image");
        out.writeString(getLocalUrl());
    }
}
