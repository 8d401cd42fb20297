/*
 * Exercises the reader's actions on an article screen, in most tests first as a guest and then as
 * a freshly signed-in user, and checks changes by reopening the article so the value is read back
 * from the server. A guest is either sent to the login screen with type 1 or, for the like,
 * refused with a toast. An action that earns points is confirmed by its task's name appearing in a
 * toast.
 */
package com.quavabex.kfzvnig.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.ToReportActivity;
import com.quavabex.kfzvnig.view.SlideReplyFromBottomPopup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Like, collect, follow the author, comment, report, reading points and share on an article's screen. */
public class ArticleActionsTest extends Steps {

    @Test
    public void likeCountsOnceAndUnlikeTakesItBack() {
        click(article("1005"), R.id.ll_dz); // not gated: a guest's like is refused by the server
        toast("请先登录");
        signInNew();
        HeadLineDetailActivity a = article("1005");
        TextView count = a.findViewById(R.id.tv_dz);
        // The starting count is read from the screen rather than fixed, so the test works with
        // however many likes the article already has.
        int n = Integer.parseInt(count.getText().toString());
        click(a, R.id.imgbtn_dz);
        toast("点赞文章"); // the like task's points
        // The count on this screen goes up by one right after the click.
        assertEquals(String.valueOf(n + 1), count.getText().toString());
        HeadLineDetailActivity again = article("1005"); // read back from the server
        assertEquals(String.valueOf(n + 1), ((TextView) again.findViewById(R.id.tv_dz)).getText().toString());
        // Unliking is done on the reopened screen through a different view, and the count returns
        // to the starting value n.
        click(again, R.id.img_dz);
        waitFor("unliked", () -> ((TextView) again.findViewById(R.id.tv_dz)).getText().toString().equals(String.valueOf(n)));
        assertEquals(String.valueOf(n), ((TextView) article("1005").findViewById(R.id.tv_dz)).getText().toString());
    }

    @Test
    public void collectNeedsLoginAndIsReadBack() {
        HeadLineDetailActivity guest = article("1002");
        click(guest, R.id.tv_collect);
        // The login screen is opened with type 1 instead of the article being collected.
        assertEquals("LoginActivity:1", opened(guest, "type"));
        signInNew();
        HeadLineDetailActivity a = article("1002");
        TextView label = a.findViewById(R.id.tv_collect);
        assertEquals("收藏", label.getText().toString());
        // Collecting and uncollecting use different views: imgbtn_collect here, and img_like on
        // the reopened screen.
        click(a, R.id.imgbtn_collect);
        waitFor("collected", () -> label.getText().toString().equals("已收藏"));
        HeadLineDetailActivity again = article("1002");
        TextView label2 = again.findViewById(R.id.tv_collect);
        assertEquals("已收藏", label2.getText().toString());
        click(again, R.id.img_like);
        waitFor("uncollected", () -> label2.getText().toString().equals("收藏"));
        assertEquals("收藏", ((TextView) article("1002").findViewById(R.id.tv_collect)).getText().toString());
    }

    @Test
    public void followTheAuthorBySourceShowsOnTheirOtherArticles() {
        HeadLineDetailActivity guest = article("1001");
        click(guest, R.id.tv_organization_collect);
        assertEquals("LoginActivity:1", opened(guest, "type"));
        signInNew();
        HeadLineDetailActivity school = article("1001"); // source 0: the school 5001 (code 121)
        View follow = school.findViewById(R.id.tv_organization_collect);
        assertEquals(R.mipmap.icon_att_n, bg(follow));
        click(follow);
        toast("关注");
        // Following from one button also switches the other follow button on the same screen.
        assertEquals(R.mipmap.icon_att_p, bg(school.findViewById(R.id.tv_organization_player_collect)));
        assertEquals(R.mipmap.icon_att_p, bg(article("1005").findViewById(R.id.tv_organization_collect))); // the same school's
        HeadLineDetailActivity author = article("1004"); // source 2, a certified author (AuthorType 2, code 62)
        click(author, R.id.tv_organization_player_collect);
        // Following through the player button on the author's article shows on the other button
        // once the server has answered.
        waitFor("followed", () -> bg(author.findViewById(R.id.tv_organization_collect)) == R.mipmap.icon_att_p);
        HeadLineDetailActivity again = article("1004");
        assertEquals(R.mipmap.icon_att_p, bg(again.findViewById(R.id.tv_organization_collect)));
        click(again, R.id.tv_organization_collect);
        // Tapping the followed button again unfollows, and the reopened article agrees.
        waitFor("unfollowed", () -> bg(again.findViewById(R.id.tv_organization_collect)) == R.mipmap.icon_att_n);
        assertEquals(R.mipmap.icon_att_n, bg(article("1004").findViewById(R.id.tv_organization_collect)));
    }

