// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private boolean sendOriginalImage;
    private String thumbnailUrl;

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getPath());
    }

    public Uri getLocalUri() {
        return getLocalUrl() == null ? null : Uri.fromFile(new File(getLocalUrl()));
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    /** The remote image itself stands as its thumbnail unless one was set. */
    public String getThumbnailUrl() {
        return thumbnailUrl != null ? thumbnailUrl : getRemoteUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("image");
        out.writeString(getLocalUrl());
    }

    @Override
    void writeTail(Parcel out) {
        out.writeInt(sendOriginalImage ? 1 : 0);
        out.writeString(thumbnailUrl);
    }
}
