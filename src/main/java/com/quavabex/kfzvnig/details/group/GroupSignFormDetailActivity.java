/*
 * Loads one group-signup activity by the jhid extra and builds a signup form from the reply.
 * Server flags show or hide the five standard rows and mark them required, and one extra row is
 * added for each custom item. It also sends an SMS code and then runs a one-minute countdown on
 * the code button. Typing a school name searches for matching schools and shows them in a
 * drop-down popup. On submit it checks the fields and posts an order, then opens either a result
 * screen for a free activity or the WeChat pay screen. Every reply goes through success(), which
 * picks its handling from getInterfaceType, and the detail reply must arrive before the form and
 * its pickers have data.
 */
package com.quavabex.kfzvnig.details.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.MastertensionBean;
import com.quavabex.kfzvnig.details.experience.bean.SearchSchoolNameBean;
import com.quavabex.kfzvnig.details.experience.interfaces.OnSelectFilterDetail;
import com.quavabex.kfzvnig.details.experience.interfaces.OnSelectSchoolFilter;
import com.quavabex.kfzvnig.details.group.bean.GroupSignDetailBean;
import com.quavabex.kfzvnig.details.group.bean.PayMessageBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.pay.WeiXinPay;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.SlideExperienceFromTopSchoolPopup;
import com.quavabex.kfzvnig.view.SlideFromBottomPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** @Description编写报名表
 *
 */
@ContentView(R.layout.activity_groupsign_form_detail)
public class GroupSignFormDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnSelectFilterDetail, OnSelectSchoolFilter {
    /**
     * The activity itself, used as the context for toasts, popups and inflating rows.
     */
    private Context mContext = this;
    /**
     * Container that setData appends one inflated row to for each custom item.
     */
    @ViewInject(R.id.lila_form)
    private LinearLayout lila_form;

    /**
     * Read from the launching intent's "jhid" extra and sent as the only parameter of the detail
     * request; it is null when the extra is absent.
     */
    private String jhid;
    /**
     * Parsed from the detail reply's jhmodel and null until that reply arrives; submit stops with
     * a toast while it is still null.
     */
    private GroupSignDetailBean groupSignDetailBean;
    /**
     * Every request except the school search sets this just before it is sent, and success() reads
     * each reply by the value held when the reply arrives: 1 detail, 2 school search (set only
     * while its own reply is read), 3 code, 4 order.
     */
    private int getInterfaceType;//1.获取详情 2.模糊搜索 3.获取验证码 4.下单

    /**
     * Not changed anywhere here, so every school search asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * Given to the search popup when it is built and refilled in place on each search reply, so
     * the popup and this activity see the same list.
     */
    private ArrayList<SearchSchoolNameBean> showSearchSchoolNameBeans = new ArrayList<>();
    private SlideExperienceFromTopSchoolPopup slideExperienceFromTopSchoolPopup;

    /**
     * Scratch holder for the custom item that setData's loop is handling; after the loop it holds
     * the last one.
     */
    private MastertensionBean mastertensionBean;
    @ViewInject(R.id.tv_title_grade)
    private TextView tv_title_grade;