    @Test
    public void commentIsSentAndListedOnTheNextVisit() {
        HeadLineDetailActivity guest = article("1007");
        click(guest, R.id.tv_comment);
        assertEquals("LoginActivity:1", opened(guest, "type"));
        signInNew();
        HeadLineDetailActivity a = article("1007");
        click(a, R.id.img_comment);
        // The popup is held in a private field of the screen, so it is read by reflection.
        SlideReplyFromBottomPopup popup = ReflectionHelpers.getField(a, "slideReplyFromBottomPopup");
        assertTrue(popup.isShowing());
        click(popup.findViewById(R.id.tv_commit)); // nothing typed: the server refuses, the popup stays
        toast("请输入内容");
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.ev_comment)).setText("请问适合几年级？");
        // The counter shows typed characters out of 200: 请问适合几年级？ is eight characters, hence
        // 8/200.
        assertEquals("8/200", ((TextView) popup.findViewById(R.id.btn_commit_num)).getText().toString());
        click(popup.findViewById(R.id.tv_commit));
        toast("提问"); // the question task's points
        waitFor("popup closed", () -> !popup.isShowing());
        // After a successful send the input is cleared as the popup closes.
        assertEquals("", ((EditText) popup.findViewById(R.id.ev_comment)).getText().toString());
        HeadLineDetailActivity again = article("1007");
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) again.findViewById(R.id.recyclerView_commlist)).getAdapter();
        // The comment list's items are JSON objects, and the new comment must be found by its
        // content on the next visit.
        assertTrue(list.getData().stream().anyMatch(c -> "请问适合几年级？".equals(((JSONObject) c).getString("content"))));
    }

    @Test
    public void reportOnceThenTheArticleSaysItWasReported() {
        signInNew();
        HeadLineDetailActivity a = article("1006");
        click(a, R.id.tv_inform);
        Intent i = shadowOf(a).peekNextStartedActivity();
        // The report screen gets the article id and report type 1 as extras.
        assertEquals("1006/1", i.getStringExtra("id") + "/" + i.getStringExtra("reportstype"));
        ToReportActivity report = follow(a, ToReportActivity.class);
        // Picking radio5, the 其他 choice, shows a text field for the reason.
        click(report, R.id.radio5);
        EditText text = report.findViewById(R.id.et_report);
        assertEquals(View.VISIBLE, text.getVisibility());
        click(report, R.id.btn_submit); // "其他" with nothing typed
        // The empty reason is refused on the report screen itself.
        assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
        text.setText("标题与内容不符");
        click(report, R.id.btn_submit);
        toast("举报成功");
        assertTrue(report.isFinishing());
        HeadLineDetailActivity again = article("1006");
        click(again, R.id.tv_inform);
        // A second report is refused with a toast on the article screen, and no report screen
        // opens.
        assertEquals("您已举报过该文章", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void readingToTheEndOfTheCountdownEarnsPointsOnce() {
        assertEquals(View.GONE, article("1008").findViewById(R.id.lila_time).getVisibility()); // a guest: no countdown
        signInNew();
        HeadLineDetailActivity a = article("1008");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lila_time).getVisibility());
        // Running five of the countdown's ten seconds leaves 5 on the label.
        idleFor(5000);
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_red_skip)).getText().toString()); // seconds left of 10
        idleFor(5000);
        // When the countdown reaches its end, the reading task's points are announced and the
        // countdown row hides.
        toast("阅读文章");
        assertEquals(View.GONE, a.findViewById(R.id.lila_time).getVisibility());
        assertEquals(View.GONE, article("1008").findViewById(R.id.lila_time).getVisibility()); // read now
    }

    @Test
    public void shareBoardCopiesTheLinkAndWeChatIsMissing() {
        HeadLineDetailActivity a = article("1009");
        click(a.findViewById(R.id.btn_share));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The board lists four items in this order, so the indexes below are 0 for WeChat, 2 for
        // more and 3 for copying the link.
        assertEquals("[微信, 朋友圈, 更多, 复制链接]", java.util.Arrays.toString(board.getItems()));
        board.clickOnItem(3);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server address followed by /html/news/ and the article id.
        assertEquals(server.url() + "/html/news/1009", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.img_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // WeChat: not on this phone
        // The failure text begins with a space, which the assertion matches exactly.
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
        click(a, R.id.img_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // more: the system's share sheet
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the article's title and ends with its link; on failure the
        // text itself is the assertion message.
        assertTrue(text, text.startsWith("升学资讯第9期") && text.endsWith("/html/news/1009"));
    }
}
