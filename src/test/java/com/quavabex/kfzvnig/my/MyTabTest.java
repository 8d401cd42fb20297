/*
 * Tests of the My tab's summary and the screens its header opens, plus static helpers that
 * MyRecordsTest imports. myTab signs in, builds MainActivity, drains the intents it queued on
 * start, opens the My tab and waits for the summary's phone text. The api helper sends a GET to
 * the server with ConfigurationUtil.sign as the Authorization header, so tests act as a guest by
 * clearing that field. Clicks on views bound with xUtils go through click, which sleeps first to
 * get past the debounce window. Tests find lists with the adapter helpers and tap rows or row
 * children through the adapter's listeners.
 */
package com.quavabex.kfzvnig.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.message.MessageDetailActivity;
import com.quavabex.kfzvnig.message.MoreMessageActivity;
import com.quavabex.kfzvnig.message.MoreTypeMessageActivity;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;
import com.quavabex.kfzvnig.my.bean.StulistBean;
import com.quavabex.kfzvnig.my.bean.TaskListBean;
import com.quavabex.kfzvnig.setting.InviteActivity;
import com.quavabex.kfzvnig.setting.InviteDetailActivity;
import com.quavabex.kfzvnig.setting.QrcodeActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab's summary and the screens its header opens. */
public class MyTabTest extends AppTest {

    /** Signs the phone in, starts MainActivity and opens the My tab until its summary shows. */
    static MainActivity myTab(String phone) {
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor runs here with a condition that is already true, before the drain below.
        waitFor("start", () -> true);
        // Discards every intent MainActivity queued while starting. The next
        // getNextStartedActivity call in a test then returns only what later taps start.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.rala_my).performClick();
        // my returns null until MyFragment's view exists, so it is checked before its phone text
        // is read.
        waitFor("my summary", () -> my(main) != null && text(my(main), R.id.tv_phone).length() > 0);
        return main;
    }

    /** The My tab's view. */
    static View my(MainActivity main) {
        // Returns the view of the first MyFragment attached to the activity. The result is null if
        // none is attached yet.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) return f.getView();
        return null;
    }

    static String text(View root, int id) {
        // The id must name a TextView. Any other view type fails the cast with a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps a view of the My tab and builds the screen it opens. */
    static <T extends Activity> T tap(MainActivity main, int id, Class<T> screen) {
        // Taps the view found inside the My tab, then hands MainActivity and the expected class to
        // follow.
        my(main).findViewById(id).performClick();
        return follow(main, screen);
    }

    /** A GET to the stand-in as the signed-in user (the tests' own set-up and read-back). */
    static String api(String path) {
        try {
            // The path is appended without encoding, so callers must percent-encode query values
            // themselves, as summaryAndChildren does for the children's names.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + path).openConnection();
            // The raw sign is sent as the header value. An empty sign therefore makes the request
            // anonymous.
            c.setRequestProperty("Authorization", ConfigurationUtil.sign);
            try (InputStream in = c.getInputStream()) {
                // Reads the whole body as UTF-8. HttpURLConnection.getInputStream throws an
                // IOException for an error status, which ends up wrapped below.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** An @Event click (xUtils drops one within 300 ms of the last). */
    static void click(View v) {
        // 320 ms leaves a 20 ms margin over the 300 ms window, at the cost of slowing each call.
        try { Thread.sleep(320); } catch (InterruptedException e) { throw new RuntimeException(e); }
        v.performClick();
    }

    static BaseQuickAdapter<?, ?> adapter(View root) {
        // The first RecyclerView found depth-first decides the result. An adapter that is not a
        // BaseQuickAdapter fails the cast.
        if (root instanceof RecyclerView) return (BaseQuickAdapter<?, ?>) ((RecyclerView) root).getAdapter();
        // A RecyclerView with no adapter yields null here, and the search moves on to the next
        // sibling.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            BaseQuickAdapter<?, ?> a = adapter(((ViewGroup) root).getChildAt(i));
            if (a != null) return a;
        }
        // No RecyclerView with an adapter lies under root.
        return null;
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int recyclerId) {
        return adapter(a.findViewById(recyclerId));
    }

    /** A tap on the child view viewId of the adapter's row at position. */
    static void childTap(BaseQuickAdapter<?, ?> a, int viewId, int position) {
        // Child click listeners tell targets apart by view id, so a bare View carrying that id is
        // enough. The row itself need not be laid out.
        View v = new View(RuntimeEnvironment.getApplication());
        v.setId(viewId);
        a.getOnItemChildClickListener().onItemChildClick(a, v, position);
    }

    static java.io.File png() throws Exception {
        java.io.File png = java.io.File.createTempFile("pic", ".png");
        // The file holds seven bytes and begins with the PNG signature's first four. It is created
        // in the default temp directory.
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(png)) { o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}); }
        return png;
    }

