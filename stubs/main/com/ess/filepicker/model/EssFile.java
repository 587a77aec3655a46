// Stand-in for the FilePicker library, which no registry serves here: only the members this app calls.
package com.ess.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** A picked file, passed back to the caller in the result intent. */
public class EssFile implements Parcelable {
    private final String mFilePath;

    public EssFile(String path) {
        mFilePath = path;
    }

    public EssFile(File file) {
        this(file.getAbsolutePath());
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
    }

    public String getAbsolutePath() {
        return mFilePath;
    }

    public String getName() {
        return new File(mFilePath).getName();
    }

    public File getFile() {
        return new File(mFilePath);
    }

    @Override
    public String toString() {
        return "EssFile{" + mFilePath + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
