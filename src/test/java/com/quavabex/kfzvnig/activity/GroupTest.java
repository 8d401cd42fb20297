/*
 * Drives the group-buy screens against the test server: the detail screen's labels, member list,
 * share, collect and follow, then the join form through to either the result screen or the WeChat
 * pay screen. join is the shared path: it fills the form, checks that the grade is required, and
 * returns once the form has queued its next screen. Callers then take that queued intent with
 * follow or getNextStartedActivity. Server state carries across steps within a test, so a second
 * member joining group 7102 sees one fewer place left than the first. Each test signs in under its
 * own phone number.
 */
package com.quavabex.kfzvnig.activity;

import static com.quavabex.kfzvnig.activity.ExperienceTest.followIcon;
import static com.quavabex.kfzvnig.activity.ExperienceTest.open;
import static com.quavabex.kfzvnig.activity.ExperienceTest.pick;
import static com.quavabex.kfzvnig.activity.ExperienceTest.share;
import static com.quavabex.kfzvnig.activity.ExperienceTest.tap;
import static com.quavabex.kfzvnig.activity.ExperienceTest.text;
import static com.quavabex.kfzvnig.activity.ExperienceTest.toast;
import static com.quavabex.kfzvnig.activity.ExperienceTest.type;
import static com.quavabex.kfzvnig.activity.SignUpTest.nameAndCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignFormDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignResultDetailActivity;
import com.quavabex.kfzvnig.pay.WeiXinPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A group buy, joining it, its result and inviting others. */
public class GroupTest extends AppTest {

    /** Joins the group buy jhid through its form; returns the form after the order was sent. */
    static GroupSignFormDetailActivity join(String jhid, String name, String phone) {
        // Opens the form with the group's id under the extra key jhid, the same key the detail
        // screen passes on when its join button is tapped.
        GroupSignFormDetailActivity f = open(GroupSignFormDetailActivity.class, "jhid", jhid);
        // The cost text fills in only after the form's data has loaded, so an empty cost means the
        // form is not ready for input.
        waitFor("form", () -> text(f, R.id.tv_cost).length() > 0);
        nameAndCode(f, name, phone);
        // The code is taken from the test server for this phone, so it matches the one nameAndCode
        // just requested.
        type(f, R.id.et_code, server.code(phone));
        // Name, phone and code are filled but no grade is picked yet, so the first submit must be
        // refused with the grade prompt.
        tap(f, R.id.tv_submit);
        toast("请选择学龄段");
        tap(f, R.id.lila_grade_select);
        pick("高中");
        tap(f, R.id.tv_submit);
        // peek leaves the started intent queued, so the caller can still take it, as
        // joinPaidGroupOpensWeChatPay does with getNextStartedActivity.
        waitFor("order sent", () -> shadowOf(f).peekNextStartedActivity() != null);
        return f;
    }

