// Stand-in for PictureSelector 2.x: picking goes through the system picker or camera, and the
// result helper hands back the media the result Intent carries.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity, null); }
    public static PictureSelector create(Fragment fragment) { return new PictureSelector(fragment.getActivity(), fragment); }

    public PictureSelectionModel openGallery(int mimeType) { return open(mimeType, false); }
    public PictureSelectionModel openCamera(int mimeType) { return open(mimeType, true); }
    public PictureSelectionModel themeStyle(int themeStyleId) { return new PictureSelectionModel(this, PictureMimeType.ofImage(), false); }

    private PictureSelectionModel open(int mimeType, boolean camera) {
        PictureSelectionConfig.getInstance().mimeType = mimeType;
        PictureSelectionConfig.getInstance().isCompress = false;
        return new PictureSelectionModel(this, mimeType, camera);
    }

    Activity getActivity() { return activity; }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** The picked media: every Uri of the result's clip data, or else its data Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Reads the clip data or data Uri, not the selection list that PictureSelector puts in its
        // own result Intent.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) result.add(toMedia(clip.getItemAt(i).getUri()));
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        String pictureType = PictureMimeType.createImageType(path);
        // Duration is always 0 and the type comes from the extension alone, unlike the library,
        // which reads both from the media store.
        LocalMedia media = new LocalMedia(path, 0, PictureMimeType.isPictureType(pictureType), pictureType);
        // the file itself stands as its compressed copy (the library keeps small pictures as they are)
        if (PictureSelectionConfig.getInstance().isCompress && media.getMimeType() == PictureMimeType.ofImage()) {
            media.setCompressPath(path);
            media.setCompressed(true);
        }
        return media;
    }
}
