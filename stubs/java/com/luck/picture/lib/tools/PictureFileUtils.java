// Stand-in for PictureSelector 2.x: camera file, EXIF rotation and bitmap saving helpers.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureFileUtils {
    /** A new (not yet written) camera file in outputCameraPath, or the app's pictures folder when that is empty. */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        File dir = TextUtils.isEmpty(outputCameraPath) ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : new File(outputCameraPath);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        boolean video = type == PictureMimeType.ofVideo();
        String suffix = TextUtils.isEmpty(format) ? (video ? ".mp4" : ".jpg") : format;
        return new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + suffix);
    }

    /** The rotation stored in the image's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
