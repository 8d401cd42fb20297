/*
 * Edits the content entries of the course whose id arrives in the intent. It loads the title,
 * disclaimer and entry list, then lets the user append text, image or recorded voice entries, move
 * entries up or down, delete them, and publish. Uploads chain into addContent, which appends the
 * new entry locally once the server returns its id. One MediaPlayer serves both the recording
 * preview and existing voice entries, so starting either one resets the other. Every request
 * reports to success/failed/cancel, getInterfaceType tells the responses apart, and the requesting
 * flag allows only one request at a time.
 */
package com.quavabex.kfzvnig.smallclass;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.czt.mp3recorder.MP3Recorder;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.smallclass.adapter.SmallEditClassAdapter;
import com.quavabex.kfzvnig.smallclass.bean.EntryTalkBean;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassBean;
import com.quavabex.kfzvnig.smallclass.bean.TalkStateEnum;
import com.quavabex.kfzvnig.smallclass.bean.UpdataSmallClassBean;
import com.quavabex.kfzvnig.smallclass.interfaceclass.SeekBarInterface;
import com.quavabex.kfzvnig.utils.Base64Util;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 编辑微课内容：语音、图片、文字条目的添加、移动、删除，以及发布
 */
@ContentView(R.layout.activity_small_edit_class)
public class SmallEditClassActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, SeekBarInterface {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycle_content)
    private RecyclerView recycle_content;
    @ViewInject(R.id.lila_record)
    private LinearLayout lila_record;
    @ViewInject(R.id.tv_minute_title)
    private TextView tv_minute_title;
    @ViewInject(R.id.seekbar)
    private SeekBar seekbar;
    @ViewInject(R.id.btn_talk_state)
    private Button btn_talk_state;
    @ViewInject(R.id.et_text)
    private EditText et_text;

    // 拖动试听进度条时为 true，PlayTimerTask 不刷新进度
    public boolean isSeekbarChaning;
    // 试听录音及播放语音条目
    public MediaPlayer mediaPlayer;
    // 录音时长（秒）
    public int duration;
    // 当前录音及其状态
    public EntryTalkBean entryTalkBean;
    // 发布声明
    public String content = "";

    // 课程ID
    private String id;
    private SmallEditClassAdapter mAdapter;
    /**
     * A new recorder is created for each recording, writing to voiceFile.
     */
    private MP3Recorder mRecorder;
    private File voiceFile;
    // 试听计时，每秒执行 PlayTimerTask
    private Timer timer;
    // 播放器已载入录音
    private boolean prepared;
    private Handler handler = new Handler();
    // 录音计时
    private Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            duration++;
            tv_minute_title.setText(duration + "\"");
            handler.postDelayed(this, 1000);
        }
    };
    private CustomDialog shengmingDialog;
    // 待添加的条目
    private SmallClassBean addBean;
    // 待删除/移动的条目位置及移动目标位置
    private int mPosition = -1, mTarget = -1;
    // 接口标识：1 获取内容，2 上传图片，3 上传语音，4 添加内容，5 删除内容，6 移动内容，7 发布
    private int getInterfaceType;
    // 有请求进行中
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        mediaPlayer = new MediaPlayer();
        // 语音条目播完，清除播放状态
        mediaPlayer.setOnCompletionListener(mp -> {
            for (SmallClassBean bean : mAdapter.getData()) {
                bean.setPlayMP3(false);
            }
            mAdapter.notifyDataSetChanged();
        });
        initView();
        // Set before the initial load so that add, move, delete and publish actions wait until the
        // list has arrived.
        requesting = true;
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        XUtilsUtil.get(ConfigurationUtil.GETBASICNEWS_URL, map, this);
    }

    private void initView() {
        recycle_content.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is supplied by setNewData in case 1 of success().
        mAdapter = new SmallEditClassAdapter(null, this, 2, DesityUtil.getscreenWidth(this));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SmallClassBean bean = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ib_player:
                case R.id.conlay:
                    playItem(bean);
                    break;
                case R.id.iv_pic:
                    List<LocalMedia> medias = new ArrayList<>();
                    // Wraps the entry's URL in a single LocalMedia so the picker's external
                    // preview can show it.
                    medias.add(new LocalMedia(bean.getUrl(), 0, PictureMimeType.ofImage(), PictureMimeType.createImageType(bean.getUrl())));
                    PictureSelector.create(SmallEditClassActivity.this)
                            .themeStyle(R.style.picture_white_style)
                            .openExternalPreview(0, medias);
                    break;
                default:
                    // ib_more / tv_more 等：上移、下移、删除
                    showMore(position);
                    break;
            }
        });
        recycle_content.setAdapter(mAdapter);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSeekBarChange(fromUser, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
            }
        });
    }

    @Override
    public void setSeekBarChange(boolean isFromUser, int progress) {
        if (isFromUser && prepared) {
            // Progress is kept in seconds and MediaPlayer seeks in milliseconds, so a progress of
            // 5 seeks to 5000 ms. Only user drags seek, and only once the file is loaded.
            mediaPlayer.seekTo(progress * 1000);
        }
    }

    @Event(R.id.ib_back)
    private void backOnclick(View view) {
        finish();
    }

    //发布：先显示声明
    @Event(R.id.tv_header_right)
    private void publishOnclick(View view) {
        // Publishing an empty course is refused before the declaration dialog is shown.
        if (mAdapter.getData().size() == 0) {
            JpushUtil.showToast("请先添加课程内容", context);
            return;
        }
        shengmingDialog = CustomDialog.build(context, R.layout.activity_small_edit_class_dialog, new ShengmingDialogBinder(this)).setCancelable(true).show();
    }

    /**
     * 同意声明后发布
     */
    public void publishArticle() {
        // Guarded by the shared gate. Its response is handled as case 7.
        if (isRequesting()) {
            return;
        }
        requesting = true;
        getInterfaceType = 7;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        XUtilsUtil.get(ConfigurationUtil.PUBLISHARTICLE_URL, map, this);
    }

    //文字
    @Event(R.id.btn_send_text)
    private void sendTextOnclick(View view) {
        if (isRequesting()) {
            return;
        }
        String text = et_text.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            JpushUtil.showToast("请输入文字内容", context);
            return;
        }
        // Text needs no upload step, so it goes straight to addContent with a totaltime of 0. The
        // input is cleared only after the add succeeds.
        addContent(3, text, 0);
    }

    //图片
    @Event(R.id.btn_picture)
    private void pictureOnclick(View view) {
        if (isRequesting()) {
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //语音：打开录音面板
    @Event(R.id.btn_voice)
    private void voiceOnclick(View view) {
        // A non-null entryTalkBean means the panel is already open, so the press is ignored.
        if (entryTalkBean != null) {
            return;
        }
        entryTalkBean = new EntryTalkBean();
        // Resets the counter, the progress and the label so that each opening of the panel starts
        // a new recording.
        duration = 0;
        seekbar.setProgress(0);
        tv_minute_title.setText("0\"");
        btn_talk_state.setText("开始录音");
        lila_record.setVisibility(View.VISIBLE);
    }

    /**
     * 录音面板按钮：开始录音 → 结束录音 → 试听 / 暂停；PlayTimerTask 播完时置 STOP 并点击，回到可试听
     */
    @Event(R.id.btn_talk_state)
    private void talkStateOnclick(View view) {
        // Drives the recording panel. NORMAL starts recording. ENTRYGOING stops, records the
        // length and moves to PAUSE through stopPlay. STOP resets to the start. PAUSE loads the
        // file if needed and plays. PLAYGOING pauses.
        switch (entryTalkBean.getState()) {
            case NORMAL:
                File dir = new File(SoftApplication.PackageFile + "mp3/");
                if (!dir.exists())
                    dir.mkdirs();
                // Named by the current time in milliseconds, so each recording gets its own file.
                voiceFile = new File(dir, System.currentTimeMillis() + ".mp3");
                mRecorder = new MP3Recorder(voiceFile);
                try {
                    mRecorder.start();
                } catch (IOException e) {
                    // The state stays NORMAL, so the next press tries to record again.
                    JpushUtil.showToast("录音失败", context);
                    return;
                }
                entryTalkBean.setState(TalkStateEnum.ENTRYGOING);
                entryTalkBean.setName(voiceFile.getAbsolutePath());
                btn_talk_state.setText("结束录音");
                handler.postDelayed(recordTick, 1000);
                break;
            case ENTRYGOING:
                stopRecord();
                // Stores the length in seconds, and the seekbar uses the same unit.
                entryTalkBean.setMimues(duration);
                seekbar.setMax(duration);
                stopPlay();
                break;
            case STOP:
                stopPlay();
                break;
            case PAUSE:
                try {
                    if (!prepared) {
                        // Resets the player out of any entry playback and clears entry flags;
                        // setDataSource requires the player to be idle.
                        stopItemPlay();
                        mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        // Resumes from wherever the seekbar was dragged while the file was
                        // unloaded. For example, progress 4 starts at 4000 ms.
                        mediaPlayer.seekTo(seekbar.getProgress() * 1000);
                        prepared = true;
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    // Puts the player back to idle. prepared stays false and the state stays
                    // PAUSE, so the next press retries the load.
                    mediaPlayer.reset();
                    JpushUtil.showToast("播放失败", context);
                    return;
                }
                entryTalkBean.setState(TalkStateEnum.PLAYGOING);
                btn_talk_state.setText("暂停");
                timer = new Timer();
                // The first run is immediate and later runs come every 1000 ms. It is cancelled on
                // pause, stop, close and destroy.
                timer.schedule(new PlayTimerTask(this), 0, 1000);
                break;
            case PLAYGOING:
                // The player keeps its position and prepared stays true, so the next PAUSE press
                // resumes without reloading.
                mediaPlayer.pause();
                cancelTimer();
                entryTalkBean.setState(TalkStateEnum.PAUSE);
                btn_talk_state.setText("试听");
                break;
        }
    }

    private void stopRecord() {
        // The tick is removed first, so duration stops counting before the recorder is stopped.
        handler.removeCallbacks(recordTick);
        mRecorder.stop();
    }

    /**
     * 停止试听，回到可从头试听
     */
    private void stopPlay() {
        cancelTimer();
        // Reset returns the player to idle, so the next preview loads the file again from the
        // start. For a 12 s recording the label reads 0"/12".
        mediaPlayer.reset();
        prepared = false;
        seekbar.setProgress(0);
        tv_minute_title.setText("0\"/" + duration + "\"");
        entryTalkBean.setState(TalkStateEnum.PAUSE);
        btn_talk_state.setText("试听");
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //关闭录音面板
    @Event(R.id.btn_record_cancel)
    private void recordCancelOnclick(View view) {
        closeRecord();
    }

    /**
     * Stops whatever the panel is doing: a recording is stopped, and any playback state has its
     * timer cancelled and the player reset. NORMAL needs nothing. The recorded file is left on
     * disk.
     */
    private void closeRecord() {
        if (entryTalkBean == null) {
            return;
        }
        if (entryTalkBean.getState() == TalkStateEnum.ENTRYGOING) {
            stopRecord();
        } else if (entryTalkBean.getState() != TalkStateEnum.NORMAL) {
            cancelTimer();
            mediaPlayer.reset();
            prepared = false;
        }
        entryTalkBean = null;
        lila_record.setVisibility(View.GONE);
    }

    //上传录音
    @Event(R.id.btn_record_send)
    private void recordSendOnclick(View view) {
        // The recording checks come before the request gate, so their messages take priority over
        // "请稍候".
        if (entryTalkBean.getState() == TalkStateEnum.NORMAL) {
            JpushUtil.showToast("请先录音", context);
            return;
        }
        if (entryTalkBean.getState() == TalkStateEnum.ENTRYGOING) {
            JpushUtil.showToast("请先结束录音", context);
            return;
        }
        if (isRequesting()) {
            return;
        }
        // Stops any preview and resets the player and label before uploading.
        stopPlay();
        WaitDialog.show(context, "上传中...").setCancelable(false);
        requesting = true;
        getInterfaceType = 3;
        // The path is read on the main thread before the worker starts.
        String path = voiceFile.getAbsolutePath();
        new Thread(() -> {
            List<KeyValue> postList = new ArrayList<>();
            // The voice upload marks its type by a suffix on the Base64 data, where the image
            // upload sends a separate filetype field.
            postList.add(new KeyValue("filedata", Base64Util.fileBase64String(path) + "&voice&mp3"));
            XUtilsUtil.post(ConfigurationUtil.UpLoadFiles, postList, SmallEditClassActivity.this);
        }).start();
    }

    /**
     * 播放或停止语音条目
     */
    private void playItem(SmallClassBean bean) {
        // The toggle is read before stopItemPlay clears every flag, so tapping the entry that is
        // playing stops it.
        boolean play = !bean.isPlayMP3();
        // Stops the recording preview. An idle panel or one that is recording is left alone.
        if (entryTalkBean != null && entryTalkBean.getState() != TalkStateEnum.NORMAL && entryTalkBean.getState() != TalkStateEnum.ENTRYGOING) {
            stopPlay();
        }
        stopItemPlay();
        if (play) {
            try {
                mediaPlayer.setDataSource(bean.getUrl());
                mediaPlayer.setOnPreparedListener(mp -> {
                    // Starts only if the entry is still flagged as playing when preparation
                    // finishes.
                    if (bean.isPlayMP3()) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
                // Set after prepareAsync returns without error, so a failed setDataSource leaves
                // the entry unflagged.
                bean.setPlayMP3(true);
            } catch (Exception e) {
                mediaPlayer.reset();
                JpushUtil.showToast("播放失败", context);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void stopItemPlay() {
        mediaPlayer.reset();
        for (SmallClassBean b : mAdapter.getData()) {
            b.setPlayMP3(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showMore(int position) {
        // Menu index 0 moves up, 1 moves down, and anything else asks to confirm a delete. The
        // first and last entries cannot move past their ends.
        BottomMenu.show(context, Arrays.asList("上移", "下移", "删除"), (text, index) -> {
            if (index == 0) {
                if (position == 0) {
                    JpushUtil.showToast("已经是第一条了", context);
                } else {
                    moveContent(position, position - 1);
                }
            } else if (index == 1) {
                if (position == mAdapter.getData().size() - 1) {
                    JpushUtil.showToast("已经是最后一条了", context);
                } else {
                    moveContent(position, position + 1);
                }
            } else {
                MessageDialog.show(context, "提示", "是否删除该内容？", "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                    deleteContent(position);
                    baseDialog.doDismiss();
                    return true;
                });
            }
        });
    }

    /**
     * Moves are always between neighbours, so on success the local list swaps the two items. For
     * example, moving from 2 to 1 swaps indexes 2 and 1.
     */
    private void moveContent(int from, int to) {
        if (isRequesting()) {
            return;
        }
        requesting = true;
        getInterfaceType = 6;
        mPosition = from;
        mTarget = to;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("contentid", mAdapter.getData().get(from).getId());
        map.put("position", to);
        XUtilsUtil.get(ConfigurationUtil.MOVEDPOSITION_URL, map, this);
    }

    private void deleteContent(int position) {
        if (isRequesting()) {
            return;
        }
        requesting = true;
        getInterfaceType = 5;
        mPosition = position;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("contentid", mAdapter.getData().get(position).getId());
        XUtilsUtil.get(ConfigurationUtil.DELETEURL_URL, map, this);
    }

    /**
     * 添加内容条目：type 1 语音、2 图片、3 文字；url 为文件地址或文字
     */
    private void addContent(int type, String url, int totaltime) {
        requesting = true;
        getInterfaceType = 4;
        addBean = new SmallClassBean();
        addBean.setType(type);
        addBean.setUrl(url);
        addBean.setTotaltime(totaltime);
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("id", id));
        params.add(new KeyValue("type", type + ""));
        params.add(new KeyValue("url", url));
        params.add(new KeyValue("totaltime", type == 1 ? totaltime + "" : ""));
        XUtilsUtil.post(ConfigurationUtil.ADDCLASSCONTENT_URL, params, this);
    }

    /**
     * Shows the "please wait" message whenever a request is in flight, as well as returning the
     * flag.
     */
    private boolean isRequesting() {
        if (requesting) {
            JpushUtil.showToast("请稍候", context);
        }
        return requesting;
    }

    @Override
    public void success(String result) {
        // Cleared before parsing, so even an error response reopens the gate. Cases 2 and 3 close
        // it again at once through addContent.
        requesting = false;
        JSONObject object = JSON.parseObject(result);
        // On an error the recording panel or the typed text stays, so the user can retry.
        if (object.getIntValue("status") != 0) {
            WaitDialog.dismiss();
            JpushUtil.showToast(object.getString("message"), context);
            return;
        }
        switch (getInterfaceType) {
            case 1:
                JSONObject model = object.getJSONObject("model");
                // The model is read twice: as a bean for the title and disclaimer, and for its
                // courseContent array as the entry list.
                UpdataSmallClassBean bean = JSON.parseObject(model.toJSONString(), UpdataSmallClassBean.class);
                tv_title.setText(bean.getTitle());
                content = bean.getDisclaimer() == null ? "" : bean.getDisclaimer();
                List<SmallClassBean> list = JSON.parseArray(model.getString("courseContent"), SmallClassBean.class);
                mAdapter.setNewData(list);
                break;
            case 2:
                addContent(2, object.getString("path"), 0);
                break;
            case 3:
                // path 形如 "[url]"
                addContent(1, object.getString("path").replace("[", "").replace("]", ""), duration);
                break;
            case 4:
                WaitDialog.dismiss();
                // The new entry gets the id returned by the server and is appended at the end
                // without reloading the list.
                addBean.setId(object.getIntValue("id"));
                mAdapter.addData(addBean);
                recycle_content.scrollToPosition(mAdapter.getData().size() - 1);
                if (addBean.getType() == 1) {
                    closeRecord();
                } else if (addBean.getType() == 3) {
                    et_text.setText("");
                }
                break;
            case 5:
                // Uses the stored position. The gate keeps other list-changing requests from
                // running in between.
                mAdapter.getData().remove(mPosition);
                mAdapter.notifyDataSetChanged();
                break;
            case 6:
                Collections.swap(mAdapter.getData(), mPosition, mTarget);
                mAdapter.notifyDataSetChanged();
                break;
            case 7:
                if (shengmingDialog != null) {
                    shengmingDialog.doDismiss();
                }
                JpushUtil.showToast(object.getString("message"), context);
                // 回到列表，列表提示分享
                Intent intent = new Intent(context, SmallClassListActivity.class);
                intent.putExtra("id", id);
                // These flags bring an existing list screen in the task to the front and remove
                // the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void failed(String... failReason) {
        // Reopens the gate. Any open panel or typed text is kept, so the action can be retried.
        requesting = false;
        WaitDialog.dismiss();
        Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {
        requesting = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first pick is used. It is uploaded as case 2, which then adds it as an
            // image entry.
            if (selectList.size() > 0) {
                String path = selectList.get(0).getPath();
                WaitDialog.show(context, "上传中...").setCancelable(false);
                requesting = true;
                getInterfaceType = 2;
                new Thread(() -> {
                    List<KeyValue> postList = new ArrayList<>();
                    postList.add(new KeyValue("filedata", Base64Util.fileBase64String(path)));
                    postList.add(new KeyValue("filetype", "pic"));
                    XUtilsUtil.post(ConfigurationUtil.UPLOADFILE_URL, postList, SmallEditClassActivity.this);
                }).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the recording tick and any recording still in progress, cancels the preview timer
        // so it schedules no more runs, and then releases the player.
        handler.removeCallbacks(recordTick);
        if (entryTalkBean != null && entryTalkBean.getState() == TalkStateEnum.ENTRYGOING) {
            mRecorder.stop();
        }
        cancelTimer();
        mediaPlayer.release();
        super.onDestroy();
    }
}
