// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

/** A body that carries a file. Sending "uploads" it: the remote URL becomes the local file's URI. */
public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;
    private String fileName;

    EMFileMessageBody(String localPath) {
        localUrl = localPath;
        fileName = localPath == null ? null : new File(localPath).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void upload() {
        if ((remoteUrl == null || remoteUrl.isEmpty()) && localUrl != null) {
            remoteUrl = Uri.fromFile(new File(localUrl)).toString();
        }
    }

    /** Writes the tag, then what the kind's constructor takes (writeHead), then the file fields. */
    @Override
    final void write(Parcel out) {
        writeHead(out);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(fileName);
    }

    abstract void writeHead(Parcel out);

    void readFile(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        fileName = in.readString();
    }
}
