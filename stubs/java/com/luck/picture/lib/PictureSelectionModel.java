// Stand-in for PictureSelector 2.x: the picking options; forResult starts the system picker
// (ACTION_GET_CONTENT) or the camera. Options the system picker has no say in are accepted and unused.
package com.luck.picture.lib;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private boolean multiple;
    private int videoQuality = -1, recordVideoSecond;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel themeStyle(int themeStyleId) { return this; }
    /**
     * Ignored in this stub, where the system picker sets no limit, while PictureSelector stops the
     * selection at max.
     */
    public PictureSelectionModel maxSelectNum(int max) { return this; }
    public PictureSelectionModel minSelectNum(int min) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel selectionMode(int mode) { multiple = mode == PictureConfig.MULTIPLE; return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel isCamera(boolean show) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoom) { return this; }
    /**
     * No crop happens in this stub, so cutPath stays unset, while PictureSelector 2.x crops with
     * uCrop.
     */
    public PictureSelectionModel enableCrop(boolean enable) { return this; }
    /**
     * Only the flag is kept in this stub and no compressed file is written, while PictureSelector
     * compresses with Luban.
     */
    public PictureSelectionModel compress(boolean compress) { PictureSelectionConfig.getInstance().isCompress = compress; return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel compressSavePath(String path) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel videoMaxSecond(int seconds) { return this; }
    public PictureSelectionModel videoQuality(int quality) { videoQuality = quality; return this; }
    public PictureSelectionModel recordVideoSecond(int seconds) { recordVideoSecond = seconds; return this; }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(mimeType == PictureMimeType.ofVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (videoQuality >= 0) intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            if (recordVideoSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            if (mimeType == PictureMimeType.ofImage()) intent.setType("image/*");
            else if (mimeType == PictureMimeType.ofVideo()) intent.setType("video/*");
            else if (mimeType == PictureMimeType.ofAudio()) intent.setType("audio/*");
            else intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        selector.startForResult(intent, requestCode);
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Shows just this one picture, while the library's preview lets the user swipe through
        // medias.
        if (position < 0 || position >= medias.size()) return;
        Dialog dialog = new Dialog(selector.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(selector.getActivity());
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Glide.with(selector.getActivity()).load(medias.get(position).getPath()).into(image);
        dialog.show();
    }
}
