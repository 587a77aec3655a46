// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;
    private final long videoFileLength;
    private String thumbnailUrl;

    /** duration in seconds, videoFileLength in bytes. */
    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long videoFileLength) {
        super(videoPath);
        this.localThumb = thumbPath;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        if (thumbnailUrl == null && localThumb != null) {
            return Uri.fromFile(new File(localThumb)).toString();
        }
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    @Override
    void writeHead(Parcel out) {
        out.writeString("video");
        out.writeString(getLocalUrl());
        out.writeString(localThumb);
        out.writeInt(duration);
        out.writeLong(videoFileLength);
    }

    @Override
    void writeTail(Parcel out) {
        out.writeString(thumbnailUrl);
    }
}