    //FindViewById
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.ib_del_name)
    private ImageButton ib_del_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.ib_del_phone)
    private ImageButton ib_del_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.ib_del_code)
    private ImageButton ib_del_code;
    @ViewInject(R.id.ib_get_code)
    private Button ib_get_code;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.lila_grade)
    private LinearLayout lila_grade;
    @ViewInject(R.id.lila_join_school)
    private LinearLayout lila_join_school;
    @ViewInject(R.id.tv_title_join_school)
    private TextView tv_title_join_school;
    @ViewInject(R.id.tv_join_school)
    private TextView tv_join_school;
    @ViewInject(R.id.et_card)
    private EditText et_card;
    @ViewInject(R.id.ib_del_card)
    private ImageButton ib_del_card;
    @ViewInject(R.id.tv_title_card)
    private TextView tv_title_card;
    @ViewInject(R.id.lila_card)
    private LinearLayout lila_card;
    @ViewInject(R.id.tv_title_address)
    private TextView tv_title_address;
    @ViewInject(R.id.lila_address)
    private LinearLayout lila_address;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.ib_del_address)
    private ImageButton ib_del_address;
    @ViewInject(R.id.et_school)
    private EditText et_school;//所在学校
    @ViewInject(R.id.ib_del_school)
    private ImageButton ib_del_school;//所在学校
    @ViewInject(R.id.tv_title_school)
    private TextView tv_title_school;
    @ViewInject(R.id.lila_school)
    private LinearLayout lila_school;
    @ViewInject(R.id.tv_cost)
    private TextView tv_cost;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_title_name)
    private TextView tv_title_name;


    /**
     * Sent as schoolid with the order. It is only set when a school is picked from the search
     * popup, and any later change to the school text clears it.
     */
    private String schoolId = "";
    /**
     * Filled from the detail reply, along with the next three fields.
     */
    private int joinumber;
    private int isjoin;
    private int peoplecount;
    private String signid;
    /**
     * Set from the order reply when it holds a non-empty orderno, and passed on to the result or
     * pay screen.
     */
    private String orderno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, so the text watchers and the search popup exist before
        // the detail request is sent.
        initView();
        initData();
    }

    private void initData() {
        tv_title.setText(R.string.ed_form);
        jhid = getIntent().getStringExtra("jhid");
        getGetGroupSignFormDetail();
    }

    /**
     * 获取团报详情
     */
    private void getGetGroupSignFormDetail(){
        // Set before sending so that success() reads the reply as the detail.
        getInterfaceType = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("jhid",jhid);
        XUtilsUtil.get("https://webapi.eduapp.example/api/Activity/GetActivityDetailNew",params, this);
    }

    private void initView() {
        // This activity is the popup's OnSelectSchoolFilter, so a picked school comes back through
        // setOnSelectSchoolListener.
        slideExperienceFromTopSchoolPopup = new SlideExperienceFromTopSchoolPopup(mContext,showSearchSchoolNameBeans,this);
        // Each field is paired with its clear button, which the watcher shows only while the
        // trimmed text is non-empty.
        addTextChangeListener(et_name, ib_del_name);
        addTextChangeListener(et_phone, ib_del_phone);
        addTextChangeListener(et_card, ib_del_card);
        addTextChangeListener(et_school, ib_del_school);
        addTextChangeListener(et_address, ib_del_address);
        addTextChangeListener(et_code, ib_del_code);
    }

    /**
     * et添加文本监听器
     * @param tv
     * @param ib_del
     */
    private void addTextChangeListener(final EditText tv, final ImageButton ib_del){
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the school text clears schoolId, including the setText done after a
                // school is picked from the popup.
                if(tv == et_school){
                    schoolId = "";
                }
                // Trimmed, so text made only of spaces counts as empty and hides the clear button.
                String content = s.toString().trim();
                if(TextUtils.isEmpty(content)){
                    ib_del.setVisibility(View.GONE);
                    // Emptying the school text also closes the result popup if it is open.
                    if(tv == et_school && slideExperienceFromTopSchoolPopup != null && slideExperienceFromTopSchoolPopup.isShowing()){
                        slideExperienceFromTopSchoolPopup.dismiss();
                    }
                }else {
                    ib_del.setVisibility(View.VISIBLE);
                    if(tv == et_school){//获取模糊下拉
                        // Each non-empty edit sends its own search, so typing three characters
                        // sends three searches with the text so far.
                        getGetSeachThinkResult(content);
                    }
                }
            }
        });
    }

    /**
     * 模糊查询
     * @param content
     */
    private void getGetSeachThinkResult(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex",pageIndex);
        params.put("seachKey",content);
        // Uses its own callback instead of this, so the reply is not read by whatever type a
        // pending detail, code or order request has set.
        XUtilsUtil.get("https://webapi.eduapp.example/api/SchoolData/GetSeachThinkResult",params, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                // The previous type is saved and put back after the shared handler runs, so a
                // request still in flight keeps its type for its own reply.
                int pendingType = getInterfaceType;
                getInterfaceType = 2;
                GroupSignFormDetailActivity.this.success(result);
                getInterfaceType = pendingType;
            }

            @Override
            public void failed(String... args) {
                // Failure and cancel go to the activity's handlers, so a failed search shows the
                // same load-failure toast as any other request.
                GroupSignFormDetailActivity.this.failed(args);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                GroupSignFormDetailActivity.this.cancel(cex);
            }
        });
    }

    @Override
    public void success(String result) {
        try{
            // A reply counts as success only with status present and equal to 0; any parse or
            // field exception is caught below and only printed, with no toast.
            JSONObject jsonObject = JSONObject.parseObject(result);
            if(jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0){
                if(getInterfaceType == 1){//获取团报报名详情
                    if(jsonObject.containsKey("status")){
                        joinumber = jsonObject.getIntValue("joinumber");
                    }
                    if(jsonObject.containsKey("isjoin")){
                        isjoin = jsonObject.getIntValue("isjoin");
                    }
                    if(jsonObject.containsKey("peoplecount")){
                        peoplecount = jsonObject.getIntValue("peoplecount");
                    }
                    // signid is replaced only by a non-empty value, so an empty one keeps the
                    // earlier value.
                    if(jsonObject.containsKey("signid") && !TextUtils.isEmpty(jsonObject.getString("signid"))){
                        signid = jsonObject.getString("signid");
                    }
                    // Without jhmodel the bean keeps its old value, which is null on first load,
                    // and setData is then skipped.
                    if(!TextUtils.isEmpty(jsonObject.getString("jhmodel"))){
                        groupSignDetailBean = JSON.parseObject(jsonObject.getString("jhmodel"),GroupSignDetailBean.class);
                    }
                    if(groupSignDetailBean != null){
                        setData();
                    }
                }else if(getInterfaceType == 2 ){//模糊查询
                    if(jsonObject.containsKey("result") && jsonObject.getJSONArray("result") != null){
                        // The result array is serialised again and parsed into a list of school
                        // beans.
                        List<SearchSchoolNameBean> bestThinkResultBeans = (List<SearchSchoolNameBean>) JSON.parseArray(jsonObject.getJSONArray("result").toJSONString(), SearchSchoolNameBean.class);
                        if (bestThinkResultBeans != null) {
                            // Cleared and refilled in place because the popup holds this same
                            // list; setData then redraws it.
                            showSearchSchoolNameBeans.clear();
                            showSearchSchoolNameBeans.addAll(bestThinkResultBeans);
                            slideExperienceFromTopSchoolPopup.setData(showSearchSchoolNameBeans,0);
                        }
                        // The popup is opened only if it is closed. The keyboard is hidden first,
                        // and the school field is made focusable again afterwards.
                        if(!slideExperienceFromTopSchoolPopup.isShowing()){
                            KeyBoardUtil.setKeyBoartHide(mContext,lila_school);
                            slideExperienceFromTopSchoolPopup.showPopupWindow(R.id.lila_school);
                            et_school.setFocusable(true);
                            et_school.setFocusableInTouchMode(true);
                        }
                    }
                }else if(getInterfaceType == 3){//获取验证码
                    Toast.makeText(mContext,"验证码发送成功",Toast.LENGTH_SHORT).show();
                    // The countdown starts only after the code request returns status 0.
                    startDCTime();
                }else if(getInterfaceType == 4){//去支付并下单
                    // Stays null when the reply has no paymessage and is passed to the pay screen
                    // as it is.
                    PayMessageBean payMessageBeans = null;
                    if(!TextUtils.isEmpty(jsonObject.getString("paymessage"))){
                        payMessageBeans = JSON.parseObject(jsonObject.getString("paymessage"),PayMessageBean.class);
                    }
                    if(jsonObject.containsKey("orderno") && !TextUtils.isEmpty(jsonObject.getString("orderno"))){
                        orderno = jsonObject.getString("orderno");
                    }
                    // A price of 0 opens the result screen with just the order number; any other
                    // price opens the pay screen with the payment message, order number, type 2
                    // and the price.
                    if(groupSignDetailBean.getPrices() == 0){
                        Intent intent = new Intent(this,GroupSignResultDetailActivity.class);
                        intent.putExtra("orderno",orderno);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this,WeiXinPay.class);
                        intent.putExtra("paymessage",payMessageBeans);
                        intent.putExtra("orderno",orderno);
                        intent.putExtra("type", 2);
                        intent.putExtra("price",groupSignDetailBean.getPrices());
                        startActivity(intent);
                    }
                }
            }else {
                // For a non-zero or missing status, the server's message is shown.
                Toast.makeText(mContext,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置详情数据
     */
    private void setData() {
        // Entries 0 to 4 of columnarr stand for the grade, join-school, ID card, address and
        // school rows, in that order; a list with fewer than five entries throws, and success()
        // catches it.
        if(groupSignDetailBean.getColumnarr() != null){
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(0),lila_grade);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(1),lila_join_school);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(2),lila_card);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(3),lila_address);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(4),lila_school);
        }

        if(!TextUtils.isEmpty(groupSignDetailBean.getColumnsrequired())){
            // Required flags are split on "|" in the same order, so "1|0|0|1|0" shows the required
            // mark only on the grade and address titles; fewer than five parts throws and ends
            // setData early.
            String[] isMustAll = groupSignDetailBean.getColumnsrequired().split("\\|");
            setTVVisibleOrGone(isMustAll[0],tv_title_grade);
            setTVVisibleOrGone(isMustAll[1],tv_title_join_school);
            setTVVisibleOrGone(isMustAll[2],tv_title_card);
            setTVVisibleOrGone(isMustAll[3],tv_title_address);
            setTVVisibleOrGone(isMustAll[4],tv_title_school);
        }
        if(groupSignDetailBean.getMastertension() != null){
            for(int i = 0; i < groupSignDetailBean.getMastertension().size(); i++){
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent and added to lila_form at the end of each pass.
                View view = layoutInflater.inflate(R.layout.item_mastertension,null);
                TextView tv_title_school_must = (TextView) view.findViewById(R.id.tv_title_school_must);
                TextView tv_title_school = (TextView) view.findViewById(R.id.tv_title_school);
                // These locals shadow the fields of the same name and belong to this row only.
                final EditText et_school = (EditText) view.findViewById(R.id.et_school);
                final ImageButton ib_del_school = (ImageButton) view.findViewById(R.id.ib_del_school);
                ib_del_school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_school.setText("");
                    }
                });
                mastertensionBean = groupSignDetailBean.getMastertension().get(i);
                // An isrequired of "0" hides the mark with INVISIBLE, which keeps its space so the
                // titles stay aligned; any other value shows it.
                if(mastertensionBean.getIsrequired().equals("0")){
                    tv_title_school_must.setVisibility(View.INVISIBLE);
                }else {
                    tv_title_school_must.setVisibility(View.VISIBLE);
                }
                tv_title_school.setText(mastertensionBean.getColumnchname());
                et_school.setHint(mastertensionBean.getTips());

                // The index is copied so that each row's watcher writes its trimmed text back to
                // its own item, which submit later reads through getEditText.
                final int finalI = i;
                et_school.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(TextUtils.isEmpty(s.toString().trim())){
                            ib_del_school.setVisibility(View.GONE);
                        }else {
                            ib_del_school.setVisibility(View.VISIBLE);
                        }
                        groupSignDetailBean.getMastertension().get(finalI).setEditText(et_school.getText().toString().trim());
                    }
                });
                lila_form.addView(view);
            }
        }

        // A non-zero price is shown as "¥" plus StringUtils.getCount of the price, with the first
        // character, the "¥", at half size; a price of 0 shows "免费".
        if(groupSignDetailBean.getPrices() != 0){
            SpannableString spannableString = new SpannableString("¥" + StringUtils.getCount(groupSignDetailBean.getPrices()+""));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_cost.setText(spannableString);
        }else{
            tv_cost.setText("免费");
        }
    }

    /**
     * 根据传进来的标志，判断是否显示隐藏布局
     * @param s
     * @param lila
     */
    private void setLilaVisibleOrGone(String s, LinearLayout lila) {
        // Only the exact string "0" hides the row; any other value, such as "2", shows it.
        if(s.equals("0")){
            lila.setVisibility(View.GONE);
        }else {
            lila.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据传进来的标志，显示或者隐藏tv标签
     * @param s
     * @param tv
     */
    private void setTVVisibleOrGone(String s, TextView tv) {
        // Same rule as setLilaVisibleOrGone, applied to a required-mark title.
        if(s.equals("0")){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failed(String... args) {
        // The same toast is shown for every request type, including searches.
        Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
    /**
     * Clearing the text sets off the field's watcher, which hides this button again.
     */
    @Event(R.id.ib_del_name)
    private void delNameOnclick(View view){
        et_name.setText("");
    }
    @Event(R.id.ib_del_card)
    private void delCardOnclick(View view){
        et_card.setText("");
    }
    @Event(R.id.ib_del_phone)
    private void delPhoneOnclick(View view){
        et_phone.setText("");
    }
    /**
     * Clearing the school text also clears schoolId and closes the search popup through the
     * watcher.
     */
    @Event(R.id.ib_del_school)
    private void delSchoolOnclick(View view){
        et_school.setText("");
    }
    @Event(R.id.ib_del_code)
    private void delCodeOnclick(View view){
        et_code.setText("");
    }
    @Event(R.id.ib_del_address)
    private void delAddressOnclick(View view){
        et_address.setText("");
    }
    @Event(R.id.lila_grade_select)
    private void getGradeSelectOnclick(View view){
        // The keyboard is hidden first. An empty grade string opens no picker; otherwise the comma
        // list becomes the options, so "a,b" gives two choices routed back with type 1.
        KeyBoardUtil.setKeyBoartHide(mContext,view);
        if(TextUtils.isEmpty(groupSignDetailBean.getGrade())){
            return;
        }
        String[] split = groupSignDetailBean.getGrade().split(",");
        SlideFromBottomPopup slideFromBottomPopup = new SlideFromBottomPopup(mContext,Arrays.asList(split),this,1);
        slideFromBottomPopup.showPopupWindow();
    }
    @Event(R.id.lila_join_school_select)
    private void getJoinSchoolSelectOnclick(View view){
        KeyBoardUtil.setKeyBoartHide(mContext,view);
        // When createbytype is 1, the options are the keys of the dicSchool JSON, sent back with
        // type 2. Otherwise they are the comma-split campus list, sent back with type 3; at submit
        // a key found in dicSchool is turned into its value.
        if(groupSignDetailBean.getCreatebytype() == 1){
            JSONObject jsonObject = JSONObject.parseObject(groupSignDetailBean.getDicSchool());
            Set<String> strings = jsonObject.keySet();
            SlideFromBottomPopup slideFromBottomPopup = new SlideFromBottomPopup(mContext,new ArrayList<String>(strings),this,2);
            slideFromBottomPopup.showPopupWindow();
        }else {
            String[] split = groupSignDetailBean.getCampus().split(",");
            SlideFromBottomPopup slideFromBottomPopup = new SlideFromBottomPopup(mContext,Arrays.asList(split),this,3);
            slideFromBottomPopup.showPopupWindow();
        }
    }

    @Event(R.id.ib_get_code)
    private void getCodeOnclick(View view){
        // Checks the network, then that the trimmed phone is non-empty and exactly 11 characters
        // long; only the length is checked, so a 10-character entry is refused.
        if(!NetWorkUtil.isNetworkAvalible(mContext)){
            JpushUtil.showToast("请检查网络",mContext);
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"请填写手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone.length() != 11){
            Toast.makeText(mContext,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }

        // The type is set only after all checks pass, right before the request is sent.
        getInterfaceType = 3;
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        XUtilsUtil.get("https://webapi.eduapp.example/api/Activity/SendMsgCode",params, this);
    }

    @Event(R.id.tv_submit)
    private void submitOnclick(View view){
        String name = "";
        String phone = "";
        String code = "";
        String grade = "";
        String campus = "";
        String card = "";
        String address = "";
        String school = "";
        if(!NetWorkUtil.isNetworkAvalible(mContext)){
            JpushUtil.showToast("请检查网络",mContext);
            return;
        }

        name = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(mContext,"请填写姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"请填写手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        code = et_code.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            Toast.makeText(mContext,"请填写验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if(groupSignDetailBean == null){
            Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(groupSignDetailBean.getColumnsrequired()) && groupSignDetailBean.getColumnarr() != null){
            String[] isMustAll = groupSignDetailBean.getColumnsrequired().split("\\|");
            // A standard value is read and checked only when its row is both shown ("1") and
            // required ("1"); in every other case that field is sent as an empty string.
            if(groupSignDetailBean.getColumnarr().get(0).equals("1") && isMustAll[0].equals("1")){
                grade = tv_grade.getText().toString().trim();
                if(TextUtils.isEmpty(grade)){
                    Toast.makeText(mContext,"请选择学龄段",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(groupSignDetailBean.getColumnarr().get(1).equals("1") && isMustAll[1].equals("1")){
                String s = tv_join_school.getText().toString().trim();
                // The chosen join-school text is looked up as a key in dicSchool, and its mapped
                // value is sent as campus. When dicSchool is missing or lacks the text (a campus
                // from the comma list), the text itself is sent. An empty campus stops the submit.
                JSONObject jsonObject = JSONObject.parseObject(groupSignDetailBean.getDicSchool());
                campus = jsonObject != null && jsonObject.containsKey(s) ? jsonObject.getString(s) : s;
                if(TextUtils.isEmpty(campus)){
                    Toast.makeText(mContext,"请选择参与校区",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(groupSignDetailBean.getColumnarr().get(2).equals("1") && isMustAll[2].equals("1")){
                card = et_card.getText().toString().trim();
                if(TextUtils.isEmpty(card)){
                    Toast.makeText(mContext,"请填写身份证",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(groupSignDetailBean.getColumnarr().get(3).equals("1") && isMustAll[3].equals("1")){
                address = et_address.getText().toString().trim();
                if(TextUtils.isEmpty(address)){
                    Toast.makeText(mContext,"请填写地址",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(groupSignDetailBean.getColumnarr().get(4).equals("1") && isMustAll[4].equals("1")){
                school = et_school.getText().toString().trim();
                if(TextUtils.isEmpty(school)){
                    Toast.makeText(mContext,"请选择所在学校",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        String baomingitems = "";
        // Custom items become id|text pairs joined by commas; for example, item 7 with "abc" and
        // item 9 left empty give "7|abc,9|". A required item with no text stops the submit and
        // shows its tips.
        if(groupSignDetailBean.getMastertension() != null){

            for(int i = 0; i < groupSignDetailBean.getMastertension().size(); i++){
                MastertensionBean mastertensionBean = groupSignDetailBean.getMastertension().get(i);
                if(mastertensionBean.getIsrequired().equals("1") && TextUtils.isEmpty(mastertensionBean.getEditText())){
                    Toast.makeText(mContext,mastertensionBean.getTips(),Toast.LENGTH_SHORT).show();
                    return;
                }
                baomingitems = baomingitems + mastertensionBean.getId() + "|" + (TextUtils.isEmpty(mastertensionBean.getEditText()) ? "" : mastertensionBean.getEditText())+ ",";
            }
        }
        // Drops the trailing comma left by the loop.
        if(!TextUtils.isEmpty(baomingitems) && baomingitems.endsWith(",")){
            baomingitems = baomingitems.substring(0,baomingitems.length()-1);
        }

        // The network is checked a second time just before the post.
        if(!NetWorkUtil.isNetworkAvalible(mContext)){
            Toast.makeText(mContext,"请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before posting so that success() reads the reply as an order.
        getInterfaceType = 4;
        List<KeyValue> paramas = new ArrayList<>();
        paramas.add(new KeyValue("Jhid", groupSignDetailBean.getId()+""));
        // Paytype is always "1" here, and chancetype comes from the detail's ctype.
        paramas.add(new KeyValue("Paytype", "1"));
        paramas.add(new KeyValue("name", name));
        paramas.add(new KeyValue("phone", phone));
        paramas.add(new KeyValue("grade", grade));
        paramas.add(new KeyValue("campus", campus));
        paramas.add(new KeyValue("idcard", card));
        paramas.add(new KeyValue("address", address));
        paramas.add(new KeyValue("school", school));
        paramas.add(new KeyValue("schoolid", schoolId));
        paramas.add(new KeyValue("chancetype", groupSignDetailBean.getCtype()+""));
        paramas.add(new KeyValue("baomingitems", baomingitems));
        paramas.add(new KeyValue("code", code));
        // Sent as a POST of form key/value pairs.
        XUtilsUtil.post("https://webapi.eduapp.example/api/Order/Add_Order",paramas, this);
    }

//倒计时类
    private CountDownTimer cdTimer;
    private void startDCTime(){
        // The button stays unclickable until the countdown ends.
        ib_get_code.setClickable(false);
            // Counts 60 seconds in 1-second steps. Integer division drops the fraction, so 42500
            // ms left shows "42s".
            cdTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // 每隔countDownInterval毫秒会回调一次onTick()方法
                    long l = millisUntilFinished / 1000;
                    ib_get_code.setText(l+"s");
                }

                // Puts back the button's normal label and makes it clickable again.
                public void onFinish() {
                    ib_get_code.setText(getString(R.string.get_code));
                    ib_get_code.setClickable(true);
                    cdTimer.cancel();
                }
            };//总时间为1分钟,间隔1秒

            cdTimer.start();

    }


    @Override
    public void setOnSelectListener(String grade, int type) {
        // The picker's type says which field gets the value: 1 goes to grade, while 2 and 3 both
        // go to the join-school text.
        if(type == 1){
            tv_grade.setText(grade);
        }else if (type == 2){
            tv_join_school.setText(grade);
        }else if (type == 3){
            tv_join_school.setText(grade);
        }
    }

    @Override
    public void setOnSelectSchoolListener(SearchSchoolNameBean bestThinkResultBean) {
        // Setting the text passes through the et_school watcher, which clears schoolId and sends
        // another search with the chosen name, so schoolId is set only afterwards.
        et_school.setText(bestThinkResultBean.getName());
        schoolId = bestThinkResultBean.getId();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped so that its callbacks do not update the button after the activity
        // is destroyed.
        if(cdTimer != null){
            cdTimer.cancel();
        }
        super.onDestroy();
    }

    @Event(R.id.ib_back)
    private void backOnclick(View view){
        finish();
    }
}
