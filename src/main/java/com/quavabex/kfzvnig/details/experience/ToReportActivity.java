/*
 * Lets the user report an item identified by the intent's "id" and "reportstype" extras. The user
 * picks one of the fixed radio reasons, or the last option, which reveals a free-text box.
 * Submitting posts the chosen reason text together with the id and report type. The server reply
 * comes back to success, which shows the server's message on a non-zero status, or confirms and
 * closes the screen on status 0.
 */
package com.quavabex.kfzvnig.details.experience;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

//举报
public class ToReportActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback {

    private TextView tv_title;
    private ImageButton mIbBack;
    private LinearLayout mLilaTop;
    private Button mBtnSubmit;
    private LinearLayout mLlContent;
    private RadioGroup mRadioGroup;
    private EditText mEditText;
    String id;//被举报的主id
    /**
     * Passed through unchanged as the "reportstype" field of the report.
     */
    String reportstype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read before the layout is set and are only used when the report is
        // posted.
        id = getIntent().getStringExtra("id");
        reportstype = getIntent().getStringExtra("reportstype");

        setContentView(R.layout.activity_to_report);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("举报");
        mIbBack = findViewById(R.id.ib_back);
        mIbBack.setOnClickListener(this);
        mLilaTop = (LinearLayout) findViewById(R.id.lila_top);
        mEditText = (EditText) findViewById(R.id.et_report);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The five fixed reasons hide the text box and only radio5 shows it; the box is
                // read only while radio5 is checked, so text typed before switching to a fixed
                // reason is ignored.
                switch (checkedId) {
                    case R.id.radio0:
                    case R.id.radio1:
                    case R.id.radio2:
                    case R.id.radio3:
                    case R.id.radio4:
                        mEditText.setVisibility(View.GONE);
                        break;
                    case R.id.radio5: {
                        mEditText.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_submit://提交举报
                List<KeyValue> keyValues = new ArrayList<>();
                // For the free-text option an empty box blocks the request with a prompt, and
                // nothing is sent.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio5) {
                    if (TextUtils.isEmpty(mEditText.getText().toString())) {
                        Toast.makeText(context, "请填写举报内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    keyValues.add(new KeyValue("report_content", mEditText.getText().toString()));
                } else {
                    // For a fixed reason the checked button's own label is sent as the report
                    // content, so changing that label in the layout changes what the server
                    // receives.
                    keyValues.add(new KeyValue("report_content", ((RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId())).getText().toString()));
                }
                // The id goes out under "commentid" whatever the report type is.
                keyValues.add(new KeyValue("commentid", id));//内容
                keyValues.add(new KeyValue("reportstype", reportstype));

                XUtilsUtil.post("https://webapi.studyhub.example/api/Comment/CommentRepot", keyValues, this);
                break;
        }
    }

    @Override
    public void success(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // On a non-zero status the screen stays open so the user can submit again.
        if (jsonObject.getIntValue("status") != 0) {
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void failed(String... params) {

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
