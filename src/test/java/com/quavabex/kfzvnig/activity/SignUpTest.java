/*
 * Walks an experience sign-up form through its checks to either the result ticket or the WeChat
 * pay screen, against the test server. nameAndCode and signUp are shared with GroupTest and
 * PayTest: nameAndCode fills name and phone and starts the SMS countdown, and signUp completes a
 * form with grade and campus rows and submits without waiting. The free test checks the fields one
 * refusal at a time. The SMS code is refused only after every row is filled. The paid test opens
 * the result by order number to see the coupon, then has the same user sign up again.
 */
package com.quavabex.kfzvnig.activity;

import static com.quavabex.kfzvnig.activity.ExperienceTest.open;
import static com.quavabex.kfzvnig.activity.ExperienceTest.pick;
import static com.quavabex.kfzvnig.activity.ExperienceTest.tap;
import static com.quavabex.kfzvnig.activity.ExperienceTest.text;
import static com.quavabex.kfzvnig.activity.ExperienceTest.toast;
import static com.quavabex.kfzvnig.activity.ExperienceTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceResultDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceSignFormDetailActivity;
import com.quavabex.kfzvnig.details.group.bean.PayMessageBean;
import com.quavabex.kfzvnig.pay.WeiXinPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign up for an experience activity, its result. */
public class SignUpTest extends AppTest {

    /** Fills name and phone and asks for the SMS code, as the user does. */
    static void nameAndCode(Activity f, String name, String phone) {
        type(f, R.id.et_name, name);
        type(f, R.id.et_phone, phone);
        tap(f, R.id.ib_get_code);
        toast("验证码发送成功");
        // The button shows the countdown in seconds; 59s is accepted too, in case one tick has
        // already passed when the text is read.
        assertTrue(text(f, R.id.ib_get_code).matches("(60|59)s"));
        // While it counts down the button is not clickable, so no second code can be requested.
        assertFalse(f.findViewById(R.id.ib_get_code).isClickable());
    }

