/*
 * A bottom sheet for typing and posting a reply. A text watcher enables the submit button only
 * when the trimmed text is non-empty and keeps a trimmed character count up to date. Submit posts
 * data_id, masteruserid, type and the trimmed text to the comment endpoint, with this popup as the
 * network callback. setPamars must be called beforehand, or those three fields are sent while
 * still unset. Status 0 clears the input, shows a toast and closes the sheet; any other status
 * shows the server's message and leaves the sheet open.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

import razerdp.basepopup.BasePopupWindow;

/**
 * 回复弹窗
 */
public class SlideReplyFromBottomPopup extends BasePopupWindow implements XUtilsUtil.GetDataCallback {
    /**
     * Kept for the toasts shown from the network callbacks.
     */
    private Context mContext;
    private TextView tv_commit;
    private EditText ev_comment;
    private TextView btn_commit_num;
    /**
     * Filled only by setPamars and read at submit time.
     */
    private String data_id ,masteruserid ,type;

    public SlideReplyFromBottomPopup(Context context) {
        super(context);
        this.mContext = context;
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
        return createPopupById(R.layout.popup_reply);
    }

    private void bindEvent() {
        ev_comment = (EditText) findViewById(R.id.ev_comment);
        ev_comment.setFocusable(true);
        ev_comment.setFocusableInTouchMode(true);
        ev_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so "   " keeps submit disabled with the
                // grey background.
                if (s.toString().trim().length()==0){
                    tv_commit.setEnabled(false);
                    tv_commit.setBackgroundResource(R.drawable.gray_round_bg);
                }else {
                    tv_commit.setEnabled(true);
                    tv_commit.setBackgroundResource(R.drawable.blue_bg_round_corner3377ff);
                }
                // Shows the trimmed length, so "  ab " displays "2/200"; the 200 appears only in
                // this text.
                btn_commit_num.setText(String.format("%d/200",s.toString().trim().length()));
            }
        });
        // These views are looked up after the watcher is attached; this works because the watcher
        // runs only on later edits.
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        btn_commit_num = (TextView) findViewById(R.id.btn_commit_num);
        tv_commit.setOnClickListener(view -> {
            // The same trimmed text the counter measures is what gets sent.
            dataCommit(ev_comment.getText().toString().trim());
        });
    }

    private void dataCommit(String content){
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("data_id",data_id));
        params.add(new KeyValue("masteruserid",masteruserid));
        params.add(new KeyValue("type",type));
        params.add(new KeyValue("content",content));

        // This popup is the callback, so the result arrives in success, cancel or failed below.
        XUtilsUtil.post("https://webapi.example/api/Comment/AddComment",params,this);
    }

    public void setPamars(String data_id ,String masteruserid ,String type){
        this.data_id = data_id ;
        this.masteruserid = masteruserid ;
        this.type = type ;
    }

    @Override
    public void success(String netData) {
        JSONObject jsonObject = JSON.parseObject(netData);
        // A status of 0 means the post succeeded; anything else is treated as an error carrying a
        // message.
        if (jsonObject.getIntValue("status") == 0){
            ev_comment.setText("");
            // Resets the counter to "0/200" to match the cleared field.
            btn_commit_num.setText(String.format("%d/200",0));
            String taskName = jsonObject.getString("taskname");
            float mIntegral = jsonObject.getFloatValue("integral");
            // The reward toast appears only when there is a task name and a nonzero integral; an
            // integral of 5 is shown as "5.0" through float concatenation.
            if (!TextUtils.isEmpty(taskName) && mIntegral!=0){
                ToastUtil.showToast(mContext ,taskName ,""+mIntegral);
            }else {
                Toast.makeText(mContext, "提问成功", Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }else {
            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... results) {

    }

    @Override
    public void showPopupWindow() {
        // The sheet is shown first, then the field is made focusable again, focused, and the soft
        // keyboard is raised for it.
        super.showPopupWindow();
        ev_comment.setFocusable(true);
        ev_comment.setFocusableInTouchMode(true);
        ev_comment.requestFocus();
        KeyBoardUtil.setKeyBoartShow(getContext(),ev_comment);
    }
}
