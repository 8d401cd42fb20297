// Stand-in for PictureSelector 2.x: the current picking settings, kept across recreation as a Parcelable.
package com.luck.picture.lib.config;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSelectionConfig implements Parcelable {
    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();
    public int mimeType;
    /** Camera file suffix, e.g. ".jpg"; empty means the default for the media kind. */
    public String suffixType = "";
    /** Folder for camera files; empty means the app's pictures folder. */
    public String outputCameraPath = "";
    /** compress(true) was asked for: picked pictures get a compressed path. */
    public boolean isCompress;

    public static PictureSelectionConfig getInstance() { return INSTANCE; }

    public PictureSelectionConfig() { }

    protected PictureSelectionConfig(Parcel in) {
        mimeType = in.readInt();
        suffixType = in.readString();
        outputCameraPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimeType);
        dest.writeString(suffixType);
        dest.writeString(outputCameraPath);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<PictureSelectionConfig> CREATOR = new Creator<PictureSelectionConfig>() {
        @Override
        public PictureSelectionConfig createFromParcel(Parcel in) { return new PictureSelectionConfig(in); }

        @Override
        public PictureSelectionConfig[] newArray(int size) { return new PictureSelectionConfig[size]; }
    };
}
