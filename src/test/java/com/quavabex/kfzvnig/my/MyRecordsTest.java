/*
 * Robolectric tests for profile editing, avatar upload, browsing history, coupons, the points
 * ledger and settings. They use the static helpers imported from MyTabTest, whose api returns the
 * raw response body, which these tests parse with fastjson. Each test reaches a screen through
 * myTab and tap, or builds it directly. It drives the screen with delayed clicks, picker confirms
 * and results fed back with receiveResult. Finally it reads the user's data back through api to
 * check what the screen sent.
 */
package com.quavabex.kfzvnig.my;

import static com.quavabex.kfzvnig.my.MyTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.bean.BrowseRecordBean;
import com.quavabex.kfzvnig.my.bean.CardBean;
import com.quavabex.kfzvnig.setting.AboutOurActivity;
import com.quavabex.kfzvnig.setting.ChangeActivity;
import com.quavabex.kfzvnig.setting.InviteActivity;
import com.quavabex.kfzvnig.setting.SettingActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Profile, history, coupons, points ledger, settings. */
public class MyRecordsTest extends AppTest {

    /** The picker's confirm button under root. */
    static void confirm(View root) {
        // findText looks for the view with this label under root. The sex and region pickers are
        // found under the activity's decor view, but the birthday picker sits in its own dialog
        // window, so callers pass that dialog's decor view.
        findText(root, "确定").performClick();
    }

