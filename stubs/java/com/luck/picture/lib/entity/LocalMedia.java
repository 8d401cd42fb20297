// Stand-in for PictureSelector 2.x: one picked (or previewed) media item.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path, cutPath, compressPath, pictureType;
    private boolean cut, compressed;
    private long duration;
    private int mimeType;

    public LocalMedia() { }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    /**
     * Nothing in this stub sets cut, so isCut is always false; in the library it turns true after
     * a crop.
     */
    public boolean isCut() { return cut; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public long getDuration() { return duration; }
    public int getMimeType() { return mimeType; }
    public String getPictureType() { return pictureType; }
    public void setPictureType(String pictureType) { this.pictureType = pictureType; }
}
