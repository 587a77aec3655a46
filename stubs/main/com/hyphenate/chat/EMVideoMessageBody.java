// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final int duration;

    /** duration in seconds. */
    public EMVideoMessageBody(String videoPath, int duration) {
        super(videoPath);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("video");
        out.writeString(getLocalUrl());
        out.writeInt(duration);
    }
}