    @Test
    public void editProfile() {
        MainActivity main = myTab("13900000031"); // a new user: an empty profile
        SettingActivity settings = tap(main, R.id.iv_settings, SettingActivity.class);
        click(settings.findViewById(R.id.ll_person_info));
        ChangeActivity change = follow(settings, ChangeActivity.class);
        EditText nick = change.findViewById(R.id.et_nick_name);
        // The profile has loaded once the masked phone appears: "13900000031" shows as
        // "139****0031".
        waitFor("profile", () -> "139****0031".equals(text(change, R.id.tv_phone)));
        // special characters are dropped as typed; a name that is too short is refused
        nick.setText("小红#爸");
        // The input filter removes the "#" as it is typed, so the field holds the remaining three
        // characters.
        assertEquals("小红爸", nick.getText().toString());
        // A single character is below the 2 to 10 range, so saving is refused with a toast and
        // nothing is sent.
        nick.setText("红");
        change.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("昵称在2~10位之间"));
        nick.setText("红红爸爸");
        click(change.findViewById(R.id.ll_sex));
        confirm(change.getWindow().getDecorView());
        assertEquals("男", text(change, R.id.tv_sex));
        click(change.findViewById(R.id.ll_birthday));
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String birthday = text(change, R.id.tv_birthday);
        // The birthday picker writes the date as yyyy-MM-dd, and the same string must come back
        // from the server.
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        click(change.findViewById(R.id.ll_region));
        confirm(change.getWindow().getDecorView());
        String region = text(change, R.id.tv_region);
        // The region is written as three parts joined by "-".
        assertEquals(3, region.split("-").length);
        // the address comes back from the location screen
        click(change.findViewById(R.id.ll_address));
        Intent where = shadowOf(change).getNextStartedActivity();
        // The location screen is started with a "type" extra of 1.
        assertEquals(1, where.getIntExtra("type", 0));
        // It answers with result code 1 and a "PoiName" extra, which the profile then saves as the
        // address.
        shadowOf(change).receiveResult(where, 1, new Intent().putExtra("PoiName", "复兴路8号"));
        // signed out meanwhile: the server's refusal closes the wait dialog
        ConfigurationUtil.sign = "";
        change.findViewById(R.id.btn_save).performClick();
        // The dialog captured right after the save tap is the wait dialog, which must be closed
        // once the refusal arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        // Signing in again restores the sign. The second save then succeeds and finishes the
        // screen.
        signIn("13900000031");
        change.findViewById(R.id.btn_save).performClick();
        waitFor("saved", change::isFinishing);
        // Each saved field read back from GetUserInfo must equal what the screen showed before
        // saving.
        JSONObject me = JSON.parseObject(api("UserInfo/GetUserInfo")).getJSONObject("result");
        assertEquals("红红爸爸", me.getString("nick_name"));
        assertEquals("男", me.getString("sex"));
        assertEquals(birthday, me.getString("birthday"));
        assertEquals(region, me.getString("area"));
        assertEquals("复兴路8号", me.getString("address"));
    }

    @Test
    public void newAvatarIsUploadedThenSaved() throws Exception {
        signIn("13800000007");
        // ChangeActivity is built directly, and its profile must load before the screen is
        // recreated.
        ActivityController<ChangeActivity> screen = Robolectric.buildActivity(ChangeActivity.class).setup();
        waitFor("profile", () -> text(screen.get(), R.id.tv_phone).length() > 0);
        // turning the device recreates the screen
        ChangeActivity change = screen.recreate().get();
        EditText nick = change.findViewById(R.id.et_nick_name);
        // The recreated instance loads the profile again, so the test waits once more before
        // typing.
        waitFor("profile", () -> ((TextView) change.findViewById(R.id.tv_phone)).getText().length() > 0);
        nick.setText("新家长");
        click(change.findViewById(R.id.ll_birthday));
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String birthday = text(change, R.id.tv_birthday);
        // avatar: camera permission, the sheet's album button, the picker, then the crop
        click(change.findViewById(R.id.rl_photo));
        allowPermissions(change);
        // The photo sheet is the latest popup window, and its album button starts the picker.
        android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.btn_pics).performClick();
        // png writes a small file, and the crop result is faked below, so no real image processing
        // runs.
        File face = png();
        pick(change, face);
        // After the picked file the screen starts the crop with UCrop.REQUEST_CROP. Its result
        // returns the same file as the output URI.
        IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(face)));
        change.findViewById(R.id.btn_save).performClick();
        waitFor("saved", change::isFinishing);
        JSONObject me = JSON.parseObject(api("UserInfo/GetUserInfo")).getJSONObject("result");
        assertEquals("新家长", me.getString("nick_name"));
        assertEquals(birthday, me.getString("birthday"));
        // An avatar path containing "/upload/" shows the file was uploaded and its server path was
        // saved with the profile.
        assertTrue(me.getString("avatar"), me.getString("avatar").contains("/upload/"));
    }

    @Test
    public void historyByDateDeleteSomeAndClear() {
        signIn("13900000032"); // a new user reads two articles and an organisation
        api("FirstNews/NewsDetail?id=1001");
        api("FirstNews/NewsDetail?id=1002");
        api("MasterInfo/Masterfirst?id=6001");
        MainActivity main = myTab("13900000032");
        // The My tab counts the three records created by the detail requests above.
        assertEquals("3", text(my(main), R.id.tv_browse_recording));
        BrowseRecordActivity history = tap(main, R.id.lila_browse_recording, BrowseRecordActivity.class);
        BaseQuickAdapter<?, ?> list = adapter(history, R.id.rv_detail);
        waitFor("history", () -> list.getData().size() == 3);
        // The list shows today's date, as formatted by today(), among its rows.
        assertNotNull(findText(history.findViewById(R.id.rv_detail), today()));
        // a tap on an organisation opens it
        int org = 0;
        while (((BrowseRecordBean) list.getData().get(org)).getType() != 2) org++;
        // The item click listener is called directly with a null view. The organisation record
        // opens its home page with id "6001".
        list.getOnItemClickListener().onItemClick(list, null, org);
        assertEquals("6001", shadowOf(history).getNextStartedActivity().getStringExtra("id"));
        // deleting with nothing selected sends nothing
        click(history.findViewById(R.id.tv_editor));
        assertEquals(View.VISIBLE, history.findViewById(R.id.lila_cancle).getVisibility());
        click(history.findViewById(R.id.tv_cancle_att));
        // In edit mode, selecting two items puts their count in the delete button's label.
        list.getOnItemClickListener().onItemClick(list, null, 0);
        list.getOnItemClickListener().onItemClick(list, null, 1);
        assertEquals("删除(2)", text(history, R.id.tv_cancle_att));
        click(history.findViewById(R.id.tv_cancle_att));
        // Both conditions must hold: one record remains, and the editor label is back to its idle
        // text.
        waitFor("two deleted", () -> list.getData().size() == 1 && "编辑".equals(text(history, R.id.tv_editor)));
        click(history.findViewById(R.id.tv_clearall));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button confirms clearing, the server's first page of history must be
        // empty.
        waitFor("cleared", () -> JSON.parseObject(api("UserInfo/GetMyViewRecord?pageIndex=1")).getJSONArray("list").isEmpty());
    }

    static String today() {
        // Formats the current date in the device's default time zone as yyyy-MM-dd.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    @Test
    public void couponsInThreeTabs() {
        MainActivity main = myTab("13800000001");
        CardVoucherActivity cards = tap(main, R.id.lila_card, CardVoucherActivity.class);
        ViewPager pager = cards.findViewById(R.id.viewpager_card);
        String[] titles = {"满100减20", "八折券", "50元代金券"};
        for (int tab = 0; tab < 3; tab++) {
            // setCurrentItem runs before each page is read, and instantiateItem returns the
            // fragment the pager already holds for that position.
            pager.setCurrentItem(tab);
            View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            String title = titles[tab];
            // Each tab waits for its own title before the coupon's position is looked up in the
            // adapter data.
            waitFor("tab " + tab, () -> findText(page, title) != null);
            BaseQuickAdapter<?, ?> a = adapter(page.findViewById(R.id.rv));
            int at = 0;
            while (!title.equals(((CardBean) a.getData().get(at)).getTitle())) at++;
            // Each tab's coupon is tapped through the item click listener, three taps in all.
            a.getOnItemClickListener().onItemClick(a, null, at);
        }
        // only the unused coupon leads to its organisation
        assertEquals("6001", shadowOf(cards).getNextStartedActivity().getStringExtra("id"));
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void pointsLedger() {
        MainActivity main = myTab("13800000001");
        KnowledgeActivity points = tap(main, R.id.lila_knowledge, KnowledgeActivity.class);
        BaseQuickAdapter<?, ?> list = adapter(points, R.id.rv_detail);
        // At least two ledger entries are expected, including the registration and invite entries
        // checked by text below.
        waitFor("ledger", () -> list.getData().size() >= 2);
        assertNotNull(findText(points.findViewById(R.id.rv_detail), "新用户注册"));
        assertNotNull(findText(points.findViewById(R.id.rv_detail), "邀请好友"));
        // The points total on the My tab must equal the count shown on the ledger screen.
        assertEquals(text(my(main), R.id.tv_knowledge),
                text(points, R.id.tv_knowledge_count));
        points.findViewById(R.id.iv_invite).performClick();
        follow(points, InviteActivity.class);
    }

    @Test
    public void settingsCacheAboutVersionLogout() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // Writes 300 KiB of zeros into the cache directory: 300 × 1024 = 307200 bytes, shown as
        // "300.00 K" if the cache holds nothing else.
        try (FileOutputStream o = new FileOutputStream(junk)) { o.write(new byte[300 * 1024]); }
        MainActivity main = myTab("13800000001");
        SettingActivity s = tap(main, R.id.iv_settings, SettingActivity.class);
        assertEquals("300.00 K", text(s, R.id.tv_clean));
        click(s.findViewById(R.id.ll_clean));
        // After cleaning, the size shows "0 M" and the junk file is gone.
        assertEquals("0 M", text(s, R.id.tv_clean));
        assertFalse(junk.exists());
        assertEquals("V 1.0.0", text(s, R.id.tv_version_code));
        // the version check runs on WiFi only
        shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(s.findViewById(R.id.ll_version));
        // With WiFi active, the version check reaches the server, which reports no newer version.
        waitFor("up to date", () -> ShadowToast.showedToast("已是最新版本"));
        click(s.findViewById(R.id.ll_about));
        AboutOurActivity about = follow(s, AboutOurActivity.class);
        click(about.findViewById(R.id.tv_call));
        // The call needs a permission. Once it is granted, the dialler intent carries a tel: URI.
        allowPermissions(about);
        assertEquals("tel:0000-55501234", shadowOf(about).getNextStartedActivity().getData().toString());
        click(about.findViewById(R.id.tv_privacy));
        // The privacy link opens a page whose "href" extra contains "privacyagreement".
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("href").contains("privacyagreement"));
        click(s.findViewById(R.id.btn_quit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming logout clears ConfigurationUtil.sign to the empty string.
        assertEquals("", ConfigurationUtil.sign);
        // back to the home tab, with the login screen on top (the last started comes first)
        assertTrue(shadowOf(s).getNextStartedActivity().getComponent().getClassName().endsWith(".login.LoginActivity"));
        // The second queued intent is the main screen with position 0.
        assertEquals(0, shadowOf(s).getNextStartedActivity().getIntExtra("position", -1));
    }
}
