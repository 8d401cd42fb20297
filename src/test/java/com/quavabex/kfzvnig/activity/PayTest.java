/*
 * Checks what follows a WeChat Pay answer for each kind of order. wechatAnswers builds the intent
 * the WeChat SDK would deliver to WXPayEntryActivity, and a real sign-up or payScreen opens
 * WeiXinPay before it. The answer carries no order number, so the order and type the result uses
 * come from the pay screen opened just before. A successful answer closes the pay screen and,
 * after a delay the tests wait out with idleFor, opens the matching result for experience and
 * group orders. Type 3 and a cancelled payment open nothing.
 */
package com.quavabex.kfzvnig.activity;

import static com.quavabex.kfzvnig.activity.ExperienceTest.tap;
import static com.quavabex.kfzvnig.activity.ExperienceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.ExperienceResultDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceSignFormDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignResultDetailActivity;
import com.quavabex.kfzvnig.pay.WeiXinPay;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Paying with WeChat Pay. No WeChat is installed here, so only a test sends WeChat's answer. */
public class PayTest extends AppTest {

    /** WeChat's answer to a pay request, as WeChat sends it to the app's WXPayEntryActivity. Test code only. */
    static Intent wechatAnswers(int errCode) {
        // An errCode of 0 is success and -2 a cancel in WeChat, the two values the tests below
        // send; the response fields are written into the bundle the SDK carries.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = b;
        // send must report success, or there is no started intent to return.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // Robolectric records the start on the application instead of launching anything, so the
        // intent is taken from there and the caller builds WXPayEntryActivity from it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the pay screen directly with the three extras the sign-up forms pass (orderno, type,
     * price), without a real order; setup runs it through create, start and resume.
     */
    static WeiXinPay payScreen(int type, String orderno, double price) {
        return Robolectric.buildActivity(WeiXinPay.class, new Intent().putExtra("orderno", orderno).putExtra("type", type)
                .putExtra("price", price)).setup().get();
    }

    @Test
    public void paidExperienceOpensItsTicket() {
        String phone = "13915004001";
        signIn(phone);
        ExperienceSignFormDetailActivity f = SignUpTest.signUp("7005", "周四", phone);
        waitFor("pay opened", () -> shadowOf(f).peekNextStartedActivity() != null);
        WeiXinPay pay = follow(f, WeiXinPay.class);
        assertEquals("¥ 99.0", text(pay, R.id.tv_price));
        // no WeChat on this phone: the tap sends nothing and the order stays unpaid
        tap(pay, R.id.tv_pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // Tapping pay still records the order's type 1 in ConfigurationUtil.fromType, even though
        // nothing is sent.
        assertEquals(1, ConfigurationUtil.fromType);

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(0)).setup().get();
        // A successful answer finishes the pay screen as soon as the entry screen is set up,
        // before any result opens.
        assertTrue(pay.isFinishing());
        // The result opens only after a delay, so two seconds of looper time run before the
        // entry's queue is read.
        idleFor(2000);
        Intent result = shadowOf(entry).getNextStartedActivity();
        assertEquals(ExperienceResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(pay.getIntent().getStringExtra("orderno"), result.getStringExtra("orderno"));
        // Both the sign-up form and the entry screen close, so going back from the ticket lands on
        // neither.
        assertTrue(f.isFinishing() && entry.isFinishing());
        ExperienceResultDetailActivity r = Robolectric.buildActivity(ExperienceResultDetailActivity.class, result).setup().get();
        waitFor("ticket", () -> r.findViewById(R.id.lila_card).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidAnswerForEachFromType() throws Exception {
        // WeChat answers the class by name: it and the screens it opens are registered
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // exported must be true because WeChat starts this screen from outside the app by class
        // name. For a class missing from the manifest, getActivityInfo throws
        // NameNotFoundException, which fails the loop below without an assert.
        assertTrue(pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0).exported);
        for (Class<?> c : new Class<?>[] {WeiXinPay.class, ExperienceResultDetailActivity.class, GroupSignResultDetailActivity.class})
            pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0);

        // Type 2 with a success answer opens the group result, carrying G1, the order number given
        // to this pay screen.
        payScreen(2, "G1", 199);
        WXPayEntryActivity group = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(0)).setup().get();
        idleFor(2000);
        Intent result = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupSignResultDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("G1", result.getStringExtra("orderno"));

        payScreen(3, "C1", 10);
        // Type 3 has no result screen: the entry screen only finishes.
        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(0)).setup().get();
        idleFor(2000);
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        // cancelled in WeChat: the pay screen and this one close, no result opens
        WeiXinPay pay = payScreen(1, "E1", 10);
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(-2)).setup().get();
        // The same two-second wait as for success shows that no delayed result appears after a
        // cancel.
        idleFor(2000);
        assertTrue(pay.isFinishing() && cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }
}
