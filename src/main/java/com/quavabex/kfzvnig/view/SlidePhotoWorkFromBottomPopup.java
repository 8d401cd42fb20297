/*
 * A bottom sheet offering a camera action, a video recording and a pick from the gallery. btn_pics
 * hands off to the caller's listener. btn_video closes the sheet and opens the camera in video
 * mode for up to 300 seconds. btn_take opens a gallery that accepts any media type and shows a
 * camera entry. Every selection goes back to the current activity under
 * PictureConfig.CHOOSE_REQUEST, not to this popup.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.setting.OnTakePicListener;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.FileUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import razerdp.basepopup.BasePopupWindow;

public class SlidePhotoWorkFromBottomPopup extends BasePopupWindow {

    private Button btn_take;
    private Button btn_video;
    private Button btn_pics;
    private Button btn_cancel;
    private OnTakePicListener onTakePicListener ;
    public SlidePhotoWorkFromBottomPopup(Context context ,OnTakePicListener onTakePicListener) {
        super(context);
        this.onTakePicListener = onTakePicListener ;
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_takephotowork);
    }

    private void bindEvent() {
        btn_take = (Button) findViewById(R.id.btn_take);
        btn_video = (Button) findViewById(R.id.btn_video);
        btn_pics = (Button) findViewById(R.id.btn_pics);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // This button triggers the caller's picture action, while btn_take below opens the
        // gallery; keep the layout labels in step with this mapping.
        btn_pics.setOnClickListener(view -> {
            onTakePicListener.setOnTakePicListener();
            dismiss();
        });
        btn_video.setOnClickListener(view -> {
            // Here the sheet closes before the camera opens, the reverse of the order used by the
            // other buttons.
            dismiss();
            PictureSelector.create(AppManager.getAppManager().currentActivity())
                    .openCamera(PictureMimeType.ofVideo())
                    .videoQuality(1)// 视频质量 0 or 1
                    .recordVideoSecond(300)//录制视频秒数
                    .videoMaxSecond(300)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        });
        btn_take.setOnClickListener(view -> {
            selectImgByAlbum();
            dismiss();
        });
        btn_cancel.setOnClickListener(view -> dismiss());
    }

    //本地相册上传图片
    private void selectImgByAlbum() {
        PictureSelector.create(AppManager.getAppManager().currentActivity())
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .compressSavePath(FileUtils.getPath())//压缩图片保存地址
                .glideOverride(160, 160)// glide 加载宽高
                .selectionMedia(null)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
}
