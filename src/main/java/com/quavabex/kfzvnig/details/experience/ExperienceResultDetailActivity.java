/*
 * Displays the detail of one order, identified by the orderno intent extra. Views are bound
 * through xUtils annotations. onCreate sets the title and issues a single GET, and success parses
 * the reply into ExpericenceResultBean and hands it to setData. setData fills a coupon card when
 * the reply has a coupon, loads the school logo, the event picture and a Base64-encoded image, and
 * shows each contact or detail row only when its value is present. Any parse or binding error
 * inside success turns into a load-failure toast.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.ExpericenceResultBean;
import com.quavabex.kfzvnig.utils.Base64ToImage;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_experience_result_detail)
public class ExperienceResultDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.lila_address)
    private LinearLayout lila_address;

    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;
    @ViewInject(R.id.lila_tel)
    private LinearLayout lila_tel;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.lila_phone)
    private LinearLayout lila_phone;

    @ViewInject(R.id.tv_schoolname)
    private TextView tv_schoolname;
    @ViewInject(R.id.lila_schoolname)
    private LinearLayout lila_schoolname;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.lila_name)
    private LinearLayout lila_name;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_vouchers_title)
    private TextView tv_vouchers_title;
    @ViewInject(R.id.tv_limit_time)
    private TextView tv_limit_time;
    @ViewInject(R.id.lila_vouchers_cost)
    private LinearLayout lila_vouchers_cost;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_msg1)
    private TextView tv_msg1;
    @ViewInject(R.id.tv_msg2)
    private TextView tv_msg2;
    @ViewInject(R.id.lila_card)
    private LinearLayout lila_card;
    @ViewInject(R.id.iv_qc)
    private ImageView iv_qc;

    @ViewInject(R.id.lila_time)
    private LinearLayout lila_time;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_detail_price)
    private TextView tv_detail_price;
    @ViewInject(R.id.lila_detail_price)
    private LinearLayout lila_detail_price;

    @ViewInject(R.id.tv_school_name)
    private TextView tv_school_name;
    @ViewInject(R.id.iv_school_pic)
    private ImageView iv_school_pic;
    @ViewInject(R.id.iv_action_pic)
    private ImageView iv_action_pic;
    @ViewInject(R.id.tv_action_title)
    private TextView tv_action_title;
    //通用页头
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lila_top)
    private LinearLayout lila_top;
    /**
     * The last parsed reply; success sets it and only setData reads it.
     */
    private ExpericenceResultBean expericenceResultBean;
    /**
     * Selects the branch in success. This class only ever assigns 1, so cases 2 and 3 do nothing.
     */
    private int getInterfaceType;
    /**
     * Set to this in onCreate, before any request, so that toasts, resources and Glide have a
     * context.
     */
    private Context mContext;
    private String orderno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    private void initData() {
        // A missing extra leaves orderno null, and null is still put into the query map.
        orderno = getIntent().getStringExtra("orderno");
        getGetExperienceResultDetail();
    }

    private void getGetExperienceResultDetail() {
        getInterfaceType = 1;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderno", orderno);
        XUtilsUtil.get("https://api.example/api/Activity/ActivityDetail", params, this);
    }


    private void initView() {
        // Relies on tv_title already being injected by the time onCreate runs.
        tv_title.setText(R.string.sign_result);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);

            // The reply is handled only when "status" is present and equals 0; otherwise the
            // server message is shown. Any exception while parsing is caught and a load error is shown.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                switch (getInterfaceType) {
                    case 1:
                        // The full reply is parsed a second time into the bean; the earlier
                        // JSONObject serves only the status check.
                        expericenceResultBean = JSON.parseObject(result, ExpericenceResultBean.class);
                        if (expericenceResultBean != null) {



                            // setData runs inside the try block. A null model, jhmodel or
                            // masterSchool therefore ends in the load-failure toast rather than a
                            // crash.
                            setData();
                        }
                        break;
                    case 2:
                    case 3:
                        break;
                }
            } else {
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void setData() {
        ExpericenceResultBean.ModelBean model = expericenceResultBean.getModel();
        ExpericenceResultBean.JhmodelBean jhmodel = expericenceResultBean.getJhmodel();

        ExpericenceResultBean.JhmodelBean.CouponBean coupon = jhmodel.getCoupon();

        ExpericenceResultBean.ModelBean.MasterSchoolBean masterSchool = model.getMasterSchool();
        // face feeds the coupon price text. A whole number drops its decimal part, so 50.0 shows
        // as 50, while 8.5 stays 8.5.
        double face = masterSchool.getFace();
        String faceStr;
        if (face % 1 == 0) {
            faceStr = Math.round(face) + "";
        } else {
            faceStr = face + "";
        }


        // Without a coupon, the card is hidden and none of its texts are set. A coupon whose type
        // is neither 1 nor 2 still shows the card, but only the expiry and title texts are filled.
        if (coupon != null) {
            lila_card.setVisibility(View.VISIBLE);
            if (coupon.getType() == 1) {
                tv_msg1.setText("恭喜您，获得代金券 1 张");
                // Type 1 shows ¥ followed by the value, for example ¥50. The ¥ is drawn at 12dp
                // and raised as superscript.
                SpannableString spannableString = new SpannableString("¥" + faceStr);
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                spannableString.setSpan(superscriptSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
                tv_type.setText("代金券");
                tv_type.setTextColor(getResources().getColor(R.color.orangeE68A2E));
                lila_vouchers_cost.setBackgroundResource(R.mipmap.icon_vouchers_result);
            } else if (coupon.getType() == 2) {
                tv_msg1.setText("恭喜您，获得折扣券1张");
                // Type 2 shows the value followed by 折, for example 8.5折, with that last character
                // at half size.
                SpannableString spannableString = new SpannableString(faceStr + "折");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                SubscriptSpan subscriptSpan = new SubscriptSpan();
                int length = spannableString.length();
                spannableString.setSpan(sizeSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
                tv_type.setText("折扣券");
                tv_type.setTextColor(getResources().getColor(R.color.green47B36B));
                lila_vouchers_cost.setBackgroundResource(R.mipmap.icon_coupon_result);
            }
            // The red span runs from index 2 to length minus 3. That covers exactly the inserted
            // addtime, which sits between the two-character prefix and the three-character suffix.
            SpannableString spannableString = new SpannableString("请于" + model.getMasterSchool().getAddtime() + "前使用");
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.redFF4C4C)), 2, spannableString.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_msg2.setText(spannableString);
            // The time row further down also writes tv_time, so it may replace this coupon end
            // time.
            tv_time.setText(coupon.getEnd_time());
            tv_vouchers_title.setText(masterSchool.getTitle());
            tv_limit_time.setText(model.getMasterSchool().getAddtime() + "前有效");
        } else {
            lila_card.setVisibility(View.GONE);
        }
        // The model's img is decoded from Base64 and shown in iv_qc, with ic_default displayed
        // until it loads.
        Glide.with(mContext).load(Base64ToImage.getBase64ToImage(expericenceResultBean.getModel().getImg())).placeholder(R.mipmap.ic_default).into(iv_qc);

        ImageUtils.loadCircleImg(iv_school_pic, jhmodel.getLogo(),
                R.mipmap.icon_school_logo, R.mipmap.icon_school_logo);
        ImageUtils.loadRoundImg(iv_action_pic, jhmodel.getImgs(), 5);
        tv_school_name.setText(masterSchool.getMname());
        tv_action_title.setText(masterSchool.getJhname());

        // From here on, each row is hidden when its source value is empty (or zero for the price)
        // and shown with that value otherwise.
        if (TextUtils.isEmpty(expericenceResultBean.getSchooladdress())) {
            lila_address.setVisibility(View.GONE);
        } else {
            lila_address.setVisibility(View.VISIBLE);
            tv_address.setText(expericenceResultBean.getSchooladdress());
        }

        if (TextUtils.isEmpty(expericenceResultBean.getSchoolphone())) {
            lila_tel.setVisibility(View.GONE);
        } else {
            lila_tel.setVisibility(View.VISIBLE);
            tv_tel.setText(expericenceResultBean.getSchoolphone());
        }


        // This writes tv_time after the coupon block, so model addtime overrides the coupon end
        // time when both exist. An empty addtime hides the row even if a coupon time was set.
        if (TextUtils.isEmpty(model.getAddtime())) {
            lila_time.setVisibility(View.GONE);
        } else {
            lila_time.setVisibility(View.VISIBLE);
            tv_time.setText(model.getAddtime());
        }


        // A price of 99 shows as ¥99 with the ¥ at half size; a price of 0 hides the row.
        if (jhmodel.getPrices() == 0) {
            lila_detail_price.setVisibility(View.GONE);
        } else {
            lila_detail_price.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("¥" + jhmodel.getPrices());
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_detail_price.setText(spannableString);
        }
        if (TextUtils.isEmpty(model.getName())) {
            lila_name.setVisibility(View.GONE);
        } else {
            lila_name.setVisibility(View.VISIBLE);
            tv_name.setText(model.getName());
        }
        if (TextUtils.isEmpty(model.getPhone())) {
            lila_phone.setVisibility(View.GONE);
        } else {
            lila_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(model.getPhone());
        }
        if (TextUtils.isEmpty(expericenceResultBean.getSchoolname())) {
            lila_schoolname.setVisibility(View.GONE);
        } else {
            lila_schoolname.setVisibility(View.VISIBLE);
            tv_schoolname.setText(expericenceResultBean.getSchoolname());
        }
    }


    @Override
    public void failed(String... error) {
        // Any request failure shows the same load-failure text as a parse error does.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * xUtils binds this handler to the back button by its view id.
     */
    @Event(R.id.ib_back)
    private void setBackOnClick(View view) {
        finish();
    }
}
