// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

/** The content of a message; each kind writes itself to a Parcel behind a tag. */
public abstract class EMMessageBody {
    abstract void write(Parcel out);

    static void write(EMMessageBody body, Parcel out) {
        if (body == null) {
            out.writeString(null);
        } else {
            body.write(out);
        }
    }

    static EMMessageBody read(Parcel in) {
        String tag = in.readString();
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "txt":
                return new EMTextMessageBody(in.readString());
            case "cmd": {
                EMCmdMessageBody body = new EMCmdMessageBody(in.readString());
                body.deliverOnlineOnly(in.readInt() == 1);
                return body;
            }
            case "image": {
                EMImageMessageBody body = new EMImageMessageBody(new File(in.readString()));
                body.readFile(in);
                return body;
            }
            case "voice": {
                EMVoiceMessageBody body = new EMVoiceMessageBody(new File(in.readString()), in.readInt());
                body.readFile(in);
                return body;
            }
            case "video": {
                EMVideoMessageBody body = new EMVideoMessageBody(in.readString(), in.readInt());
                body.readFile(in);
                return body;
            }
            case "file": {
                EMNormalFileMessageBody body = new EMNormalFileMessageBody(new File(in.readString()));
                body.readFile(in);
                return body;
            }
            default:
                throw new IllegalStateException("unknown message body " + tag);
        }
    }
}
