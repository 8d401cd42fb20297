// Stand-in for PictureSelector 2.x: request codes, modes and saved-state keys.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    public static final String EXTRA_CONFIG = "PictureSelectorConfig";
    public static final String BUNDLE_CAMERA_PATH = "CameraPath";
}
