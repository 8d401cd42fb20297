/*
 * Shows a profile form that is filled from a user-info GET request, lets the user edit nickname,
 * sex, birthday, region, address and avatar, and posts the edits back to the server. The sex,
 * birthday and three-level region pickers are built at startup. A new avatar comes from the camera
 * or the gallery, is rotated by its EXIF angle if it came from the camera, is cropped to a square,
 * and the copied result is kept in saveFile. On save, a set saveFile is first Base64-uploaded and
 * the returned path is fed into the update request; otherwise the update is sent at once with the
 * avatar URL already loaded. Every network reply lands in success() or failed(), and the shared
 * getInterfaceType field, set before each request, tells success() which reply it is handling.
 */
package com.quavabex.kfzvnig.setting;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kongzue.dialog.v3.WaitDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.masterlocation.LocationAddressActivity;
import com.quavabex.kfzvnig.my.bean.StulistBean;
import com.quavabex.kfzvnig.setting.bean.PesonInfoBean;
import com.quavabex.kfzvnig.setting.bean.ProvinceBean;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.Base64Util;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DateUtils;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.GetJsonDataUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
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
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料
 */
@ContentView(R.layout.activity_change)
public class ChangeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnTakePicListener {
    /**
     * Shows the avatar: the server URL once the profile loads, then the local cropped file once
     * one is chosen.
     */
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    @ViewInject(R.id.tv_region)
    private TextView tv_region;
    @ViewInject(R.id.et_nick_name)
    private EditText et_nick_name;
    /**
     * Visible only while the trimmed nickname is non-empty, as toggled by the watcher in initView.
     */
    @ViewInject(R.id.ib_del)
    private ImageButton ib_del;
    /**
     * Display only: it holds the masked mobile number from setViewData and is never sent back.
     */
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    /**
     * These fields are captured from the views in the save click handler, not read later, because
     * the upload path builds the update request afterwards inside success() and needs the values
     * the user saved.
     */
    private String region;
    private String sex;
    private String birthday,nick_name,address;
    private Context mContext=this;
    /**
     * Null until a status-0 GetUserInfo reply is parsed; a save without a new avatar refuses to go
     * on while it is null, because it needs the stored avatar URL.
     */
    private PesonInfoBean personBean;
    /**
     * Restored from saved state or taken from PictureSelectionConfig.getInstance(); its
     * outputCameraPath and suffixType name the camera file, and its mimeType decides whether
     * camera photos get rotated.
     */
    protected PictureSelectionConfig config;
    /**
     * cameraPath is set just before the camera is launched and read when its result returns, so it
     * is saved in onSaveInstanceState to survive the activity being recreated in between.
     */
    protected String outputCameraPath,cameraPath;
    private int CROP_RESULT_CODE=400;

    /**
     * Sex picker, filled from options1Items by initOptionPicker.
     */
    private OptionsPickerView pvOptions;
    //地区选择
    private OptionsPickerView regionOptions;
    private TimePickerView pvTime;
    private ArrayList<String> options1Items=new ArrayList<>();
    /**
     * The three lists are aligned by index: cityItems.get(p) holds the cities of province p and
     * countyItems.get(p).get(c) the counties of city c of that province, which is the shape the
     * three-level picker expects.
     */
    private List<String> provinceItems=new ArrayList<>();//省数据
    private ArrayList<ArrayList<String>> cityItems=new ArrayList<>();//市数据
    private ArrayList<ArrayList<ArrayList<String>>> countyItems=new ArrayList<>();//县数据

