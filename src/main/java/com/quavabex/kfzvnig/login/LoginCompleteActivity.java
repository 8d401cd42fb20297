/*
 * Collects a newly logged-in user's profile (avatar, nickname, sex, region and invite code) and
 * submits it to the server, with the fields prefilled from a profile fetch. Every network call
 * goes through XUtilsUtil with this activity as the callback. The shared field getInterfaceType
 * records which request is in flight so that success() can dispatch on it: 1 is the profile fetch,
 * 2 the profile update, and 3 the avatar upload, whose success chains straight into the update. A
 * new avatar comes from the camera or the gallery through a popup, is cropped square by UCrop, and
 * is copied into the public downloads directory; it is kept in saveFile until submit. Backing out
 * clears the stored sign, user id and role and posts a logged-out flag.
 */
package com.quavabex.kfzvnig.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.kongzue.dialog.v3.WaitDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.setting.OnTakePicListener;
import com.quavabex.kfzvnig.setting.bean.PesonInfoBean;
import com.quavabex.kfzvnig.setting.bean.ProvinceBean;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.Base64Util;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.GetJsonDataUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.LiveDataBus;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.SlidePhotoFromBottomPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_login_completeuser)
public class LoginCompleteActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnTakePicListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ib_back)
    private ImageButton ib_back;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.et_tel)
    private EditText et_tel;
    @ViewInject(R.id.bnt_male)
    private RadioButton bnt_male;
    @ViewInject(R.id.bnt_female)
    private RadioButton bnt_female;
    @ViewInject(R.id.et_area)
    private TextView et_area;
    @ViewInject(R.id.iv_clear)
    private ImageView iv_clear;
    @ViewInject(R.id.iv_invite_clear)
    private ImageView iv_invite_clear;
    @ViewInject(R.id.et_invite)
    private EditText et_invite;

    /**
     * Filled in setViewData from the profile's address, or from SoftApplication.PoiName when that
     * is empty; it is sent unchanged in every update request.
     */
    private String address;

    private OptionsPickerView regionOptions;
    /**
     * The three lists are parallel for the three-level picker. cityItems.get(i) holds the cities
     * of provinceItems.get(i), and countyItems.get(i).get(j) holds the counties of city j in
     * province i.
     */
    private List<String> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyItems = new ArrayList<>();

    /**
     * Taken from the "stusum" intent extra (default 0) and also written to preferences. After a
     * successful update, a positive value finishes the login activities; otherwise it opens
     * EditStudentArchiveActivity.
     */
    private int stusum = -1;
    private int screenWidth;
    private int screenHeigh;
    /**
     * Absolute path of the file the camera app writes into. It is saved in onSaveInstanceState so
     * the REQUEST_CAMERA result can still find the photo after recreation.
     */
    protected String cameraPath;
    protected String outputCameraPath;
    protected PictureSelectionConfig config;
    private PesonInfoBean personBean;
    private Context mContext = this;
    private String nick_name;
    private String sex;
    private String region;
    /**
     * Cropped avatar copy in the downloads directory. When it is non-null, submit uploads it first
     * and then updates the profile with the returned path.
     */
    private File saveFile;
    /**
     * Selects the branch in success(). It must be set before each request is sent, because one
     * callback serves all three requests.
     */
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the picture config and the pending camera path come back from the bundle;
        // otherwise the config is the library's shared instance.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable(PictureConfig.EXTRA_CONFIG);
            cameraPath = savedInstanceState.getString(PictureConfig.BUNDLE_CAMERA_PATH);
        } else {
            config = PictureSelectionConfig.getInstance();
        }
        outputCameraPath = config.outputCameraPath;
        initview();
        getPersonData();
    }

    private void initview() {
        tv_title.setText("完善用户信息");
        screenWidth = DesityUtil.getscreenWidth(this);
        // The value is stored in preferences as well as the field, so other code reading stusumKey
        // sees the same number; success() later overwrites it with 1.
        stusum = getIntent().getIntExtra("stusum", 0);
        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.stusumKey, stusum);
        initRegionPicker();

        setImageButtonVisibilety(et_tel, iv_clear);
        setImageButtonVisibilety(et_invite, iv_invite_clear);
        // The nickname field uses StringUtils.inputNameFilter to limit what characters can be
        // typed.
        et_tel.setFilters(new InputFilter[]{StringUtils.inputNameFilter});

    }

    /**
     * Shows the clear icon only while the field holds non-blank text. Whitespace-only input is
     * trimmed to empty, so it keeps the icon hidden.
     */
    private void setImageButtonVisibilety(EditText editText, ImageView imageButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    imageButton.setVisibility(View.GONE);
                } else {
                    imageButton.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Sets type 1 before sending so the response is parsed into personBean and shown by
     * setViewData. Submit also calls it again when no profile has arrived yet.
     */
    public void getPersonData() {
        getInterfaceType = 1;
        String url = "https://webapi.example/api/UserInfo/GetUserInfo";
        XUtilsUtil.get(url, null, this);
    }

    @Event(R.id.iv_head)
    private void setHeadOnClick(View view) {
        // Hides the soft keyboard before the photo popup opens over the form.
        KeyBoardUtil.setKeyBoartHide(mContext, view);
        if (PermissionUtil.checkPermission(this, ConfigurationUtil.cameraPer)) {
            SlidePhotoFromBottomPopup slidePhotoFromBottomPopup = new SlidePhotoFromBottomPopup(mContext, this);
            slidePhotoFromBottomPopup.showPopupWindow();
        } else {
            // Request code 1 is the one onRequestPermissionsResult checks before opening the photo
            // popup.
            PermissionUtil.requestPermission(this, "通过拍照和相册权限更换头像", 1, ConfigurationUtil.cameraPer);
        }
    }

    @Event(R.id.ib_back)
    private void setBackOnClick(View view) {
        // Backing out abandons the login: the sign, user id and role are cleared both in
        // preferences and in the static ConfigurationUtil copies.
        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.signKey, "");
        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.useridKey, "");
        SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.roleKey, 0);
        ConfigurationUtil.sign = "";
        ConfigurationUtil.userid = "";
        ConfigurationUtil.role = 0;

        // Listeners on "login_statue" receive false. The code-entry screen is then closed along
        // with this one.
        LiveDataBus.get().with("login_statue", Boolean.class).postValue(false);
        AppManager.getAppManager().finishActivity(LoginWritcodeActivity.class);
        finish();
    }

    @Event(R.id.et_area)
    private void setAddressOnClick(View view) {
        KeyBoardUtil.setKeyBoartHide(mContext, view);
        // regionOptions is built in initRegionPicker during onCreate, so it exists by the time
        // this click can happen.
        regionOptions.show();
    }

    @Event(R.id.bnt_submit)
    private void setSubmitOnClick(View view) {
        String invite_text = et_invite.getText().toString().trim();
        nick_name = et_tel.getText().toString().trim();
        // The nickname is required; an empty or blank entry stops the submit with a toast.
        if (TextUtils.isEmpty(nick_name)) {
            Toast.makeText(mContext, "请输入用户昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        // If neither radio button is checked, sex keeps its earlier value, which is null before
        // any choice.
        if (bnt_male.isChecked()) {
            sex = "男";
        }
        if (bnt_female.isChecked()) {
            sex = "女";
        }
        region = et_area.getText().toString();
        // Region comes from the picker's text, so the check fails until a region has been picked
        // or loaded from the profile.
        if (TextUtils.isEmpty(region)) {
            Toast.makeText(mContext, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        // The non-cancelable dialog is dismissed in the update, upload or error branches of
        // success(), in failed(), or when there is no profile yet.
        WaitDialog.show(context, "提交中...").setCancelable(false);
        if (saveFile != null) {
            // Base64-encoding the image runs on a new thread so the file read stays off the main
            // thread. The upload response then arrives with type 3.
            new Thread(() -> {
                getInterfaceType = 3;
                String headFile = Base64Util.fileBase64String(saveFile.getAbsolutePath());
                List<KeyValue> list_key = new ArrayList<>();
                list_key.add(new KeyValue("filedata", headFile));
                list_key.add(new KeyValue("filetype", "pic"));
                String url = "https://webapi.example/api/Upload/UpLoadFile";
                XUtilsUtil.post(url, list_key, this);
            }).start();
        } else {
            // Without a fetched profile there is no current avatar URL to send, so the submit is
            // dropped and the profile fetch is retried.
            if (personBean == null) {
                WaitDialog.dismiss();
                JpushUtil.showToast("网络加载失败", getApplicationContext());
                getPersonData();
                return;
            }
            getInterfaceType = 2;
            String url = "https://webapi.example/api/UserInfo/UpdateUser";
            List<KeyValue> list_key = new ArrayList<>();
            // No new picture was chosen, so the avatar already on the profile is sent back
            // unchanged.
            list_key.add(new KeyValue("avatar", personBean.getAvatar()));
            list_key.add(new KeyValue("nick_name", nick_name));
            list_key.add(new KeyValue("sex", sex));
            list_key.add(new KeyValue("area", region));
            list_key.add(new KeyValue("address", address));
            // The coordinates are turned into strings by concatenation, so whatever values
            // SoftApplication holds are sent as their text form.
            list_key.add(new KeyValue("lat", "" + SoftApplication.Latitude));
            list_key.add(new KeyValue("lon", "" + SoftApplication.Longitude));
            list_key.add(new KeyValue("invietcode", invite_text));
            XUtilsUtil.post(url, list_key, this);
        }
    }

    @Override
    public void success(String result) {
        try {
            JSONObject result_json = JSON.parseObject(result);
            // A status of 0 means success. Any other status, or a missing one, dismisses the
            // dialog and shows the server's message field.
            if (result_json.containsKey("status") && result_json.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    String message = result_json.getString("result");
                    personBean = JSON.parseObject(message, PesonInfoBean.class);
                    setViewData();
                } else if (getInterfaceType == 2) {
                    WaitDialog.dismiss();
                    SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.stusumKey, 1);
                    // For example, stusum 1 closes the whole login chain, including this activity.
                    // Stusum 0 keeps it and opens the student archive screen on top.
                    if (stusum > 0) {
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(LoginCompleteActivity.class);
                        AppManager.getAppManager().finishActivity(LoginBindPhoneActivity.class);
                        AppManager.getAppManager().finishActivity(LoginWritcodeActivity.class);
                    } else {
                        Intent it_login = new Intent(this, EditStudentArchiveActivity.class);
                        startActivity(it_login);
                    }
                } else if (getInterfaceType == 3) {
                    WaitDialog.dismiss();
                    // Both fields default to empty when absent. Only "path" is passed on as the
                    // avatar; "thumpath" is read but not sent.
                    String logo_path = "";
                    if (result_json.containsKey("path"))
                        logo_path = result_json.getString("path");
                    String logo_smallpath = "";
                    if (result_json.containsKey("thumpath"))
                        logo_smallpath = result_json.getString("thumpath");
                    // Switching to type 2 before the chained post routes its response to the
                    // update branch rather than back here.
                    getInterfaceType = 2;
                    String url = "https://webapi.example/api/UserInfo/UpdateUser";
                    List<KeyValue> list_key = new ArrayList<>();
                    list_key.add(new KeyValue("avatar", logo_path));
                    list_key.add(new KeyValue("nick_name", nick_name));
                    list_key.add(new KeyValue("sex", sex));
                    list_key.add(new KeyValue("area", region));
                    list_key.add(new KeyValue("address", address));
                    list_key.add(new KeyValue("lat", "" + SoftApplication.Latitude));
                    list_key.add(new KeyValue("lon", "" + SoftApplication.Longitude));
                    // Unlike the direct submit path, the invite code is read from the field again
                    // when the upload answer arrives.
                    list_key.add(new KeyValue("invietcode", et_invite.getText().toString().trim()));
                    XUtilsUtil.post(url, list_key, this);
                }
            } else {
                WaitDialog.dismiss();
                JpushUtil.showToast(result_json.getString("message"), getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the form from personBean once the fetch succeeds.
     */
    private void setViewData() {
        ImageUtils.loadCircleImg(iv_head, personBean.getAvatar(), R.mipmap.img_head, R.mipmap.img_head);
        et_tel.setText(personBean.getNick_name());
        // Any sex other than the male value, including null, checks the female button.
        if ("男".equals(personBean.getSex())) {
            bnt_male.setChecked(true);
        } else {
            bnt_female.setChecked(true);
        }
        et_area.setText(personBean.getArea());
        address = personBean.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = SoftApplication.PoiName.getValue();
        }
        // A global inviteId takes priority and leaves the field editable. Otherwise, an invite
        // already on the profile is shown locked, with its clear icon hidden.
        String inviteId = ConfigurationUtil.inviteId;
        if (!TextUtils.isEmpty(inviteId)) {
            et_invite.setText(inviteId);
        } else {
            if (!TextUtils.isEmpty(personBean.getInvite())) {
                et_invite.setText(personBean.getInvite());
                iv_invite_clear.setVisibility(View.GONE);
                et_invite.setEnabled(false);
            } else {
                et_invite.setText("");
                et_invite.setEnabled(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PictureConfig.BUNDLE_CAMERA_PATH, cameraPath);
        outState.putParcelable(PictureConfig.EXTRA_CONFIG, config);
    }


    /**
     * Any network failure of the three requests ends the same way: the dialog is dismissed and a
     * generic toast is shown.
     */
    @Override
    public void failed(String... errmeg) {
        WaitDialog.dismiss();
        JpushUtil.showToast("网络加载失败", getApplicationContext());
    }

    /**
     * Cancelled requests are ignored, so the wait dialog is not touched here.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * Reads the "province" asset JSON and flattens it into the three parallel lists. For example,
     * one province with two cities yields provinceItems of size 1, cityItems.get(0) of size 2, and
     * two county lists under countyItems.get(0).
     */
    private void initRegionPicker() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province");//获取assets目录下的json文件数据
        List<ProvinceBean> province_data = JSONObject.parseArray(JsonData, ProvinceBean.class);

        // Every province adds exactly one entry to each list, even when it has no cities, which
        // keeps the indexes aligned for the picker.
        for (int f = 0; f < province_data.size(); f++) {
            ProvinceBean provinceBean = province_data.get(f);
            provinceItems.add(province_data.get(f).getName());
            ArrayList<String> cicyItems = new ArrayList<>();
            ArrayList<ArrayList<String>> countyItems1 = new ArrayList<>();
            List<ProvinceBean.CitylistBean> citylist = provinceBean.getCitylist();
            for (int h = 0; h < citylist.size(); h++) {
                cicyItems.add(citylist.get(h).getName());
                ArrayList<String> countyItems2 = new ArrayList<>();
                List<ProvinceBean.CitylistBean.ArealistBean> arealist = citylist.get(h).getArealist();
                for (int h2 = 0; h2 < arealist.size(); h2++) {
                    countyItems2.add(arealist.get(h2).getName());
                }
                countyItems1.add(countyItems2);
            }
            cityItems.add(cicyItems);
            countyItems.add(countyItems1);
        }
        //条件选择器
        regionOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                // Joins the three selected names with "-". Positions (0,1,2) give
                // "Province-City-County", and a province without cities still gives "Province--",
                // so the text is never empty after a pick.
                if (provinceItems.size() > 0) {
                    tx = provinceItems.get(options1);
                } else {
                    tx = "";
                }
                if (cityItems.size() > 0 && cityItems.get(options1).size() > 0) {
                    tx += "-" + cityItems.get(options1).get(option2);
                } else {
                    tx += "-" + "";
                }
                if (cityItems.size() > 0 && countyItems.get(options1).size() > 0 && countyItems.get(options1).get(option2).size() > 0) {
                    tx += "-" + countyItems.get(options1).get(option2).get(options3);
                } else {
                    tx += "-" + "";
                }
                et_area.setText(tx);
            }
        })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three-level call links the columns, so the city and county columns follow the
        // selected province.
        regionOptions.setPicker(provinceItems, cityItems, countyItems);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result. Code 1 is handled here by checking only the
        // first grant; 0 is PackageManager.PERMISSION_GRANTED.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                SlidePhotoFromBottomPopup slidePhotoFromBottomPopup = new SlidePhotoFromBottomPopup(mContext, this);
                slidePhotoFromBottomPopup.showPopupWindow();
            } else {
                JpushUtil.showToast("没有拍照权限将无法更换头像", getApplicationContext());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // on take photo success
                    File file = new File(cameraPath);
                    // Photos are rotated upright according to their EXIF degree before cropping,
                    // unless the configured type is audio.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        int degree = PictureFileUtils.readPictureDegree(file.getAbsolutePath());
                        rotateImage(degree, file);
                    }
                    cropPic(file);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // on choose photo success
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used as the avatar source.
                    File file2 = new File(selectList.get(0).getPath());
                    cropPic(file2);
                    break;
                case UCrop.REQUEST_CROP:
                    try {
                        Uri resultUri = UCrop.getOutput(data);
                        // The crop output is copied into the public downloads folder. Its name is
                        // prefixed with the current millis, so 123 and "x.jpg" give "123_x.jpg"
                        // and repeated crops do not collide.
                        String sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        String pathName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                        File copyFile = new File(sdPath, pathName);
                        try (FileInputStream fis = new FileInputStream(new File(resultUri.getPath()));
                             FileOutputStream fos = new FileOutputStream(copyFile)) {
                            FileChannel inputChannel = fis.getChannel();
                            FileChannel outputChannel = fos.getChannel();
                            // transferTo copies the whole file in one channel call, from offset 0
                            // for inputChannel.size() bytes.
                            inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
                            fis.close();
                            fos.close();
                        }
                        saveFile = copyFile;
                        // Shows the new file as the circular avatar right away; it is uploaded
                        // only on submit.
                        ImageUtils.loadCircleImg(iv_head, "" + saveFile, R.mipmap.img_head, R.mipmap.img_head);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            JpushUtil.showToast("图片裁剪失败", getApplicationContext());
        }
    }

    /**
     * Starts UCrop with a square aspect ratio and its bottom controls hidden. The output goes into
     * the app's package directory under the source file's name. The result is capped at
     * screenWidth on each side, for example 1080 by 1080.
     */
    private void cropPic(File file2) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        File Packagefile = new File(SoftApplication.PackageFile);
        // The package directory is created on first use so that UCrop has somewhere to write.
        if (!Packagefile.exists()) {
            Packagefile.mkdirs();
        }
        Uri destinationUri = Uri.fromFile(new File(Packagefile, file2.getName()));
        UCrop.of(ImageUtils.parUri(file2), destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(screenWidth, screenWidth)
                .start(this);
    }

    /**
     * Degree 0 leaves the file alone. Otherwise the photo is decoded at half size and rotated,
     * then written over the same file, so a 4000x3000 shot becomes 2000x1500.
     */
    protected void rotateImage(int degree, File file) {
        if (degree > 0) {
            try {
                // 针对相片有旋转问题的处理方式
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                Bitmap bm = PictureFileUtils.rotaingImageView(degree, bitmap);
                PictureFileUtils.saveBitmapFile(bm, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the photo popup. The camera is started from AppManager's current activity with
     * REQUEST_CAMERA, and cameraPath records where the photo will land. If no app can handle the
     * capture intent, nothing happens.
     */
    @Override
    public void setOnTakePicListener() {
        // 启动相机程式
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Activity activity = AppManager.getAppManager().currentActivity();
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(activity, PictureConfig.TYPE_IMAGE,
                    outputCameraPath, config.suffixType);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = ImageUtils.parUri(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, PictureConfig.REQUEST_CAMERA);
        }
    }

    /**
     * Routes the back key through the back button's click handler, so the same logout cleanup runs
     * before the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) //捕捉返回键
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ib_back.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

}
