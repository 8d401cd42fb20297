/*
 * Collects a new student's name, sex, grade and the user's relation to the student, then posts
 * them to the server as the last step of the login flow. onCreate builds two bottom pickers whose
 * selections fill the grade and relation text views. The submit handler validates the fields in a
 * fixed order and posts them with this activity as the callback, so the server reply arrives in
 * success, failed or cancel. Both the skip button and a reply with status 0 close the same set of
 * login-flow activities through AppManager.
 */
package com.quavabex.kfzvnig.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.login.bean.SchoolBean;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.GetJsonDataUtil;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.SlideFromBottomPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 登陆（新账号添加子账号信息）
 */
@ContentView(R.layout.activity_edit_student_archive)
public class EditStudentArchiveActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    /**
     * Activity context used for toasts, the network check and keyboard hiding.
     */
    private Context mContext = EditStudentArchiveActivity.this;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_relation)
    private TextView et_relation;
    @ViewInject(R.id.iv_name_clear)
    private ImageView iv_name_clear;
    @ViewInject(R.id.et_area)
    private TextView et_area;
    @ViewInject(R.id.rl_area)
    private RelativeLayout rl_area;
    /**
     * Labels for the relation picker; the picker returns an index into this array, which becomes
     * the relation value sent to the server.
     */
    private String relations[] = {"爸爸", "妈妈", "叔叔", "婶婶", "奶奶", "爷爷", "伯伯", "伯母", "嫂嫂", "亲友", "外婆", "外公", "舅舅", "舅母", "姨妈", "姨夫", "姑父", "姑母"};
    @ViewInject(R.id.rl_relation)
    private RelativeLayout rl_relation;
    @ViewInject(R.id.bnt_male)
    private RadioButton bnt_male;
    @ViewInject(R.id.bnt_female)
    private RadioButton bnt_female;
    /**
     * Single-level relation picker, built in initGradePicker, so it is only usable after onCreate
     * has run.
     */
    private OptionsPickerView pvOptions;
    /**
     * Stage names and their grade lists are kept parallel: gradeItems.get(i) holds the grades of
     * stageItems.get(i).
     */
    private List<String> stageItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> gradeItems = new ArrayList<>();
    /**
     * Two-level grade picker built from stageItems and gradeItems.
     */
    private OptionsPickerView gradeOptions;
    private SlideFromBottomPopup slideFromBottomPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//页面打开
        super.onCreate(savedInstanceState);
        // Starts page analytics under the same string resource that onDestroy passes to onPageEnd,
        // so the two calls bracket the page's lifetime.
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGLOGINNEWSTUDENT));
        // Both pickers are created here, and the relation and grade click handlers call show() on
        // them without a null check.
        initView();
        initData();
    }

    private void initData() {
        initGradePicker();
    }

    /**
     * 初始化当前页面数据
     */
    private void initView() {
        setEditText(et_name, iv_name_clear);
        // Replaces any existing filters on the name field with the single filter from StringUtils.
        et_name.setFilters(new InputFilter[]{StringUtils.inputNameFilter});
        iv_name_clear.setOnClickListener(new View.OnClickListener() {//姓名输入框中清空按钮的监听
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });
    }

    /**
     * @param mEditText 给控件设置文本改变的监听器
     */
    private void setEditText(final EditText mEditText, final ImageView iv_clear) {
        // Shows the clear icon only while the field holds non-blank text. Because the text is
        // trimmed, input made only of spaces keeps the icon hidden.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (TextUtils.isEmpty(str)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     * 跳过，关闭登陆流程中的页面
     *
     * @param view
     */
    @Event(R.id.bnt_clost)
    private void setSkipOnClick(View view) {
        // Skipping leaves without submitting and closes every login-flow page, including this one.
        // success closes the same list when the server accepts the student.
        AppManager.getAppManager().finishActivity(LoginActivity.class);//关闭登陆页面
        AppManager.getAppManager().finishActivity(LoginCompleteActivity.class);//关闭完成页面
        AppManager.getAppManager().finishActivity(LoginWritcodeActivity.class);//关闭验证码页面
        AppManager.getAppManager().finishActivity(LoginBindPhoneActivity.class);//关闭绑定手机页面
        AppManager.getAppManager().finishActivity(EditStudentArchiveActivity.class);//关闭当前页面
    }

    /**
     * 选择与孩子关系
     *
     * @param view
     */
    @Event(R.id.rl_relation)
    private void setRelationOnClick(View view) {
        // Hides the soft keyboard before showing the picker.
        KeyBoardUtil.setKeyBoartHide(mContext, view);//隐藏键盘
        pvOptions.show();
    }

    /**
     * 选择孩子所在的年级
     *
     * @param view
     */
    @Event(R.id.rl_area)
    private void setAreaOnClick(View view) {
        KeyBoardUtil.setKeyBoartHide(mContext, view);//隐藏键盘
        gradeOptions.show();
    }

    /**
     *
     * 完成提交
     * @param view
     */
    @Event(R.id.bnt_submit)
    private void setSubmitOnClick(View view) {
        // The network is checked before any field is validated, so offline users see only the
        // network toast.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        String s_name = et_name.getText().toString().trim();
        String area = et_area.getText().toString().trim();
        String relation = et_relation.getText().toString().trim();
        String sex = "";
        // Neither button checked leaves sex as an empty string. Because the female check runs
        // last, it would win if both were checked.
        sex = bnt_male.isChecked() ? "男" : sex;//判断当前性别
        sex = bnt_female.isChecked() ? "女" : sex;
        // Checks run in order: name empty, name length, special characters, grade, relation. The
        // first failure shows a toast and returns, so no request is sent.
        if (TextUtils.isEmpty(s_name)) {
            Toast.makeText(mContext, "请输入学生姓名", Toast.LENGTH_SHORT).show();
            return;
        } else if(s_name.length() < 2 || s_name.length() > 10){
            Toast.makeText(context, "输入姓名在2~10位之间", Toast.LENGTH_SHORT).show();
            return;
        }else if (Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[`~!@#$%^&*+=|{}':;',\\[\\]\\-<>/?~\uff01@#\uffe5\u00a5%\u2026\u2026&*_\uff5e\u2014+|{}\u3010\u3011\u300a\u300b\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]")
                .matcher(s_name).find()) {//表情及特殊字符
            Toast.makeText(context, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(mContext, "请选择所在年级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(relation)) {
            Toast.makeText(mContext, "请选择与学生关系", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields this screen does not collect are still sent, as empty strings.
        List<KeyValue> addSchoolListvar = new ArrayList<>();
        addSchoolListvar.add(new KeyValue("s_name", s_name));//学生姓名
        addSchoolListvar.add(new KeyValue("s_sex", sex));//性别
        addSchoolListvar.add(new KeyValue("grade_name", area));//年级
        addSchoolListvar.add(new KeyValue("relation", relation));
        addSchoolListvar.add(new KeyValue("s_idcard",""));
        addSchoolListvar.add(new KeyValue("district",""));
        addSchoolListvar.add(new KeyValue("school_name",""));
        addSchoolListvar.add(new KeyValue("grade_type", ""));
        addSchoolListvar.add(new KeyValue("s_photo", ""));
        addSchoolListvar.add(new KeyValue("subject_type", ""));
        addSchoolListvar.add(new KeyValue("special", ""));
        addSchoolListvar.add(new KeyValue("entemode", ""));
        addSchoolListvar.add(new KeyValue("interest", ""));
        // Passing this as the callback routes the reply to success, failed or cancel below.
        XUtilsUtil.post("https://webapi.sample-school.example/api/Student/AddStudent", addSchoolListvar, this);
    }


    /**
     * 加载年级数据并初始化选择器
     */
    private void initGradePicker() {
        // Each parsed SchoolBean supplies a stage name, and its schoollist entries supply that
        // stage's grade names. The outer and inner loops build the two parallel lists.
        List<SchoolBean> stageList = JSONObject.parseArray(new GetJsonDataUtil().getJson(this, "grade"), SchoolBean.class);
        for (int i = 0; i < stageList.size(); i++) {
            stageItems.add(stageList.get(i).getName());
            ArrayList<String> stageGrades = new ArrayList<>();
            List<SchoolBean.SchoollistBean> gradeList = stageList.get(i).getSchoollist();
            for (int j = 0; j < gradeList.size(); j++) {
                stageGrades.add(gradeList.get(j).getSchoolName());
            }
            // One inner list per group, added in the same order as stageItems. The two-level
            // picker pairs them by index.
            gradeItems.add(stageGrades);
        }
        // The selected stage and grade are concatenated without a separator. For options1 = 1 and
        // options2 = 0, the text is the second stage's name followed by the first grade in that
        // stage.
        gradeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The guards only cover empty lists. options2 must still be a valid index in the
                // chosen group, which relies on gradeItems being parallel to stageItems.
                String stage = stageItems.size() > 0 ? stageItems.get(options1) : "";
                String grade = gradeItems.size() > 0 &&
                        gradeItems.get(options1).size() > 0 ?
                        gradeItems.get(options1).get(options2) : "";
                // The combined text is what submit later sends as grade_name.
                et_area.setText(stage + grade);
            }
        }).
                setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelColor(0xFF000000).setSubmitColor(0xFF000000)
                .setTitleText("年级选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .build();
        // The two-level form makes the second column list gradeItems.get(options1) for the current
        // first-column choice.
        gradeOptions.setPicker(stageItems, gradeItems);//二级选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // relations is a fixed non-empty array, so this always indexes it with options1.
                String relation = relations.length > 0 ? relations[options1] : "";
                et_relation.setText(relation);
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelColor(0xFF000000).setSubmitColor(0xFF000000)
                .setDividerColor(Color.BLACK).setTextColorCenter(0xFF000000)
                .setContentTextSize(20).build();
        // Wraps the relations array as the picker's single column, so the picker's index matches
        // the array's index.
        pvOptions.setPicker(Arrays.asList(relations));
    }


    @Override
    public void success(String result) {
        try {
            // The server's message is toasted before the status is examined, so it is shown for
            // every parsed reply, success or not.
            JSONObject response = JSONObject.parseObject(result);
            Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
            // A reply without status shows its message and then leaves the user on this page.
            if (!response.containsKey("status")) {
                return;
            }
            // getIntValue reads status as an int. Only 0 closes the login-flow pages, and any
            // other value keeps the form open for another try.
            if (response.getIntValue("status") == 0) {//成功
                AppManager.getAppManager().finishActivity(LoginActivity.class);//关闭登陆页面
                AppManager.getAppManager().finishActivity(LoginCompleteActivity.class);//关闭完成页面
                AppManager.getAppManager().finishActivity(LoginWritcodeActivity.class);//关闭验证码页面
                AppManager.getAppManager().finishActivity(LoginBindPhoneActivity.class);//关闭绑定手机页面
                AppManager.getAppManager().finishActivity(EditStudentArchiveActivity.class);//关闭当前页面
            }
        } catch (Exception e) {
            // A reply that cannot be parsed as a JSON object, or any other exception in this
            // method, is only printed, and the page stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... arg1) {
        // Shows the same generic toast whatever failure details are passed in.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled request produces no user feedback.
     */
    @Override
    public void cancel(Callback.CancelledException e) {

    }

    /**
     * @describe 页面结束
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page that onCreate started.
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGLOGINNEWSTUDENT));
    }
}