    /**
     * screenWidth caps both sides of the cropped avatar in cropPic.
     */
    private int screenWidth,screenHeigh;
    private List<StulistBean> showStulistBeans;
    /**
     * Null until a crop result is copied successfully; a non-null value switches the save button
     * onto the upload-then-update path.
     */
    private File saveFile;//截图后的图片文件
    /**
     * Which request the next success() call answers: 1 for loading user info, 2 for the profile
     * update, 3 for the avatar upload.
     */
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated, possibly while the camera was open, so
        // the config and camera path come back from the bundle under the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("PictureSelectorConfig");
            cameraPath = savedInstanceState.getString("CameraPath");
        } else {
            config = PictureSelectionConfig.getInstance();
        }
        // Copied once here; setOnTakePicListener uses it to place the camera file.
        outputCameraPath = config.outputCameraPath;
        // Listeners are set up first; initData then builds all pickers before the profile request
        // starts, so every picker exists before any row can be tapped.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putParcelable("PictureSelectorConfig", config);
        outState.putString("CameraPath", cameraPath);
    }

    private void initView() {
        tv_title.setText("修改个人信息");
        //屏蔽表情字符
        et_nick_name.setFilters(new InputFilter[]{StringUtils.inputNameFilter});
        // The watcher only warns; the length and character rules are enforced again when saving.
        et_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString().trim();
                // Runs after every edit, including the setText calls from setViewData and the
                // clear button, so e.g. typing the first letter into an empty field gives length 1
                // and shows the toast.
                if (name.length() < 2||name.length() > 10) {
                    JpushUtil.showToast("昵称应在2到10个字符之间", mContext);
                }

                if (TextUtils.isEmpty(editable.toString().trim())) {
                    ib_del.setVisibility(View.INVISIBLE);
                } else {
                    ib_del.setVisibility(View.VISIBLE);
                }
            }

        });

        //获取屏幕宽度，用于截图框尺寸
        screenWidth = DesityUtil.getscreenWidth(this);
        screenHeigh=DesityUtil.getscreenHeigh(this);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (network, empty, length, special characters) and each
                // failure toasts and returns before the wait dialog is shown.
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }
                nick_name = et_nick_name.getText().toString().trim();
                if (TextUtils.isEmpty(nick_name)) {
                    Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted in UTF-16 chars after trimming: "ab" passes, an 11-character
                // name fails.
                if (!(nick_name.length() >= 2 && nick_name.length() <= 10)) {
                    JpushUtil.showToast("昵称在2~10位之间",mContext);
                    return;
                }

                //表情及特殊字符正则
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[`~!@#$%^&*+=|{}':;',\\[\\]\\-<>/?~！@#￥¥%……&*_～—+|{}【】《》‘；：”“’。，、？]");
                // find() rejects the name if any single matching character appears anywhere, e.g.
                // "tom_1" fails because the underscore is in the character class, and "a-b" fails
                // on the hyphen.
                Matcher emoji1 = emoji.matcher(nick_name);
                if (emoji1.find()) {
                    Toast.makeText(context, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stored in fields, not locals, because the upload branch sends them only after
                // the upload reply arrives.
                sex = tv_sex.getText().toString().trim();
                birthday = tv_birthday.getText().toString().trim();
                region=tv_region.getText().toString().trim();
                address=tv_address.getText().toString().trim();
                // The dialog cannot be cancelled. It is dismissed in success() on the upload path
                // and on a refused update, and it goes away with finish() after an update succeeds.
                WaitDialog.show(context,"提交中...").setCancelable(false);
                //有头像被修改，上传
                if(saveFile!=null){
                    //提交上传
                    new Thread(()->{
                        // Set on the worker thread before posting, so success() treats the upload
                        // reply as type 3.
                        getInterfaceType=3;
                        // The whole cropped file is read and Base64-encoded here, off the main
                        // thread.
                        String s1 = Base64Util.fileBase64String(saveFile.getAbsolutePath());
                        List<KeyValue> postList=new ArrayList<>();
                        postList.add(new KeyValue("filedata",s1));
                        postList.add(new KeyValue("filetype","pic"));
                        XUtilsUtil.post("https://webapi.study-app.example/api/Upload/UpLoadFile",postList,ChangeActivity.this);
                    }).start();
                }else{
                    if(personBean==null){
                        WaitDialog.dismiss();
                        JpushUtil.showToast("个人信息加载中，请稍后再试",mContext);
                        // A fresh load is started; the user must tap save again once it completes.
                        getPersonData();
                        return;
                    }
                    getInterfaceType=2;
                    //提交个人资料
                    List<KeyValue> params=new ArrayList<>();
                    // Without a new avatar the URL loaded by getPersonData is sent back.
                    // personBean is loaded here, since the branch returns above otherwise.
                    params.add(new KeyValue("avatar",personBean.getAvatar()));
                    params.add(new KeyValue("nick_name",nick_name));
                    params.add(new KeyValue("sex",sex));
                    params.add(new KeyValue("birthday",birthday));
                    params.add(new KeyValue("area",region));
                    params.add(new KeyValue("address",address));
                    // The coordinates come from static fields on SoftApplication and are turned
                    // into strings by concatenation with "".
                    params.add(new KeyValue("lat",SoftApplication.Latitude+""));
                    params.add(new KeyValue("lon",SoftApplication.Longitude+""));
                    // Sent as an empty string by both update builders in this class.
                    params.add(new KeyValue("invietcode",""));
                    XUtilsUtil.post("https://webapi.study-app.example/api/UserInfo/UpdateUser",params,ChangeActivity.this);
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        // Pickers are built before the network request so they are ready even if the profile load
        // is slow or fails.
        initOptionPicker();
        initTimePicker();
        initRegionPicker();
        getPersonData();
    }

    private void initRegionPicker(){
        // The JSON text returned for "province" is parsed into a list of provinces, each with its
        // cities and each city with its areas.
        String json = new GetJsonDataUtil().getJson(this, "province");
        List<ProvinceBean> provinceBeen= JSONObject.parseArray(json,ProvinceBean.class);
        // Each pass appends one province with its city list and its matching list of county lists,
        // keeping the three collections index-aligned.
        for (int i=0;i<provinceBeen.size();i++){
            provinceItems.add(provinceBeen.get(i).getName());
            ArrayList<String>citys=new ArrayList<>();
            ArrayList<ArrayList<String>>countys=new ArrayList<>();
            List<ProvinceBean.CitylistBean> citylist = provinceBeen.get(i).getCitylist();
            for (int j=0;j<citylist.size();j++){
                citys.add(citylist.get(j).getName());
                ArrayList<String>counties=new ArrayList<>();
                List<ProvinceBean.CitylistBean.ArealistBean> arealist = citylist.get(j).getArealist();
                for (int k=0;k<arealist.size();k++){
                    counties.add(arealist.get(k).getName());
                }
                countys.add(counties);
            }
            cityItems.add(citys);
            countyItems.add(countys);
        }
        //选项选择器
        regionOptions=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker indexes map straight into the lists: if the chosen province has no
                // cities, city and county both fall back to "" and the text becomes e.g. "P--".
                String regionName=provinceItems.size()>0? provinceItems.get(options1):"";
                String cityName=cityItems.size()>0&& cityItems.get(options1).size()>0? cityItems.get(options1).get(options2):"";
                String countyName=cityItems.size()>0&& countyItems.get(options1).size()>0
                        &&countyItems.get(options1).get(options2).size()>0
                        ? countyItems.get(options1).get(options2).get(options3):"";
                tv_region.setText(regionName+"-"+cityName+"-"+countyName);
            }
        })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setTitleText("城市选择")
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000) //设置选中项的颜色
                .setContentTextSize(20)
                .build();
        // Linked three-level mode: changing the province reloads the city wheel, and changing the
        // city reloads the county wheel.
        regionOptions.setPicker(provinceItems, cityItems, countyItems);//三级选择器
    }

    //从网络获取用户基本信息
    public void getPersonData() {
        // Set before the request so success() parses the reply as user info.
        getInterfaceType=1;
        XUtilsUtil.get("https://webapi.study-app.example/api/UserInfo/GetUserInfo",null,this);
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... msg) {
        // Handles every failed request alike, whatever getInterfaceType holds: the wait dialog is
        // dismissed and one network toast is shown.
        WaitDialog.dismiss();
        JpushUtil.showToast("请求失败，请检查网络", mContext);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // Only a present status equal to 0 counts as success; a missing or non-zero status
            // falls to the else branch and shows the server message.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                // The whole branch sits inside the try, so an exception from setViewData is only
                // printed.
                if(getInterfaceType==1){//获取个人信息
                    // The user object is read from the reply's "result" field and replaces
                    // personBean.
                    personBean = JSON.parseObject(jsonObject.getString("result"), PesonInfoBean.class);
                    setViewData();
                }else if(getInterfaceType==2){//提交个人资料
                    // The server message is shown, then finish() closes the screen.
                    JpushUtil.showToast(jsonObject.getString("message"),mContext);
                    finish();
                }else if(getInterfaceType==3){//上传图片完成，提交个人资料
                    // Dismissed here, before the chained update is sent, so the update request
                    // runs with no wait dialog.
                    WaitDialog.dismiss();//关闭loading
                    String mPath="";//原图
                    String mThump="";//缩略图
                    // If the reply has no "path" key, mPath stays "" and that empty string is sent
                    // as the avatar.
                    if(jsonObject.containsKey("path")){
                        mPath=jsonObject.getString("path");
                    }
                    if(jsonObject.containsKey("thumpath")){
                        mThump=jsonObject.getString("thumpath");
                    }
                    //上传完成，提交个人资料
                    getInterfaceType=2;
                    List<KeyValue> params=new ArrayList<>();
                    params.add(new KeyValue("avatar",mPath));
                    params.add(new KeyValue("nick_name",nick_name));
                    params.add(new KeyValue("sex",sex));
                    params.add(new KeyValue("birthday",birthday));
                    params.add(new KeyValue("area",region));
                    params.add(new KeyValue("address",address));
                    params.add(new KeyValue("lat",SoftApplication.Latitude+""));
                    params.add(new KeyValue("lon",SoftApplication.Longitude+""));
                    params.add(new KeyValue("invietcode",""));
                    XUtilsUtil.post("https://webapi.study-app.example/api/UserInfo/UpdateUser",params,ChangeActivity.this);
                }

            } else {
                // On a refused reply the dialog is dismissed only for save requests; a refused
                // info load just shows the message.
                if(getInterfaceType==2||getInterfaceType==3){
                    WaitDialog.dismiss();//关闭loading
                }
                JpushUtil.showToast(jsonObject.getString("message"), mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置页面数据
    private void setViewData() {
        // The placeholder icon is used while loading and on error.
        ImageUtils.loadCircleImg(iv_photo, personBean.getAvatar(), R.mipmap.icon_edit_photo, R.mipmap.icon_edit_photo);
        // This setText fires the nickname watcher, so a stored nickname outside 2 to 10 characters
        // shows the length toast right after loading.
        et_nick_name.setText(personBean.getNick_name());
        tv_sex.setText(personBean.getSex());
        tv_birthday.setText(personBean.getBirthday());
        tv_region.setText(personBean.getArea());
        tv_address.setText(personBean.getAddress());
        String mobile = personBean.getMobile();
        //手机号中间四位隐藏
        if (mobile != null && mobile.length() >= 7) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        tv_phone.setText(mobile);
    }
    //返回事件
    @Event(R.id.iv_back)
    private void setBackOnClick(View v) {
        finish();
    }

    //设置图片点击事件
    @Event(R.id.rl_photo)
    private void setPhotoOnClick(View v) {
        KeyBoardUtil.setKeyBoartHide(mContext, v);
        //请求相机权限
        if (PermissionUtil.checkPermission(this, ConfigurationUtil.cameraPer)) {
            SlidePhotoFromBottomPopup slidePhotoFromBottomPopup = new SlidePhotoFromBottomPopup(mContext,this);
            slidePhotoFromBottomPopup.showPopupWindow();
        } else {
            PermissionUtil.requestPermission(this, "通过拍照和相册权限更换头像", 0x01, ConfigurationUtil.cameraPer);
        }
    }

    //清空昵称
    @Event(R.id.ib_del)
    private void setDelOnClick(View v) {
        et_nick_name.setText("");
    }

    //选择性别
    @Event(R.id.ll_sex)
    private void setSexOnClick(View v) {
        KeyBoardUtil.setKeyBoartHide(mContext, v);
        pvOptions.show();
    }

    //设置生日
    @Event(R.id.ll_birthday)
    private void setBirthdayOnClick(View v) {
        KeyBoardUtil.setKeyBoartHide(mContext, v);
        pvTime.show();
    }

    //选择地区
    @Event(R.id.ll_region)
    private void setRegionOnClick(View v){
        KeyBoardUtil.setKeyBoartHide(mContext, v);
        regionOptions.show();
    }

    //选择地址
    @Event(R.id.ll_address)
    private void setAddressClick(View view){
        KeyBoardUtil.setKeyBoartHide(mContext, view);
        Intent intent = new Intent(ChangeActivity.this, LocationAddressActivity.class);
        intent.putExtra("type", 1);
        // Request code 200; the chosen place comes back through the resultCode == 1 branch of
        // onActivityResult, which does not check the request code.
        startActivityForResult(intent, 200);
    }

    //请求权限事件回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Code 0x01 matches the request made in setPhotoOnClick; only the first grant result is
        // checked, and 0 is PackageManager.PERMISSION_GRANTED.
        switch (requestCode) {
            case 0x01:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    SlidePhotoFromBottomPopup slidePhotoFromBottomPopup = new SlidePhotoFromBottomPopup(mContext,this);
                    slidePhotoFromBottomPopup.showPopupWindow();
                } else {
                    JpushUtil.showToast("没有拍照权限将无法更换头像",getApplicationContext());
                }
                break;
            default:
                break;
        }
    }

    //图片选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results are dispatched by request code: gallery and camera results both go on
        // to cropPic, and the crop result ends in saveFile.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used.
                    LocalMedia media = selectList.get(0);//选中的第一个图片
                    String path = media.getPath();
                    cropPic(new File(path));
                    break;
                case UCrop.REQUEST_CROP:
                    //裁剪回调
                    try {
                        Uri resultUri = UCrop.getOutput(data);
                        // The cropped image is copied into the public Downloads directory under a
                        // name such as "123_avatar.jpg" for a millisecond time of 123 and a last
                        // path segment of "avatar.jpg".
                        String targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        String fileName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                        File copyFile = new File(targetDir, fileName);
                        try (FileInputStream inStream = new FileInputStream(new File(resultUri.getPath()));
                             FileOutputStream outStream=new FileOutputStream(copyFile)) {
                            FileChannel inChannel = inStream.getChannel();
                            FileChannel outChannel = outStream.getChannel();
                            // transferTo copies the whole file in one call; both streams are
                            // closed by the try-with-resources block.
                            inChannel.transferTo(0,inChannel.size(),outChannel);
                        }
                        // saveFile changes only after the copy succeeds; any exception leaves the
                        // previous value in place and is only printed.
                        saveFile = copyFile;
                        //显示
                        ImageUtils.loadCircleImg(iv_photo,saveFile+"",R.mipmap.img_head,R.mipmap.img_head);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    //相机回调，进行图片裁剪
                    File cameraFile = new File(cameraPath);
                    // Rotation by the EXIF angle from readPictureDegree is skipped when the
                    // config's mimeType is audio.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        int degree = PictureFileUtils.readPictureDegree(cameraFile.getAbsolutePath());
                        rotateImage(degree, cameraFile);
                    }
                    cropPic(cameraFile);
                    break;
            }
        }else if(resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP){
            JpushUtil.showToast("图片裁剪失败", getApplicationContext());
        }else if(resultCode == 1){
            //地址选择回调
            String PoiName = data.getStringExtra("PoiName");
            tv_address.setText(PoiName);
        }

    }

    //裁剪图片
    private void cropPic(File file){
        // Hiding the bottom controls leaves the crop screen without its bottom toolbar.
        UCrop.Options options= new UCrop.Options();
        options.setHideBottomControls(true);
        // The output directory is created first so UCrop can write into it.
        File urlFile=new File(SoftApplication.PackageFile);
        if (!urlFile.exists()){
            urlFile.mkdirs();
        }
        Uri fileUri = ImageUtils.parUri(file);
        // The crop is written to the PackageFile directory under the source file's name, fixed at
        // 1:1 and at most screenWidth on each side (e.g. at most 1080x1080 on a 1080-wide screen);
        // the result returns to onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(fileUri, Uri.fromFile(new File(urlFile, file.getName())))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(screenWidth, screenWidth)
                .start(ChangeActivity.this);
    }

    //图片旋转角度
    protected void rotateImage(int angle, File path) {
        // An angle of 0 leaves the file untouched at full size.
        if (angle > 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inSampleSize 2 halves each side, e.g. 4000x3000 decodes as 2000x1500; the
                // rotated bitmap is then written back over the same file.
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath(), opts);
                Bitmap rotaBitmap = PictureFileUtils.rotaingImageView(angle, bitmap);
                PictureFileUtils.saveBitmapFile(rotaBitmap, path);
            } catch (Exception e) {
                // On failure the original file stays as it was and cropping goes ahead with it.
                e.printStackTrace();
            }
        }
    }

    //初始化性别选择弹出框
    private void initOptionPicker() {
        // Index 0 is male and index 1 is female; the picker returns one of these indexes.
        options1Items = new ArrayList<>();
        options1Items.add("男");
        options1Items.add("女");
        //选项选择器
        pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                tv_sex.setText(tx);
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setContentTextSize(20) //设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                }).build();

        pvOptions.setPicker(options1Items);//一级选择器
    }

    //初始化生日选择弹出框
    private void initTimePicker(){
        // The wheel starts at the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 means January.
        startDate.set(1970,0,1);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted string is what the save handler later sends as birthday.
                tv_birthday.setText(DateUtils.format(date,"yyyy-MM-dd"));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        })
                .setCancelColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .setRangDate(startDate,Calendar.getInstance())
                .setDate(selectedDate)
                .isAlphaGradient(true)
                .build();

        // Since isDialog(true) puts the picker in a dialog, its container is stretched to full
        // width and the window is pinned to the bottom with a slide animation.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // The background behind the dialog is dimmed to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    //拍照回调
    @Override
    public void setOnTakePicListener() {
        // Called by the photo popup when the user picks the camera.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Activity that AppManager reports as current is used both to resolve the camera app
        // and to launch it, so the result is delivered to that activity.
        Activity activity = AppManager.getAppManager().currentActivity();
        // If no app can handle image capture, nothing happens and no path is stored.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(activity,
                    1,
                    outputCameraPath, config.suffixType);
            // Stored before launch so the REQUEST_CAMERA branch of onActivityResult can find the
            // photo.
            cameraPath = cameraFile.getAbsolutePath();
            // The file is turned into a Uri by ImageUtils.parUri and passed as EXTRA_OUTPUT, so
            // the camera writes the full image to that file.
            Uri imageUri = ImageUtils.parUri(cameraFile);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }
}