    @Test
    public void groupDetailShowsMembersSharesCollectsFollowsAndJoins() {
        signIn("13915003001");
        GroupSignDetailActivity a = open(GroupSignDetailActivity.class, "jhid", "7104");
        waitFor("detail", () -> text(a, R.id.tv_big_title).length() > 0);
        assertEquals("团报4：暑期编程营", text(a, R.id.tv_big_title));
        assertEquals("3人团", text(a, R.id.tv_people));
        // No one has joined group 7104 yet, so all three places are missing, yet the member list
        // on the next line still has three rows.
        assertEquals("3 人成团，还差 3 人", text(a, R.id.tv_group_stat));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_person)).getAdapter().getItemCount());
        assertEquals("我要参团", text(a, R.id.tv_join_group));

        share(a, R.id.lila_share, "复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the copied link is checked, since its host is the test server's address.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/html/activities/7104"));

        tap(a, R.id.lila_collection);
        // Collecting toggles: a first tap switches the label to 已收藏 and a second tap switches it
        // back to 收藏.
        waitFor("collected", () -> text(a, R.id.tv_collection).equals("已收藏"));
        tap(a, R.id.lila_collection);
        waitFor("uncollected", () -> text(a, R.id.tv_collection).equals("收藏"));

        // following the publisher is read back by the next load
        tap(a, R.id.ib_att);
        waitFor("followed", () -> followIcon(a) == R.mipmap.icon_att_p);
        // A second screen for the same id is opened instead of reusing a, so the follow icon can
        // only come from the server's answer.
        GroupSignDetailActivity again = open(GroupSignDetailActivity.class, "jhid", "7104");
        waitFor("detail", () -> text(again, R.id.tv_big_title).length() > 0);
        assertEquals(R.mipmap.icon_att_p, followIcon(again));

        // The join button is tapped on the first screen a, so the form's intent is read from a's
        // queue, carrying the group id under jhid.
        tap(a, R.id.lila_join_group);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupSignFormDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7104", next.getStringExtra("jhid"));
    }

    @Test
    public void joinFreeGroupShowsResultAndInvites() {
        String phone = "13915003002";
        signIn(phone);
        GroupSignFormDetailActivity f = join("7102", "赵一", phone);
        // A free group skips payment: the form's next screen is the result screen itself.
        GroupSignResultDetailActivity r = follow(f, GroupSignResultDetailActivity.class);
        waitFor("result", () -> text(r, R.id.tv_group_stat).length() > 0);
        // This member fills one of three places, leaving two; the result screen writes this
        // without the spaces the detail screen uses further down.
        assertEquals("3人成团，还差2人", text(r, R.id.tv_group_stat));
        assertEquals(3, ((RecyclerView) r.findViewById(R.id.rv_person)).getAdapter().getItemCount());
        // the layout and the loader show placeholders; the code comes decoded, not from a resource
        waitFor("QR", () -> shadowOf(((android.widget.ImageView) r.findViewById(R.id.iv_qc)).getDrawable()).getCreatedFromResId() == -1);
        // inviting others: the share board, "更多" hands the link to the system share sheet
        share(r, R.id.lila_share, "更多");
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the link travels in that inner
        // intent's EXTRA_TEXT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/html/activities/7102"));

        // a second member: one still missing; the group detail shows both and opens the member's result
        String phone2 = "13915003003";
        // Signing in again switches the current user, so the next join is made by a second member
        // while the server keeps the first member's order.
        signIn(phone2);
        GroupSignResultDetailActivity r2 = follow(join("7102", "钱二", phone2), GroupSignResultDetailActivity.class);
        waitFor("result", () -> text(r2, R.id.tv_group_stat).equals("3人成团，还差1人"));
        GroupSignDetailActivity d = open(GroupSignDetailActivity.class, "jhid", "7102");
        // Once the signed-in user has joined, the button reads 查看团报详情 instead of 我要参团, and tapping
        // it opens that user's result rather than the form.
        waitFor("joined", () -> text(d, R.id.tv_join_group).equals("查看团报详情"));
        assertEquals("3 人成团，还差 1 人", text(d, R.id.tv_group_stat));
        tap(d, R.id.lila_join_group);
        // The order number passed on must be that of r2, the second member's result, because
        // phone2 is the user signed in now.
        assertEquals(r2.getIntent().getStringExtra("orderno"), shadowOf(d).getNextStartedActivity().getStringExtra("orderno"));
    }

    @Test
    public void joinPaidGroupOpensWeChatPay() {
        String phone = "13915003004";
        signIn(phone);
        Intent pay = shadowOf(join("7101", "孙三", phone)).getNextStartedActivity();
        assertEquals(WeiXinPay.class.getName(), pay.getComponent().getClassName());
        // Type 2 marks a group order for the pay screen, where the experience sign-up in
        // SignUpTest passes 1. The price must equal 199.0 exactly, since the delta is 0.
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals(199.0, pay.getDoubleExtra("price", 0), 0);
    }
}
