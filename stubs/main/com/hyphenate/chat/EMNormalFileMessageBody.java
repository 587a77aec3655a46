// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    private final long fileSize;

    public EMNormalFileMessageBody(File file) {
        super(file.getPath());
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("file");
        out.writeString(getLocalUrl());
    }
}
