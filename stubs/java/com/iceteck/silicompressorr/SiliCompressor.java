// Stand-in for SiliCompressor: no video encoder here, so "compressing" copies the video unchanged
// into the destination folder and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) { this.context = context; }

    public static SiliCompressor with(Context context) { return new SiliCompressor(context); }

    /** videoPath is a file path or a content/file Uri; on a read or write failure the original path is returned. */
    public String compressVideo(String videoPath, String destDir) throws URISyntaxException {
        File dest = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        dest.getParentFile().mkdirs();
        try (InputStream in = videoPath.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(videoPath)) : new FileInputStream(videoPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            return videoPath;
        }
        return dest.getAbsolutePath();
    }
}
