// Stand-in for PictureSelector 2.x: media kinds (all, image, video, audio) and type strings from file names.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    /** The type string of a path or URL by its extension, e.g. "a.png" gives "image/png"; unknown gives "image/jpeg". */
    public static String createImageType(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (p.indexOf('?') >= 0) p = p.substring(0, p.indexOf('?'));
        String ext = p.substring(p.lastIndexOf('.') + 1);
        if (ext.matches("mp4|3gp|avi|mov|mkv|webm")) return "video/" + ext;
        if (ext.matches("mp3|amr|aac|m4a|wav|ogg")) return "audio/" + ext;
        return "image/" + (ext.matches("png|gif|webp|bmp") ? ext : "jpeg");
    }

    /** 1 for images, 2 for videos, 3 for audio. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return ofVideo();
        if (pictureType != null && pictureType.startsWith("audio")) return ofAudio();
        return ofImage();
    }
}
