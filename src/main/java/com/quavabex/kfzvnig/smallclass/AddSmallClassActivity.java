/*
 * Screen for creating (type 1) or editing (type 2) the basic details of a micro-course. In edit
 * mode it first loads the stored details and fills the form. Saving validates the form, uploads a
 * newly picked cover if there is one, then posts the course fields, opens SmallEditClassActivity
 * with the course id and finishes. All three requests report to the same success/failed callbacks,
 * and getInterfaceType is set just before each request so success() knows which response it is
 * handling.
 */
package com.quavabex.kfzvnig.smallclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.smallclass.bean.UpdataSmallClassBean;
import com.quavabex.kfzvnig.utils.Base64Util;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.SlidePremessionFromBottomPopup;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建/编辑微课基本信息，保存后进入内容编辑
 */
@ContentView(R.layout.activity_add_small_class)
public class AddSmallClassActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_cover)
    private ImageView iv_cover;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_description)
    private EditText et_description;
    @ViewInject(R.id.et_tags)
    private EditText et_tags;
    @ViewInject(R.id.tv_permission)
    private TextView tv_permission;
    @ViewInject(R.id.lila_password)
    private LinearLayout lila_password;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_wechat)
    private EditText et_wechat;

    // 课程ID，新建时为空
    private String id;
    // 1 新建，2 编辑
    private int type;
    // 已上传的封面地址
    private String image = "";
    // 新选的封面文件，保存时先上传
    private String coverPath;
    // 0 公开，1 加密
    private int ispublic;
    // 接口标识：1 获取课程信息，2 上传封面，3 保存课程
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        // A missing extra defaults to 1, so starting the screen without "type" creates a new
        // course.
        type = getIntent().getIntExtra("type", 1);
        tv_title.setText(type == 1 ? "新建微课" : "编辑微课");
        if (type == 2) {
            // Set before the GET so that success() fills the form from the response instead of
            // treating it as a save.
            getInterfaceType = 1;
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            XUtilsUtil.get(ConfigurationUtil.GETBASICNEWS_URL, map, this);
        }
    }

    @Event(R.id.ib_back)
    private void backOnclick(View view) {
        finish();
    }

    //选择封面
    @Event(R.id.iv_cover)
    private void coverOnclick(View view) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //查看权限：公开 / 加密
    @Event(R.id.lila_permission)
    private void permissionOnclick(View view) {
        // The popup returns a label: "加密" maps to 1, and any other label maps to 0 (public).
        new SlidePremessionFromBottomPopup(this, premessionName -> setPublic("加密".equals(premessionName) ? 1 : 0)).showPopupWindow();
    }

    /**
     * Keeps the field, the label and the visibility of the password row in step. It is called both
     * from the popup and after loading an existing course.
     */
    private void setPublic(int ispublic) {
        this.ispublic = ispublic;
        tv_permission.setText(ispublic == 1 ? "加密" : "公开");
        lila_password.setVisibility(ispublic == 1 ? View.VISIBLE : View.GONE);
    }

    //保存，新封面先上传
    @Event(R.id.btn_next)
    private void nextOnclick(View view) {
        // Validation runs before the wait dialog is shown, so a rejected click leaves no dialog on
        // screen.
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            JpushUtil.showToast("请填写标题", context);
            return;
        }
        if (ispublic == 1 && TextUtils.isEmpty(et_password.getText().toString().trim())) {
            JpushUtil.showToast("请设置查看密码", context);
            return;
        }
        WaitDialog.show(context, "保存中...").setCancelable(false);
        // coverPath is non-null only after a picture is chosen and is cleared once its upload
        // succeeds. If the save then fails, a retry skips the upload and reuses the stored image
        // path.
        if (coverPath != null) {
            getInterfaceType = 2;
            // Base64-encoding the file runs off the main thread. The upload response comes back as
            // case 2, which then chains into saveSmallClass().
            new Thread(() -> {
                List<KeyValue> postList = new ArrayList<>();
                postList.add(new KeyValue("filedata", Base64Util.fileBase64String(coverPath)));
                postList.add(new KeyValue("filetype", "pic"));
                XUtilsUtil.post(ConfigurationUtil.UPLOADFILE_URL, postList, AddSmallClassActivity.this);
            }).start();
        } else {
            saveSmallClass();
        }
    }

    /**
     * Builds the save request. The id is sent only when editing. image is the uploaded or loaded
     * path, or "" for a new course without a cover. Full-width commas in tags become ASCII commas,
     * e.g. "数学，语文" becomes "数学,语文". The password is sent empty for a public course. The URL is
     * chosen by type.
     */
    private void saveSmallClass() {
        getInterfaceType = 3;
        List<KeyValue> params = new ArrayList<>();
        if (type == 2) {
            params.add(new KeyValue("id", id));
        }
        params.add(new KeyValue("title", et_title.getText().toString().trim()));
        params.add(new KeyValue("image", image));
        params.add(new KeyValue("description", et_description.getText().toString().trim()));
        params.add(new KeyValue("newstags", et_tags.getText().toString().trim().replace("，", ",")));
        params.add(new KeyValue("ispublic", ispublic + ""));
        params.add(new KeyValue("password", ispublic == 1 ? et_password.getText().toString().trim() : ""));
        params.add(new KeyValue("WechatId", et_wechat.getText().toString().trim()));
        XUtilsUtil.post(type == 1 ? ConfigurationUtil.ADDCLASS_URL : ConfigurationUtil.UPDATE_URL, params, this);
    }

    @Override
    public void success(String result) {
        JSONObject object = JSON.parseObject(result);
        // Any non-zero status dismisses the dialog, shows the server message and leaves the form
        // as it is, whichever of the three requests failed.
        if (object.getIntValue("status") != 0) {
            WaitDialog.dismiss();
            JpushUtil.showToast(object.getString("message"), context);
            return;
        }
        if (getInterfaceType == 1) {
            UpdataSmallClassBean bean = JSON.parseObject(object.getString("model"), UpdataSmallClassBean.class);
            // A null image is normalised to "", so saveSmallClass never sends null for the cover.
            image = bean.getImage() == null ? "" : bean.getImage();
            ImageUtils.loadRoundImg(iv_cover, image, R.mipmap.ic_default, R.mipmap.ic_default, 5);
            et_title.setText(bean.getTitle());
            et_description.setText(bean.getDescription());
            et_tags.setText(bean.getNewstags());
            et_password.setText(bean.getPassword());
            et_wechat.setText(bean.getWechatId());
            // Called last so that the permission label and the password row match the loaded
            // value.
            setPublic(bean.getIspublic());
        } else if (getInterfaceType == 2) {
            // The upload result becomes the cover path that is sent. The wait dialog stays open
            // while the chained save runs.
            image = object.getString("path");
            coverPath = null;
            saveSmallClass();
        } else if (getInterfaceType == 3) {
            WaitDialog.dismiss();
            if (type == 1) {
                // A new course takes its id from the save response. An edit keeps the id from the
                // intent.
                id = object.getString("id");
            }
            // 基本信息保存后编辑课程内容
            Intent intent = new Intent(context, SmallEditClassActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
            // Finishing here means Back from the content editor does not return to this form.
            finish();
        }
    }

    @Override
    public void failed(String... failReason) {
        // Shared by all three requests, so a failed load, upload or save each shows the same
        // generic message.
        WaitDialog.dismiss();
        Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // maxSelectNum(1) allows a single pick, so only the first item is used. The local file is
        // shown as a preview before any upload.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                coverPath = selectList.get(0).getPath();
                ImageUtils.loadRoundImg(iv_cover, coverPath, R.mipmap.ic_default, R.mipmap.ic_default, 5);
            }
        }
    }
}
