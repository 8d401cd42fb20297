/*
 * A bottom sheet with three buttons for adding a picture. The take button hands the action to the
 * caller's listener. The album button opens a single-image gallery picker on the current activity.
 * The cancel button only closes the sheet. The gallery result does not come back to this popup; it
 * goes to that activity under PictureConfig.CHOOSE_REQUEST.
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

public class SlidePhotoFromBottomPopup extends BasePopupWindow {
    private Button btn_take;
    private Button btn_pics;
    private Button btn_cancel;
    private OnTakePicListener onTakePicListener ;

    public SlidePhotoFromBottomPopup(Context context , OnTakePicListener onTakePicListener) {
        super(context);
        this.onTakePicListener = onTakePicListener ;
        // Gravity is set before bindEvent, so the content sits at the bottom before the buttons
        // are wired.
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides up from an offset of 1 to its resting place at 0 over 500 ms; the dismiss
        // animation reverses this.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_takephoto);
    }

    private void bindEvent() {
        btn_take = (Button) findViewById(R.id.btn_take);
        btn_pics = (Button) findViewById(R.id.btn_pics);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_take.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // What "take" does is left entirely to the listener; this popup only closes
                // afterwards.
                onTakePicListener.setOnTakePicListener();
                dismiss();
            }
        });
        btn_pics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is started before the sheet closes; it is launched on the current
                // activity, not on this popup.
                selectImgByAlbum();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //本地相册上传图片
    private void selectImgByAlbum() {
        // Both the minimum and maximum are 1, in single mode with no camera entry, so exactly one
        // image comes back. The activity must handle CHOOSE_REQUEST in onActivityResult to receive
        // it.
        PictureSelector.create(AppManager.getAppManager().currentActivity())
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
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