    @Test
    public void freeSignUpOpensResult() {
        String phone = "13915002001";
        signIn(phone);
        ExperienceSignFormDetailActivity f = open(ExperienceSignFormDetailActivity.class, "jhid", "7001");
        // This activity is free, so the cost reads 免费; which form rows show depends on the
        // activity.
        waitFor("form", () -> text(f, R.id.tv_cost).equals("免费"));
        // rows the activity asks for: grade, campus and school; an extra 备注 row
        assertEquals(View.VISIBLE, f.findViewById(R.id.lila_grade).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.lila_join_school).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lila_card).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.lila_address).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.lila_school).getVisibility());
        LinearLayout form = f.findViewById(R.id.lila_form);
        assertNotNull(findText(form, "备注"));

        // With nothing filled, the name is the first field refused.
        tap(f, R.id.ib_submit);
        toast("请填写姓名");
        // A ten-digit phone number is refused when a code is requested.
        type(f, R.id.et_phone, "1391500200");
        tap(f, R.id.ib_get_code);
        toast("请填写正确的手机号码");
        nameAndCode(f, "李小华", phone);
        // Sixty seconds of looper time run the countdown out, after which the button shows its
        // label again.
        idleFor(60000);
        assertEquals("获取验证码", text(f, R.id.ib_get_code));
        // Types a code that surely differs from the server's: 111111 if the server chose 000000,
        // otherwise 000000, so the wrong-code refusal further down cannot be skipped by chance.
        type(f, R.id.et_code, "000000".equals(server.code(phone)) ? "111111" : "000000");
        tap(f, R.id.ib_submit);
        // The wrong code does not stop the form yet: the grade is refused first, then the campus,
        // and the code only once every row is filled.
        toast("请选择学龄段");
        tap(f, R.id.lila_grade);
        pick("初中");
        assertEquals("初中", text(f, R.id.tv_grade));
        tap(f, R.id.ib_submit);
        toast("请选择参与校区");
        tap(f, R.id.lila_join_school);
        pick("分校区");
        // the school field suggests schools as the user types
        EditText school = f.findViewById(R.id.lila_school).findViewById(R.id.et_school);
        // Typing part of a name opens a popup of suggested schools, from which 第2实验中学 is picked.
        school.setText("实验中学");
        pick("第2实验中学");
        assertEquals("第2实验中学", school.getText().toString());
        // the picked name searches once more: its answer (that one school) comes before the form is sent
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycle_att_change);
        waitFor("suggestions for the picked name", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) ((View) findText(form, "备注").getParent()).findViewById(R.id.et_school)).setText("带水杯");
        tap(f, R.id.ib_submit);
        // Every row is valid now, so the only refusal left is the wrong code typed earlier.
        toast("验证码错误");
        type(f, R.id.et_code, server.code(phone));
        tap(f, R.id.ib_submit);
        waitFor("result opened", () -> shadowOf(f).peekNextStartedActivity() != null);

        // the result ticket
        ExperienceResultDetailActivity r = follow(f, ExperienceResultDetailActivity.class);
        // The ticket shows the name and phone entered in the form and the activity's title.
        waitFor("result", () -> text(r, R.id.tv_name).equals("李小华"));
        assertEquals(phone, text(r, R.id.tv_phone));
        assertEquals("体验课1：趣味科学", text(r, R.id.tv_action_title));
        // A free sign-up shows neither the coupon card nor the price line.
        assertEquals(View.GONE, r.findViewById(R.id.lila_card).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.lila_detail_price).getVisibility());
        // the layout and the loader show placeholders; the code comes decoded, not from a resource
        waitFor("QR", () -> shadowOf(((ImageView) r.findViewById(R.id.iv_qc)).getDrawable()).getCreatedFromResId() == -1);

        // the detail now shows the sign-up, and its button opens the same ticket
        ExperienceDetailActivity d = open(ExperienceDetailActivity.class, "jhid", "7001");
        waitFor("joined", () -> text(d, R.id.tv_join_group).equals("查看报名详情"));
        tap(d, R.id.lila_join_group);
        Intent again = shadowOf(d).getNextStartedActivity();
        assertEquals(ExperienceResultDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(r.getIntent().getStringExtra("orderno"), again.getStringExtra("orderno"));
    }

    /** Signs up for the experience activity jhid (grade and campus rows) through its form; returns the form once the order was sent. */
    static ExperienceSignFormDetailActivity signUp(String jhid, String name, String phone) {
        // Differs from GroupTest.join in the ids of the grade row and the submit button, and in
        // filling every row before the first submit. It does not wait for the next screen.
        ExperienceSignFormDetailActivity f = open(ExperienceSignFormDetailActivity.class, "jhid", jhid);
        waitFor("form", () -> text(f, R.id.tv_cost).length() > 0);
        nameAndCode(f, name, phone);
        type(f, R.id.et_code, server.code(phone));
        tap(f, R.id.lila_grade);
        pick("小学");
        tap(f, R.id.lila_join_school);
        pick("总校区");
        tap(f, R.id.ib_submit);
        return f;
    }

    @Test
    public void paidSignUpOpensWeChatPayAndResultShowsCoupon() {
        String phone = "13915002002";
        signIn(phone);
        ExperienceSignFormDetailActivity f = signUp("7002", "王小明", phone);
        // The form shows the cost as ¥99, while the pay screen in PayTest shows the same price as
        // ¥ 99.0.
        assertEquals("¥99", text(f, R.id.tv_cost));
        waitFor("pay opened", () -> shadowOf(f).peekNextStartedActivity() != null);
        Intent pay = shadowOf(f).getNextStartedActivity();
        assertEquals(WeiXinPay.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals(99.0, pay.getDoubleExtra("price", 0), 0);
        assertTrue(pay.getStringExtra("orderno").length() > 0);
        // The pay screen receives the payment parameters as a serialized PayMessageBean, whose
        // package field holds WeChat Pay's Sign=WXPay value.
        assertEquals("Sign=WXPay", ((PayMessageBean) pay.getSerializableExtra("paymessage")).getPackagestr());

        // the coupon the sign-up gave
        ExperienceResultDetailActivity r = open(ExperienceResultDetailActivity.class, "orderno", pay.getStringExtra("orderno"));
        waitFor("result", () -> r.findViewById(R.id.lila_card).getVisibility() == View.VISIBLE);
        assertEquals("恭喜您，获得代金券 1 张", text(r, R.id.tv_msg1));
        assertEquals("¥20", text(r, R.id.tv_price));
        assertEquals("代金券", text(r, R.id.tv_type));
        // The price line shows the amount as ¥99.0, unlike the form's ¥99.
        assertEquals("¥99.0", text(r, R.id.tv_detail_price));

        // a second sign-up of the same user is refused
        signUp("7002", "王小明", phone);
        toast("您已报名");
    }
}
