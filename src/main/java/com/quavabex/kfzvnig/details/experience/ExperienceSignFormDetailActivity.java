/*
 * Shows the sign-up form for one activity, loads that activity's settings from a web API, and
 * posts the filled form as an order. onCreate sets up the school-suggestion popup and the
 * clear-button watchers, then requests the activity detail. The single success() handler receives
 * every response and picks its branch from the shared getInterfaceType field: 1 is the activity
 * detail, 2 is school suggestions, 3 is the sent SMS code and 4 is the created order. The detail
 * response decides which optional rows are shown, which are required, which extra input rows are
 * added, and what price is shown. Submitting checks the fields against those settings, posts the
 * order, and opens either a result screen or a payment screen, depending on the price.
 */
package com.quavabex.kfzvnig.details.experience;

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

/**
 * The layout is named through the xUtils ContentView annotation, and the ViewInject fields and
 * Event methods below refer to ids in that layout.
 */
@ContentView(R.layout.activity_experiencesign_form_detail)
public class ExperienceSignFormDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnSelectFilterDetail,OnSelectSchoolFilter{


    //标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    //返回
    @Event(R.id.lila_back)
    private void backOnclick(View v) {
        finish();
    }

    /**
     * success() branches on this field's current value, so each request's callback sets it just
     * before calling success().
     */
    private int getInterfaceType;//获取数据的请求类型  1表示团购详情  2表示获取联想结果  3 获取验证码  4点击报名
    /**
     * jhid comes from the launching intent's "jhid" extra and is only used to request the detail;
     * signid is copied from the detail response when it is non-empty.
     */
    private String jhid,signid;
    /**
     * Stays null until a detail response with a non-empty jhmodel has been parsed. submitOnclick
     * checks it first and refuses to continue while it is null.
     */
    private GroupSignDetailBean groupSignDetailBean;
    /**
     * setData sets this to each extra field in turn, so after the loop it holds the last one;
     * submitOnclick uses its own local of the same name instead.
     */
    private MastertensionBean mastertensionBean;
    private int joinumber;//已经报名的人数
    /**
     * These counters come from the top level of the detail response; if a key is absent, the field
     * keeps its previous value, which starts at 0.
     */
    private int isjoin;//0未报名或未参与1已报名或已参与
    private int peoplecount;//团体人数
    /**
     * The activity itself, used as the Context for toasts, popups, the inflater and keyboard
     * hiding.
     */
    private Context mContext=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that the suggestion popup exists and the watchers are attached
        // before any response can arrive.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops a running SMS countdown so that its ticks no longer write to the button after the
        // activity is gone.
        if (cdTimer!=null)
            cdTimer.cancel();
        super.onDestroy();
    }


    /**
     * Sent as PageIndex with every suggestion search; nothing shown here changes it, so every
     * search asks for page 1.
     */
    private int pageIndex=1;//页码
    /**
     * The same list instance is handed to the suggestion popup in initView and is refilled in
     * place on each suggestion response.
     */
    private ArrayList<SearchSchoolNameBean> showSearchSchoolNameBeans=new ArrayList<SearchSchoolNameBean>();
    private SlideExperienceFromTopSchoolPopup slideExperienceFromTopSchoolPopup;

    private void initData() {
        tv_title.setText(R.string.ed_form);
        // If the extra is missing, jhid is null and is sent that way in the detail request.
        jhid = getIntent().getStringExtra("jhid");
        getGetGroupSignFormDetail();
    }

    private void getGetGroupSignFormDetail() {
        // The callback from requestCallback(1) sets this again when the response arrives, so
        // setting it here only matters until then.
        getInterfaceType=1;
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("jhid",jhid);
        XUtilsUtil.get("https://webapi.example/api/Activity/GetActivityDetailNew", m, requestCallback(1));
    }
    @ViewInject(R.id.et_name)//姓名
    private EditText et_name;
    @ViewInject(R.id.et_phone)//手机号
    private EditText et_phone;
    @ViewInject(R.id.et_code)//验证码
    private EditText et_code;
    @ViewInject(R.id.et_card)//身份证
    private EditText et_card;
    @ViewInject(R.id.et_address)//邮寄地址
    private EditText et_address;
    @ViewInject(R.id.et_school)//所在学校
    private EditText et_school;
    @ViewInject(R.id.ib_get_code)//获取验证码
    private Button ib_get_code;

    /**
     * A new timer is created after each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer cdTimer;

    @ViewInject(R.id.lila_form)
    private LinearLayout lila_form;//报名表单


    @ViewInject(R.id.lila_grade)
    private LinearLayout lila_grade;//学生年龄段
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;//学生年龄段textview
    @ViewInject(R.id.tv_title_grade)
    private TextView tv_title_grade;//学生年龄段 标题textview

    @ViewInject(R.id.lila_join_school)
    private LinearLayout lila_join_school;//参与校区
    @ViewInject(R.id.tv_join_school)
    private TextView tv_join_school;//参与校区textview
    @ViewInject(R.id.tv_title_join_school)
    private TextView tv_title_join_school;//参与校区 标题textview


    @ViewInject(R.id.lila_card)
    private LinearLayout lila_card;  //身份证
    @ViewInject(R.id.tv_title_card)
    private TextView tv_title_card;//身份证 标题textview
    @ViewInject(R.id.ib_del_card)//删除id号
    private ImageButton ib_del_card;
    @Event(R.id.ib_del_card)//删除id号
    private void delCardOnclick(View v){
        et_card.setText("");
    }

    @ViewInject(R.id.lila_address)
    private LinearLayout lila_address;//地址
    @ViewInject(R.id.tv_title_address)
    private TextView tv_title_address;//地址标题
    @ViewInject(R.id.ib_del_address)//删除地址
    private ImageButton ib_del_address;
    @Event(R.id.ib_del_address)//删除地址
    private void delAddressOnclick(View v){
        et_address.setText("");
    }


    @ViewInject(R.id.lila_school)
    private LinearLayout lila_school;//所在学校
    @ViewInject(R.id.ib_del_school)//删除学校
    private ImageButton ib_del_school;
    @Event(R.id.ib_del_school)//删除学校
    private void delSchoolOnclick(View v){
        et_school.setText("");
    }
    @ViewInject(R.id.tv_title_school)
    private TextView tv_title_school;//所在学校标题
    /**
     * Empty until a suggestion is picked. Any later edit of et_school resets it to empty through
     * the watcher, so it is only sent when the text still matches the picked suggestion.
     */
    private String schoolId="";//学校的Id


    //学生年龄段
    @Event(R.id.lila_grade)
    private void getGradeSelectOnclick(View v) {
        KeyBoardUtil.setKeyBoartHide(mContext,v);
        // An empty grade list opens no popup. Otherwise the comma-separated list becomes the
        // options, e.g. "A,B,C" gives three rows, and the choice comes back through
        // setOnSelectListener with type 1.
        if (TextUtils.isEmpty(groupSignDetailBean.getGrade())){
            return;
        }
        String[] strGrade=groupSignDetailBean.getGrade().split(",");
        SlideFromBottomPopup slideFromBottomTvWithIPopup=new SlideFromBottomPopup(mContext, Arrays.asList(strGrade),this,1);
        slideFromBottomTvWithIPopup.showPopupWindow();
    }

    //参与校区
    @Event(R.id.lila_join_school)
    private void getJoinSchoolSelectOnclick(View v) {
        KeyBoardUtil.setKeyBoartHide(mContext,v);
        // When createbytype is 1, the options are the keys of the dicSchool JSON object (type 2).
        // Otherwise they come from the comma-separated campus string (type 3). Both types write
        // the chosen name into tv_join_school.
        if (groupSignDetailBean.getCreatebytype()==1){
            Set<String> set= JSONObject.parseObject(groupSignDetailBean.getDicSchool()).keySet();
            SlideFromBottomPopup slideFromBottomTvWithIPopup=new SlideFromBottomPopup(mContext, new ArrayList<String>(set),this,2);
            slideFromBottomTvWithIPopup.showPopupWindow();
        }else{
            String[] strGradecampus=groupSignDetailBean.getCampus().split(",");
            SlideFromBottomPopup slideFromBottomTvWithIPopup=new SlideFromBottomPopup(mContext, Arrays.asList(strGradecampus),this,3);
            slideFromBottomTvWithIPopup.showPopupWindow();
        }
    }


    @Event(R.id.ib_del_code)//删除验证码
    private void delCodeOnclick(View v){
        et_code.setText("");
    }
    @ViewInject(R.id.ib_del_code)
    private ImageButton ib_del_code;

    @ViewInject(R.id.tv_cost)
    private TextView tv_cost;


    @Event(R.id.ib_get_code)
    private void getCodeOnclick(View v) {
        // The network check comes before validation, so with no connection the phone field is not
        // checked at all.
        if (!NetWorkUtil.isNetworkAvalible(mContext)){
            JpushUtil.showToast("请检查网络",mContext);
            return;
        }
        String phone=et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"请填写手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: "1380013800" (10 characters) is refused, while any 11
        // characters are accepted.
        if (phone.length()!=11){
            Toast.makeText(mContext,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        getInterfaceType=3;
        Map<String, Object> map = new HashMap<>();
        map.put("phone",phone);
        XUtilsUtil.get("https://webapi.example/api/Activity/SendMsgCode", map, requestCallback(3));
    }

    /**
     * Filled from the order response and passed to whichever screen follows a successful order.
     */
    private String orderno="";
    @Event(R.id.ib_submit)
    private void submitOnclick(View v) {
        // Checks run in a fixed order: network, loaded detail, name, phone, code, configured
        // columns, then extra fields. The first check that fails shows a toast and stops the
        // submission.
        if (!NetWorkUtil.isNetworkAvalible(mContext)){
            JpushUtil.showToast("请检查网络",mContext);
            return;
        }
        if (groupSignDetailBean==null){
            Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            return;
        }
        String name=et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(mContext,"请填写姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        String phone=et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"请填写手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        String code=et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            Toast.makeText(mContext,"请填写验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        // These default to empty strings, so columns that are hidden or not required are still
        // posted, with an empty value.
        String grade="";//学龄段
        String campus="";//校区
        String carno="";//身份证
        String address="";//地址
        String schoolname="";//学校名称
        // columnarr positions 0 to 4 and the pipe-separated columnsrequired flags both follow the
        // order grade, campus, ID card, address, school. A column's value is read and checked only
        // when its shown flag and its required flag are both "1". For example, "1|0|1|0|0" with
        // every column shown makes grade and ID card mandatory and sends the other three as empty.
        if(!TextUtils.isEmpty(groupSignDetailBean.getColumnsrequired())&&groupSignDetailBean.getColumnarr()!=null){
            // The pipe is escaped because split takes a regex. The flags string must yield at
            // least five entries, because val[0] to val[4] are indexed directly.
            String[]val=groupSignDetailBean.getColumnsrequired().split("\\|");
            if (groupSignDetailBean.getColumnarr().get(0).equals("1")&&val[0].equals("1")){//学龄段
                grade=tv_grade.getText().toString().trim();
                if (TextUtils.isEmpty(grade)){
                    Toast.makeText(mContext,"请选择学龄段",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (groupSignDetailBean.getColumnarr().get(1).equals("1")&&val[1].equals("1")){//校区
                String school=tv_join_school.getText().toString().trim();
                // The campus sent is the value stored in dicSchool under the displayed name, not
                // the name itself. When dicSchool is missing or lacks the name (a campus from the
                // comma list), the name itself is sent. An empty name blocks submission.
                JSONObject dicSchool = JSONObject.parseObject(groupSignDetailBean.getDicSchool());
                campus = dicSchool != null && dicSchool.containsKey(school) ? dicSchool.getString(school) : school;
                if (TextUtils.isEmpty(campus)){
                    Toast.makeText(mContext,"请选择参与校区",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (groupSignDetailBean.getColumnarr().get(2).equals("1")&&val[2].equals("1")){//身份证
                carno=et_card.getText().toString().trim();
                if (TextUtils.isEmpty(carno)){
                    Toast.makeText(mContext,"请填写身份证",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (groupSignDetailBean.getColumnarr().get(3).equals("1")&&val[3].equals("1")){//地址
                address=et_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)){
                    Toast.makeText(mContext,"请填写地址",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (groupSignDetailBean.getColumnarr().get(4).equals("1")&&val[4].equals("1")){//所在的学校名称
                schoolname=et_school.getText().toString().trim();
                if (TextUtils.isEmpty(schoolname)){
                    Toast.makeText(mContext,"请选择所在学校",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Built as "id|text" pairs joined by commas. For ids 7 and 9 with texts "a" and none, the
        // loop gives "7|a,9|," and the trim below gives "7|a,9|".
        String baomingitems="";

        if ( groupSignDetailBean.getMastertension()!=null){
            for (int i=0;i<groupSignDetailBean.getMastertension().size();i++){
                MastertensionBean mastertensionBean=groupSignDetailBean.getMastertension().get(i);
                // editText is filled by the row watcher in setData; a row never typed into is
                // null, which TextUtils.isEmpty treats as empty. The toast reuses the field's tips
                // text, which is also the row's hint.
                if (mastertensionBean.getIsrequired().equals("1")&& TextUtils.isEmpty(mastertensionBean.getEditText())){//必须填写
                    Toast.makeText(mContext,mastertensionBean.getTips(),Toast.LENGTH_SHORT).show();
                    return;
                }
                baomingitems+=mastertensionBean.getId()+"|"+(TextUtils.isEmpty(mastertensionBean.getEditText())?"":mastertensionBean.getEditText())+",";
            }
        }
        if (!TextUtils.isEmpty(baomingitems)&&baomingitems.endsWith(",")){
            baomingitems=baomingitems.substring(0,baomingitems.length()-1);
        }


        // The network is checked again just before posting, because the validation above may have
        // taken a while.
        if (!NetWorkUtil.isNetworkAvalible(mContext)){
            Toast.makeText(mContext,"请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        getInterfaceType=4;
        List<KeyValue> map = new ArrayList<KeyValue>();
        // The order uses the id from the parsed detail, not the jhid extra. Paytype is always "1".
        map.add(new KeyValue("Jhid",groupSignDetailBean.getId()+""));
        map.add(new KeyValue("Paytype","1"));
        map.add(new KeyValue("name",name));
        map.add(new KeyValue("phone",phone));
        map.add(new KeyValue("grade",grade));
        map.add(new KeyValue("campus",campus));
        map.add(new KeyValue("idcard",carno));
        map.add(new KeyValue("address",address));
        map.add(new KeyValue("school",schoolname));
        // Holds the id of the picked suggestion, or "" if none was picked or the name was edited since.
        map.add(new KeyValue("schoolid",schoolId));
        map.add(new KeyValue("chancetype",groupSignDetailBean.getCtype()+""));
        map.add(new KeyValue("baomingitems",baomingitems));
        map.add(new KeyValue("code",code));
        XUtilsUtil.post("https://webapi.example/api/Order/Add_Order", map, requestCallback(4));
    }

    @Override
    public void success(String json) {
        try {
            // Only a status of 0 counts as success. Any other status shows the server's message.
            // Any exception while handling is printed and swallowed, so a malformed response
            // leaves the screen as it was.
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {//获取报名表信息
                    if (jsonObject.containsKey("status"))
                        joinumber = jsonObject.getIntValue("joinumber");
                    if (jsonObject.containsKey("isjoin"))
                        isjoin = jsonObject.getIntValue("isjoin");
                    if (jsonObject.containsKey("peoplecount"))
                        peoplecount = jsonObject.getIntValue("peoplecount");
                    if (jsonObject.containsKey("signid")&&!TextUtils.isEmpty(jsonObject.getString("signid")))
                        signid = jsonObject.getString("signid");

                    // jhmodel arrives as a nested JSON string and is parsed separately. If it is
                    // empty, the earlier bean, possibly null, is kept and setData is skipped when
                    // that bean is null.
                    if (!TextUtils.isEmpty(jsonObject.getString("jhmodel")))
                        groupSignDetailBean = (GroupSignDetailBean) JSON.parseObject(jsonObject.getString("jhmodel"), GroupSignDetailBean.class);
                    if (groupSignDetailBean!=null){
                        setData();
                    }
                } else if (getInterfaceType == 2) {//联想结果
                    // Each result replaces the whole suggestion list. The popup is then shown
                    // under lila_school if it is not already open, the keyboard is hidden, and
                    // et_school is made focusable again so the user can keep typing.
                    if (jsonObject.containsKey("result") && jsonObject.getJSONArray("result") != null) {
                        List<SearchSchoolNameBean> searchSchoolNameBeans = JSON.parseArray(jsonObject.getJSONArray("result").toJSONString(), SearchSchoolNameBean.class);
                        if (searchSchoolNameBeans!=null) {
                            showSearchSchoolNameBeans.clear();
                            showSearchSchoolNameBeans.addAll(searchSchoolNameBeans);
                            slideExperienceFromTopSchoolPopup.setData(showSearchSchoolNameBeans,0);
                        }
                        if (!slideExperienceFromTopSchoolPopup.isShowing()) {
                            KeyBoardUtil.setKeyBoartHide(mContext,lila_school);
                            slideExperienceFromTopSchoolPopup.showPopupWindow(R.id.lila_school);
                            et_school.setFocusable(true);
                            et_school.setFocusableInTouchMode(true);
                        }
                    }
                } else if (getInterfaceType == 3) {
                    Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    // Starts the countdown that blocks another code request for 60 seconds.
                    startDCTime();
                }else if (getInterfaceType == 4) {
                    PayMessageBean payMessageBean=null;
                    if (!TextUtils.isEmpty(jsonObject.getString("paymessage")))
                        payMessageBean = JSON.parseObject(jsonObject.getString("paymessage"), PayMessageBean.class);
                    if (jsonObject.containsKey("orderno")&&!TextUtils.isEmpty(jsonObject.getString("orderno")))
                        orderno = jsonObject.getString("orderno");
                    // A price of 0 goes straight to the result screen with the order number. Any
                    // other price goes to the WeiXinPay screen with the payment message (null if
                    // the response had none), the order number, type 1 and the price.
                    if (groupSignDetailBean.getPrices()==0){//参与免费的跳转成功
                        Intent intent_oldbill = new Intent(this, ExperienceResultDetailActivity.class);
                        intent_oldbill.putExtra("orderno", orderno);
                        startActivity(intent_oldbill);

                    }else{//参与付费的跳转微信
                        Intent intent = new Intent(this, WeiXinPay.class);
                        intent.putExtra("paymessage", payMessageBean);
                        intent.putExtra("orderno",orderno);
                        intent.putExtra("type", 1);
                        intent.putExtra("price", groupSignDetailBean.getPrices());
                        startActivity(intent);
                    }
                }
            }else{
                Toast.makeText(mContext,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the detail settings to the form. The columnarr and columnsrequired strings control
     * the five fixed rows, each extra field adds one inflated row to lila_form, and the price
     * label is set at the end.
     */
    private void setData() {
        if (groupSignDetailBean.getColumnarr()!=null) {
            // columnarr must hold at least five entries; positions 0 to 4 map to the rows in the
            // order listed in submitOnclick.
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(0), lila_grade);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(1), lila_join_school);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(2), lila_card);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(3), lila_address);
            setLilaVisibleOrGone(groupSignDetailBean.getColumnarr().get(4), lila_school);
        }
        if (!TextUtils.isEmpty(groupSignDetailBean.getColumnsrequired())) {
            String[] val = groupSignDetailBean.getColumnsrequired().split("\\|");//必填
            setTVVisibleOrGone(val[0], tv_title_grade);
            setTVVisibleOrGone(val[1], tv_title_join_school);
            setTVVisibleOrGone(val[2], tv_title_card);
            setTVVisibleOrGone(val[3], tv_title_address);
            setTVVisibleOrGone(val[4], tv_title_school);
        }
        if (groupSignDetailBean.getMastertension()!=null){
            for (int i=0;i<groupSignDetailBean.getMastertension().size();i++){

                // Each extra field gets its own row. The local et_school and ib_del_school here
                // hide the fixed school fields, so the listeners below only touch this row's
                // views.
                View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_mastertension, null);
                TextView tv_title_school_must = (TextView) view.findViewById(R.id.tv_title_school_must);
                TextView tv_title_school = (TextView) view.findViewById(R.id.tv_title_school);
                EditText et_school = (EditText) view.findViewById(R.id.et_school);
                ImageButton ib_del_school = (ImageButton) view.findViewById(R.id.ib_del_school);
                ib_del_school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_school.setText("");
                    }
                });
                mastertensionBean=groupSignDetailBean.getMastertension().get(i);
                // Only "0" hides the required marker. INVISIBLE rather than GONE keeps the
                // marker's space, so the row titles stay aligned.
                if (mastertensionBean.getIsrequired().equals("0")){
                    tv_title_school_must.setVisibility(View.INVISIBLE);
                }else{
                    tv_title_school_must.setVisibility(View.VISIBLE);
                }
                tv_title_school.setText(mastertensionBean.getColumnchname());
                et_school.setHint(mastertensionBean.getTips());
                // Captures this row's index so that its watcher writes to its own entry in the
                // mastertension list, which submitOnclick reads back.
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
                        if (TextUtils.isEmpty(s.toString().trim())){
                            ib_del_school.setVisibility(View.GONE);
                        }else{
                            ib_del_school.setVisibility(View.VISIBLE);
                        }
                        // The trimmed text is stored, so a row holding only spaces counts as empty
                        // when submitting.
                        groupSignDetailBean.getMastertension().get(finalI).setEditText(et_school.getText().toString().trim());
                    }
                });
                lila_form.addView(view);
            }
        }
        if (groupSignDetailBean.getPrices()!=0){
            // The span covers only character 0, so the currency sign is drawn at half size and the
            // formatted amount after it at full size. A price of 0 shows the free label instead.
            SpannableString spannableString=new SpannableString("¥"+ StringUtils.getCount(groupSignDetailBean.getPrices()+""));
            spannableString.setSpan(new RelativeSizeSpan(0.5f),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_cost.setText(spannableString);
        }else{
            tv_cost.setText("免费");
        }
    }

    /**
     * Only "0" hides the view; any other value, such as "1" or "2", shows it. A null value throws.
     */
    private void setTVVisibleOrGone(String val,TextView textView){
        if (val.equals("0"))
            textView.setVisibility(View.GONE);
        else
            textView.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as setTVVisibleOrGone, applied to a whole row.
     */
    private void setLilaVisibleOrGone(String val,LinearLayout lila){
        if (val.equals("0"))
            lila.setVisibility(View.GONE);
        else
            lila.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the code button for 60 seconds and shows the remaining seconds on it, updating once
     * per second; onFinish restores the label and the click.
     */
    private void startDCTime() {
        ib_get_code.setClickable(false);
        cdTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59999 ms shows "59s".
                long count = millisUntilFinished / 1000;
                ib_get_code.setText(count + "s");
            }

            public void onFinish() {
                ib_get_code.setText(getString(R.string.get_code));
                ib_get_code.setClickable(true);
                cdTimer.cancel();
            }
        };
        cdTimer.start();
    }

    @Override
    public void failed(String... errMsg) {
        Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void setOnSelectListener(String value, int type) {
        //年龄段选择
        if (type==1) {
            tv_grade.setText(value);
        }else if (type==2){//校区选择
            tv_join_school.setText(value);
        }else if (type==3){//校区选择
            tv_join_school.setText(value);
        }
    }

    @Override
    public void setOnSelectSchoolListener(SearchSchoolNameBean searchSchoolNameBean) {
        // setText fires the et_school watcher, which clears schoolId and starts a new search. The
        // id must therefore be assigned after setText, or the watcher would wipe it.
        et_school.setText(searchSchoolNameBean.getName());
        schoolId= searchSchoolNameBean.getId();
    }

    private void initView() {
        // Created before the watchers because the school watcher dismisses this popup whenever the
        // field becomes empty.
        slideExperienceFromTopSchoolPopup=new SlideExperienceFromTopSchoolPopup(mContext,showSearchSchoolNameBeans,this);

        // Each watcher shows its clear button only while its field has non-blank text. The
        // et_school watcher also drives the school suggestions.
        addTextChangeListener(et_name,ib_del_name);
        addTextChangeListener(et_phone,ib_del_phone);
        addTextChangeListener(et_card,ib_del_card);
        addTextChangeListener(et_school,ib_del_school);
        addTextChangeListener(et_address,ib_del_address);
        addTextChangeListener(et_code,ib_del_code);

    }

    @ViewInject(R.id.ib_del_name)//删除姓名
    private ImageButton ib_del_name;
    @Event(R.id.ib_del_name)//删除姓名
    private void delNameOnclick(View v){
        et_name.setText("");
    }

    @ViewInject(R.id.ib_del_phone)//删除手机号码
    private ImageButton ib_del_phone;
    @Event(R.id.ib_del_phone)//删除手机号码
    private void delPhoneOnclick(View v){
        et_phone.setText("");
    }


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
                String val=s.toString().trim();
                // Any edit, including one made by setOnSelectSchoolListener, drops the picked id
                // before anything else runs.
                if (tv==et_school)
                    schoolId="";
                if (TextUtils.isEmpty(val)){
                    ib_del.setVisibility(View.GONE);
                    // Clearing the school text closes an open suggestion list instead of searching
                    // with an empty key.
                    if (tv==et_school){//联想结果消失
                        if (slideExperienceFromTopSchoolPopup!=null&&slideExperienceFromTopSchoolPopup.isShowing())
                            slideExperienceFromTopSchoolPopup.dismiss();
                    }
                }else{
                    ib_del.setVisibility(View.VISIBLE);
                    if (tv==et_school){//学校
                        // A search is sent on every change of non-blank text, using the trimmed
                        // value as seachKey.
                        getGetSeachThinkResult(val);
                    }
                }
            }
        });

    }
    private void getGetSeachThinkResult(String searchVal) {
        // The callback from requestCallback(2) sets this again when its response arrives.
        getInterfaceType=2;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("PageIndex",pageIndex);
        map.put("seachKey",searchVal);
        XUtilsUtil.get("https://webapi.example/api/SchoolData/GetSeachThinkResult", map, requestCallback(2));
    }

    /**
     * Wraps each request so that its success sets getInterfaceType to that request's own type just
     * before delegating. This keeps responses routed to the right branch when requests overlap,
     * for example a suggestion search still in flight when the order is submitted. Failure and
     * cancel pass straight through without touching the type.
     */
    private XUtilsUtil.GetDataCallback requestCallback(final int type) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String json) {
                getInterfaceType=type;
                ExperienceSignFormDetailActivity.this.success(json);
            }

            @Override
            public void failed(String... errMsg) {
                ExperienceSignFormDetailActivity.this.failed(errMsg);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                ExperienceSignFormDetailActivity.this.cancel(cex);
            }
        };
    }


}
