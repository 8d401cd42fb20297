/*
 * Screen where the user writes a question of at least six characters and may attach up to nine
 * pictures or videos before submitting. Submitting takes one or two POST requests. With
 * attachments, a background thread Base64-encodes every file and uploads them, and the path from
 * that reply is then sent with the text to the comment endpoint. Without attachments, only the
 * comment request goes out. getInterfaceType records which request is pending, so success can tell
 * the upload reply from the final reply. The picker result replaces selectList, which both the
 * grid adapter and the upload loop read.
 */
package com.quavabex.kfzvnig.details.experience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iceteck.silicompressorr.SiliCompressor;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.adapter.GridImageAdapter;
import com.quavabex.kfzvnig.utils.Base64Util;
import com.quavabex.kfzvnig.utils.FileUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

public class AskQuestionActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback {

    private ImageButton mIbBack;
    private EditText mEditText;
    private TextView mTvNum;

    private RecyclerView mRecyclerView;
    private Button mBtnSubmit;
    private TextView tv_title;

    /**
     * Holds 1 while the upload request is pending and 2 while the comment request is pending;
     * success branches on this value.
     */
    private int getInterfaceType;
    /**
     * These intent extras are forwarded unchanged as the data_id, type and masteruserid parameters
     * of the comment request.
     */
    private String id;
    private String type;
    private String masteruserid;

    /**
     * The current picker selection. It is replaced wholesale in onActivityResult, handed back to
     * the picker as preselected media, and read by the upload thread.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView. A missing extra leaves its field null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        masteruserid = getIntent().getStringExtra("masteruserid");

        setContentView(R.layout.activity_ask_question);

        initView();


    }

    private void initView() {
        //filter menu
        List<String> filterMenuTitle = Arrays.asList("河南省/本科一批/文科", "河南省/本科一批/理科", "河南省/本科二批/文科", "河南省/本科二批/理科");


        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbBack.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.et_question);
        mTvNum = (TextView) findViewById(R.id.tv_num);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的提问");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns, matching imageSpanCount(4) in the picker configuration below.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter's add callback opens the picker, and the picker's result comes back in
        // onActivityResult under CHOOSE_REQUEST.
        GridImageAdapter mAdapter = new GridImageAdapter(getApplication(), () -> PictureSelector.create(context)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .compressSavePath(FileUtils.getPath())//压缩图片保存地址
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
                .recordVideoSecond(15)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST));
        mRecyclerView.setAdapter(mAdapter);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so "  hello " displays 5/200. The submit
                // check counts the untrimmed text instead.
                mTvNum.setText(String.format("%d/200", s.toString().trim().length()));
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_submit:
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(context, "请输入您的问题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is measured on the raw text, so leading and trailing spaces count toward
                // the six-character minimum.
                if (mEditText.getText().toString().length() < 6) {
                    Toast.makeText(context, "至少输入六个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog cannot be cancelled by the user. failed(), a non-zero status or the
                // final success reply dismisses it.
                WaitDialog.show(context, "提交中...").setCancelable(false);
                if (selectList.size() > 0) {
                    // Video compression and Base64 encoding run off the main thread, and the
                    // upload request is started from this thread as well.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Set before the post so that success treats the reply as the upload
                            // result.
                            getInterfaceType = 1;
                            StringBuilder base64FileData = new StringBuilder();
                            // Each item adds one entry followed by a comma. A video becomes the
                            // Base64 of its compressed file plus &video. A picture becomes the
                            // Base64 of its compressed image plus &pic& and the extension. For
                            // example, two pictures produce A&pic&jpg,B&pic&png once the final
                            // comma is removed.
                            for (LocalMedia item : selectList) {
                                if (PictureMimeType.isPictureType(item.getPictureType()) == 2) {
                                    //视频
                                    try {
                                        // If compression throws, the stack trace is printed and
                                        // this item adds only the trailing comma.
                                        base64FileData.append(Base64Util.fileBase64String(SiliCompressor.with(context).compressVideo(item.getPath(), FileUtils.getPath())) + "&video");
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //图片
                                    int startIndex = item.getPath().lastIndexOf(".") + 1;
                                    String videoType = item.getPath().substring(startIndex);
                                    base64FileData.append(Base64Util.fileBase64String(item.getCompressPath()) + "&pic&" + videoType);
                                }
                                base64FileData.append(",");
                            }
                            // Removes the separator after the final entry; this branch runs only
                            // when selectList has at least one item.
                            base64FileData.deleteCharAt(base64FileData.lastIndexOf(","));
                            List<KeyValue> list = new ArrayList<>();
                            //filedata
                            list.add(new KeyValue("filedata", base64FileData.toString()));
                            list.add(new KeyValue("IsThumbnail", "false"));
                            XUtilsUtil.post("https://api.example/api/Upload/UpLoadFiles", list, AskQuestionActivity.this);
                        }
                    }.start();

                } else {
                    // With no attachments, the upload is skipped and the comment is sent directly
                    // without a media URL.
                    dataCommit(null);

                }


                break;
        }

    }

    /**
     * Second step of submission. pathUrl is the comma list taken from the upload reply, or null
     * for a text-only question.
     */
    private void dataCommit(String pathUrl) {
        getInterfaceType = 2;
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("data_id", id));
        list.add(new KeyValue("masteruserid", masteruserid));
        list.add(new KeyValue("type", type));
        list.add(new KeyValue("content", mEditText.getText().toString()));//评论内容
        // voideurl is added only for a non-empty path, so a text-only question leaves this
        // parameter out.
        if (!TextUtils.isEmpty(pathUrl)) {
            list.add(new KeyValue("voideurl", pathUrl));//voideurl
        }
        XUtilsUtil.post("https://api.example/api/Comment/AddComment", list, AskQuestionActivity.this);
    }


    @Override
    public void success(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        int code = jsonObject.getIntValue("status");
        // Any status other than 0 closes the wait dialog, shows the server message and stops.
        if (code != 0) {
            WaitDialog.dismiss();
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }

        // For the upload reply, the square brackets are stripped from the path value (for example,
        // [a,b] becomes a,b) and the result is passed on as the media URL. The wait dialog stays
        // open for the second request.
        if (getInterfaceType == 1) {

            dataCommit(jsonObject.getString("path").replace("[", "").replace("]", ""));
        } else if (getInterfaceType == 2) {
            // For the final reply, the wait dialog closes and the screen finishes once the user
            // confirms the server's message.
            WaitDialog.dismiss();
            MessageDialog.show(context, "提示", jsonObject.getString("message"), "确定").setOnOkButtonClickListener((baseDialog, v) -> {
                finish();
                return false;
            });

        }


    }

    @Override
    public void failed(String... error) {
        //提交失败，解除等待弹窗
        WaitDialog.dismiss();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with RESULT_OK is handled, so a cancelled picker keeps the previous
        // selection.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
            selectList.clear();
            selectList.addAll(selectMedia);
            ((GridImageAdapter) mRecyclerView.getAdapter()).setList(selectList);
        }
    }
}