    /** The picker the activity opened last answers with the file. */
    static void pick(Activity a, java.io.File f) {
        // Takes the next activity started for a result and answers it with RESULT_OK and the
        // file's URI as data. It throws a NullPointerException if nothing was started for a
        // result.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    }

    @Test
    public void summaryAndChildren() throws Exception {
        signIn("13900000033");
        // Two children are added, with grade 5 and URL-encoded names, before the My tab loads.
        for (String name : new String[]{"大宝", "二宝"})
            api("Student/AddStudent?s_name=" + java.net.URLEncoder.encode(name, "UTF-8") + "&grade=5");
        MainActivity main = myTab("13900000033");
        assertEquals("139****0033", text(my(main), R.id.tv_phone));
        // lila_role2 stays hidden for this user.
        assertEquals(View.GONE, my(main).findViewById(R.id.lila_role2).getVisibility());
        BaseQuickAdapter<?, ?> stu = adapter(my(main).findViewById(R.id.recycle));
        assertEquals(2, stu.getData().size());
        waitFor("rows", () -> findText(my(main).findViewById(R.id.recycle), "二宝") != null);
        // Ids are turned into strings to compare them with the string extras of the started
        // intents.
        String second = ((StulistBean) stu.getData().get(1)).getId() + "", first = ((StulistBean) stu.getData().get(0)).getId() + "";
        // the row's photo opens the child's editor, its score area the scores, the row the profile
        childTap(stu, R.id.iv_item_stu_photo, 1);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(StudentInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(second, edit.getStringExtra("stuId"));
        childTap(stu, R.id.lila_stu_score, 0);
        assertEquals(first, shadowOf(main).getNextStartedActivity().getStringExtra("stuid"));
        // A tap on the row itself opens the child's profile with an "id" extra.
        stu.getOnItemClickListener().onItemClick(stu, null, 0);
        assertEquals(first, shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void myTabWithoutSignOpensLogin() {
        // Without signIn there is no sign, so tapping the My tab must start LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("start", () -> true);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.rala_my).performClick();
        assertEquals(com.quavabex.kfzvnig.login.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInOnceADay() {
        MainActivity main = myTab("13800000003");
        // The label before signing in today.
        assertEquals("签到", text(my(main), R.id.iv_check));
        TaskCenterActivity task = tap(main, R.id.iv_check, TaskCenterActivity.class);
        TextView sign = task.findViewById(R.id.tv_sign);
        BaseQuickAdapter<?, ?> tasks = adapter(task, R.id.rv_task);
        waitFor("task list", () -> tasks.getData().size() > 1);
        assertEquals("立即签到", sign.getText().toString());
        click(sign);
        // After a successful sign-in the button text changes, and a dialog shows a streak of 1
        // day.
        waitFor("signed", () -> "今日已签到".contentEquals(sign.getText()));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已连续签到 1 天"));
        // a second sign-in the same day is refused by the server and its Message shown
        sign.setEnabled(true);
        click(sign);
        waitFor("refused", () -> ShadowToast.showedToast("今日已签到"));
        // the invite task (hreftype 2) opens invites
        int at = 0;
        while (((TaskListBean) tasks.getData().get(at)).getHreftype() != 2) at++;
        // childTap uses the same tv_sign id on the task's row, which opens InviteActivity.
        childTap(tasks, R.id.tv_sign, at);
        follow(task, InviteActivity.class);
        // back on the My tab the label says signed in
        main.findViewById(R.id.rala_home).performClick();
        // Switching tabs away and back reloads the summary, whose label then shows the signed-in
        // state.
        main.findViewById(R.id.rala_my).performClick();
        waitFor("已签到", () -> "已签到".equals(text(my(main), R.id.iv_check)));
    }

    @Test
    public void inviteCodeCopyShareAndList() {
        MainActivity main = myTab("13800000001");
        InviteActivity invite = tap(main, R.id.iv_invite, InviteActivity.class);
        waitFor("invite code", () -> text(invite, R.id.tv_intite_code).length() > 0);
        // This account's invite code is "K1", and the copy button puts exactly that text on the
        // clipboard.
        assertEquals("K1", text(invite, R.id.tv_intite_code));
        click(invite.findViewById(R.id.btn_copy));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("K1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // the poster goes to WeChat, which this phone lacks
        click(invite.findViewById(R.id.btn_share));
        // Picks the dialog's first share option, which fails on this device with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ShadowToast.showedToast(" 分享失败"));
        click(invite.findViewById(R.id.lila_look));
        InviteDetailActivity detail = follow(invite, InviteDetailActivity.class);
        waitFor("invitees", () -> adapter(detail, R.id.rv_detail).getData().size() > 0);
        int n = adapter(detail, R.id.rv_detail).getData().size();
        // The invitee count on both screens equals the number of rows in the detail list.
        assertEquals(n + "", text(detail, R.id.tv_people_count));
        assertEquals(n + "", text(invite, R.id.tv_person_count));
        assertNotNull(findText(detail.findViewById(R.id.rv_detail), "小红爸爸"));
    }

    @Test
    public void notificationsByTypeListAndDetail() {
        MainActivity main = myTab("13800000001");
        MoreTypeMessageActivity types = tap(main, R.id.iv_msg, MoreTypeMessageActivity.class);
        BaseQuickAdapter<?, ?> ta = adapter(types.getWindow().getDecorView());
        waitFor("types", () -> ta.getData().size() > 1);
        int system = 0;
        while (((MoreTypeMessageBean) ta.getData().get(system)).getType() != 1) system++;
        ta.getOnItemClickListener().onItemClick(ta, null, system);
        MoreMessageActivity list = follow(types, MoreMessageActivity.class);
        BaseQuickAdapter<?, ?> la = adapter(list.getWindow().getDecorView());
        waitFor("system messages", () -> la.getData().size() == 10);
        la.getOnItemClickListener().onItemClick(la, null, 0);
        MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
        // The detail screen's text begins with "这是第".
        waitFor("detail", () -> findText(detail.getWindow().getDecorView(), "这是第") != null);
    }

    @Test
    public void myQrCode() {
        MainActivity main = myTab("13800000001");
        QrcodeActivity qr = tap(main, R.id.iv_qrcode, QrcodeActivity.class);
        // The QR card shows the nickname and the masked phone of "13800000001".
        waitFor("qr card", () -> findText(qr.getWindow().getDecorView(), "小明妈妈") != null);
        assertNotNull(findText(qr.getWindow().getDecorView(), "138****0001"));
    }
}
