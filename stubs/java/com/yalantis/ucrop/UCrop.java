// Stand-in for uCrop: start() asks the system cropper (com.android.camera.action.CROP) to crop the
// source into the destination, and the result helpers hand back what the result Intent carries.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private UCrop(Uri source, Uri destination) {
        intent.setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withAspectRatio(float x, float y) {
        // Rounds the ratio to whole numbers for the system cropper, so 1.5 by 1 becomes 2 by 1;
        // uCrop keeps the float values.
        intent.putExtra("aspectX", Math.round(x)).putExtra("aspectY", Math.round(y));
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        // The system cropper takes outputX and outputY as the exact output size, while uCrop
        // treats them as an upper bound.
        intent.putExtra("outputX", width).putExtra("outputY", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity) { activity.startActivityForResult(intent, REQUEST_CROP); }

    /** The cropped image: the output Uri put in the result, else the result's data Uri. */
    public static Uri getOutput(Intent result) {
        Uri output = result.getParcelableExtra(EXTRA_OUTPUT_URI);
        return output != null ? output : result.getData();
    }

    public static Throwable getError(Intent result) { return (Throwable) result.getSerializableExtra(EXTRA_ERROR); }

    public static class Options {
        private final Bundle bundle = new Bundle();

        public void setHideBottomControls(boolean hide) { bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide); }
    }
}
