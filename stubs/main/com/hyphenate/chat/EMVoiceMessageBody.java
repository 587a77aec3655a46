// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    /** length: the recording's duration in seconds. */
    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile.getPath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("voice");
        out.writeString(getLocalUrl());
        out.writeInt(length);
    }
}
