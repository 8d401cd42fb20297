package com.quavabex.kfzvnig.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.login.EditStudentArchiveActivity;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.login.LoginBindPhoneActivity;
import com.quavabex.kfzvnig.login.LoginCompleteActivity;
import com.quavabex.kfzvnig.login.LoginWritcodeActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.setting.SettingActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Code login, one-click and WeChat login with phone binding, profile, first child, logout. */
public class LoginTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Starts at System.nanoTime() modulo 100000, a value from 0 to 99999, and grows by one with
     * each newPhone call.
     */
    private static int phones = (int) (System.nanoTime() % 100000);

    private static String newPhone() {
        // %07d pads the counter to seven digits, so 4521 becomes 0004521 after the four-digit
        // prefix, eleven digits in all while the counter stays below 10000000.
        return String.format("1391%07d", phones++);
    }

    /** The stand-in server's reply to a request of the test's own (set-up and checks), as the given session. */
    private static JSONObject ask(String pathAndQuery, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + pathAndQuery).openConnection();
            c.setRequestProperty("Authorization", token);
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body makes next throw, which comes back as a RuntimeException.
                return JSON.parseObject(s.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String token(String phone) {
        ask("Login/SendMsgCode?phone=" + phone, "");
        return ask("Login/LogionCode?phone=" + phone + "&code=" + server.code(phone), "").getString("token");
    }

    private static void click(Activity a, int id) {
        try { Thread.sleep(320); } catch (InterruptedException e) { throw new RuntimeException(e); } // xUtils @Event
        a.findViewById(id).performClick();
    }

    private static void toast(String text) {
        // Only the latest toast's exact text counts, so where an earlier equal toast could satisfy
        // the wait, the test calls ShadowToast.reset first.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String startedName(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Gives null both when nothing was started and when the intent has no component, so an
        // implicit intent does not count as a started screen.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** LoginActivity: the phone is typed and 获取验证码 tapped; the code screen it opens. */
    private LoginWritcodeActivity askCode(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null) ; // what earlier screens started
        ((EditText) login.findViewById(R.id.et_tel)).setText(phone);
        login.findViewById(R.id.bt_sendcode).performClick();
        // The loop above discards what the login screen started while it was built, so the intent
        // waited for here is the one the tap produced.
        waitFor("the code screen", () -> startedName(login) != null);
        return follow(login, LoginWritcodeActivity.class);
    }

    private static void enterCode(LoginWritcodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        click(screen, R.id.bnt_submit);
    }

    /** Sets the wheels of the picker the screen shows (at the end of its content) and taps 确定. */
    private static void pick(Activity a, int... values) {
        // The sheet is taken to be the last child of the content frame. Its wheels are filled in
        // tree order, so values[0] goes to the first NumberPicker found; more values than wheels
        // throw, fewer leave the later wheels unchanged.
        ViewGroup content = a.findViewById(android.R.id.content);
        View sheet = content.getChildAt(content.getChildCount() - 1);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(sheet, wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        findText(sheet, "确定").performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth-first with the parent checked before its children; the search does not look inside
        // a NumberPicker.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void phoneAndSmsCodeLogInANewUserWhoThenCompletesTheProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup().get();
        EditText tel = login.findViewById(R.id.et_tel);
        tel.setText("1380000");
        login.findViewById(R.id.bt_sendcode).performClick();
        // A seven-digit number is refused on the screen itself, so no code screen is started.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        String phone = newPhone();
        LoginWritcodeActivity code = askCode(phone);
        assertTrue(((TextView) code.findViewById(R.id.tv_phone)).getText().toString().contains(phone));
        // The first code is kept so that resending can be shown to replace it.
        String first = server.code(phone);
        ShadowToast.reset();
        click(code, R.id.bt_sendcode); // 重新发送
        toast("验证码发送成功");
        // If resending happened to issue the same code, 12345 is sent instead, so the entered code
        // is wrong either way.
        enterCode(code, first.equals(server.code(phone)) ? "12345" : first); // the old code no longer counts
        toast("验证码错误");
        // A wrong code must leave no session behind.
        assertEquals("", ConfigurationUtil.sign);
        enterCode(code, server.code(phone));
        waitFor("the profile screen", () -> startedName(code) != null);
        assertEquals(LoginCompleteActivity.class.getName(), startedName(code));
        assertEquals(0, shadowOf(code).getNextStartedActivity().getIntExtra("stusum", -1));
        String sign = ConfigurationUtil.sign;
        assertFalse(sign.isEmpty());
        assertEquals(sign, SharedPreferencesUtil.getParam(app, ConfigurationUtil.signKey, ""));
        // The server's record, read with the new token, must hold the phone that was typed.
        assertEquals(phone, ask("UserInfo/GetUserInfo", sign).getJSONObject("result").getString("mobile"));
    }

    @Test
    public void codeLoginRoutesByTheReply() {
        // profile done, no child: the child screen; profile and child done: the login screens close
        String phone = newPhone();
        String t = token(phone);
        // A nick name set beforehand through the server gives the profile-done, no-child route.
        ask("UserInfo/UpdateUser?nick_name=%E5%AE%B6%E9%95%BF", t);
        LoginWritcodeActivity code = askCode(phone);
        enterCode(code, server.code(phone));
        waitFor("the child screen", () -> startedName(code) != null);
        assertEquals(EditStudentArchiveActivity.class.getName(), startedName(code));
        assertEquals(1, SharedPreferencesUtil.getParam(app, ConfigurationUtil.stusumKey, -1));

        // With a child added through the server, the next login takes the route where the code
        // screen finishes instead of starting another Activity.
        ask("Student/AddStudent?s_name=%E5%B0%8F%E5%88%9A&relation=%E7%88%B8%E7%88%B8", t);
        LoginWritcodeActivity again = askCode(phone);
        enterCode(again, server.code(phone));
        // The screen finishing with nothing started is the sign of this route, so isFinishing is
        // the wait condition.
        waitFor("the login screens closing", again::isFinishing);
        assertNull(startedName(again));
    }

    @Test
    public void oneClickAndWeChatAnswerUnavailableThenBindingScreenLogsInByCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_onelogin).performClick(); // carrier sign-in: its SDK's init fails here
        waitFor("idle", () -> true);
        // With the init failing, the tap must start nothing and leave the session empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ConfigurationUtil.sign);
        login.findViewById(R.id.iv_wechat).performClick();
        // Without the app installed, the toast is shown at once, so no wait is needed before
        // reading it.
        assertEquals("授权失败：没有安装应用", ShadowToast.getTextOfLatestToast());

        // a WeChat account without a phone (as LoginWeiXin made it) binds one on LoginBindPhoneActivity
        String wx = "wx" + System.nanoTime();
        // The account is created directly on the server with an id made unique by nanoTime, and
        // isbindPhone 0 confirms it has no phone yet.
        JSONObject wechat = ask("Login/LoginWeiXin?id=" + wx + "&name=W&sex=&avtar=", "");
        assertEquals(0, wechat.getIntValue("isbindPhone"));
        // The binding screen receives the account id as wx_uid, and the checks at the end show the
        // code login lands on that same account.
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class,
                new Intent().putExtra("wx_uid", wx)).setup().get();
        bind.findViewById(R.id.bt_sendcode).performClick();
        // An empty phone is refused locally with its own toast, which differs from the format
        // toast of the code login.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        ((EditText) bind.findViewById(R.id.et_tel)).setText(phone);
        bind.findViewById(R.id.bt_sendcode).performClick();
        waitFor("the code screen", () -> startedName(bind) != null);
        LoginWritcodeActivity code = follow(bind, LoginWritcodeActivity.class);
        enterCode(code, server.code(phone));
        // This route is checked by the session itself becoming non-empty rather than by a started
        // screen.
        waitFor("signed in", () -> !ConfigurationUtil.sign.isEmpty());
        assertEquals(wechat.getString("userId"), ConfigurationUtil.userid);
        // Asking LoginWeiXin again with the same id reads the account's bind flag, now 1.
        assertEquals(1, ask("Login/LoginWeiXin?id=" + wx, "").getIntValue("isbindPhone"));
    }

    @Test
    public void profileCompletionUploadsThePickedAvatarAndSavesWithInvite() throws Exception {
        String phone = newPhone();
        // signIn from AppTest stores the session the way the code screen does, so the profile
        // screen opens as this user.
        String sign = signIn(phone);
        ConfigurationUtil.inviteId = "K1"; // from the launch link
        LoginCompleteActivity c = Robolectric.buildActivity(LoginCompleteActivity.class, new Intent().putExtra("stusum", 0)).setup().get();
        EditText invite = c.findViewById(R.id.et_invite);
        // The invite field is filled from ConfigurationUtil.inviteId, so the test waits until it
        // reads K1 before tapping.
        waitFor("the profile", () -> "K1".equals(invite.getText().toString()));
        click(c, R.id.bnt_submit);
        // Validation runs in order, nick name first and then area, each failure shown as a toast
        // before any request is made.
        assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_tel)).setText("新家长");
        ((RadioButton) c.findViewById(R.id.bnt_male)).setChecked(true);
        click(c, R.id.bnt_submit);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        click(c, R.id.et_area);
        // Wheel values 0, 0 and 2 pick the first province, its first city and its third district,
        // shown joined by hyphens.
        pick(c, 0, 0, 2);
        assertEquals("北京市-北京市-朝阳区", ((TextView) c.findViewById(R.id.et_area)).getText().toString());
        // a wrong invite code: the server's message, and the wait dialog goes so that the code can be corrected
        invite.setText("ZZ9");
        click(c, R.id.bnt_submit);
        waitFor("the server's answer", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's error the wait dialog must be closed, so the field can be edited and
        // the form sent again.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        invite.setText("K1");

        // avatar: 相册 in the photo sheet, the system picker answers a picture, the cropper its square
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConfigurationUtil.cameraPer);
        click(c, R.id.iv_head);
        // The photo sheet is a PopupWindow, found as the latest one the application's shadow
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pics).performClick();
        // A small file in the cache directory is what both the gallery and the cropper answer
        // with.
        File picture = new File(app.getCacheDir(), "face.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent gallery = shadowOf(c).getNextStartedActivityForResult().intent;
        // The gallery result has to be delivered first, because the crop request is read as the
        // next started-for-result intent only after that.
        shadowOf(c).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(c).getNextStartedActivityForResult().intent;
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        shadowOf(c).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        click(c, R.id.bnt_submit);
        waitFor("the child screen", () -> startedName(c) != null);
        assertEquals(EditStudentArchiveActivity.class.getName(), startedName(c));
        JSONObject me = ask("UserInfo/GetUserInfo", sign).getJSONObject("result");
        assertEquals("新家长", me.getString("nick_name"));
        assertEquals("男", me.getString("sex"));
        assertEquals("北京市-北京市-朝阳区", me.getString("area"));
        assertEquals("K1", me.getString("invite"));
        assertTrue(me.getString("avatar"), me.getString("avatar").startsWith(server.url()));
        assertEquals(1, SharedPreferencesUtil.getParam(app, ConfigurationUtil.stusumKey, -1));
        // inviteId is static, so it is reset to keep later tests from starting with K1.
        ConfigurationUtil.inviteId = "";
    }

    @Test
    public void profileBackLogsOut() {
        signIn(newPhone());
        LoginCompleteActivity c = Robolectric.buildActivity(LoginCompleteActivity.class).setup().get();
        // Back on the profile screen logs out: both the in-memory sign and the stored one are
        // cleared, and the screen finishes.
        click(c, R.id.ib_back);
        assertEquals("", ConfigurationUtil.sign);
        // The default x would come back for a removed key, so the empty string shows the key is
        // still present, set to empty.
        assertEquals("", SharedPreferencesUtil.getParam(app, ConfigurationUtil.signKey, "x"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void firstChildIsCreatedWithGradeAndRelationOrSkipped() {
        String sign = signIn(newPhone());
        EditStudentArchiveActivity e = Robolectric.buildActivity(EditStudentArchiveActivity.class).setup().get();
        ((EditText) e.findViewById(R.id.et_name)).setText("刚");
        click(e, R.id.bnt_submit);
        // A one-character name fails the 2 to 10 length rule before the grade is checked.
        assertEquals("输入姓名在2~10位之间", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.et_name)).setText("小刚");
        ((RadioButton) e.findViewById(R.id.bnt_female)).setChecked(true);
        click(e, R.id.bnt_submit);
        assertEquals("请选择所在年级", ShadowToast.getTextOfLatestToast());
        click(e, R.id.rl_area);
        // Grade wheels 0 and 1 give the grade the server later reports as 幼儿园中班, and relation
        // wheel 1 gives 妈妈.
        pick(e, 0, 1);
        click(e, R.id.rl_relation);
        pick(e, 1);
        click(e, R.id.bnt_submit);
        waitFor("the login screens closing", e::isFinishing);
        // The new child is the first entry of the account's list; its detail supplies the relation
        // and sex checked below.
        JSONObject child = ask("Student/GetMyStuList", sign).getJSONArray("result").getJSONObject(0);
        assertEquals("小刚", child.getString("s_name"));
        assertEquals("幼儿园中班", child.getString("grade_name"));
        JSONObject detail = ask("Student/GetStudentDetail?stuid=" + child.getString("id"), sign).getJSONObject("result");
        assertEquals("妈妈", detail.getString("relation"));
        assertEquals("女", detail.getString("s_sex"));

        EditStudentArchiveActivity skip = Robolectric.buildActivity(EditStudentArchiveActivity.class).setup().get();
        // The skip button finishes the screen at once.
        click(skip, R.id.bnt_clost);
        assertTrue(skip.isFinishing());
    }

    @Test
    public void settingsLogoutClearsSessionAndCompareList() throws Exception {
        signIn("13800000003");
        CollageBean school = new CollageBean();
        school.setSchoolname("第1实验中学");
        // A saved school row lets the test show that logout also empties the local CollageBean
        // table.
        x.getDb(SoftApplication.getInstance().getDbConfig()).save(school);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.btn_quit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The session is only cleared once the confirm dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", ConfigurationUtil.sign);
        assertEquals("", ConfigurationUtil.userid);
        assertEquals("", SharedPreferencesUtil.getParam(app, ConfigurationUtil.signKey, "x"));
        assertEquals(0, x.getDb(SoftApplication.getInstance().getDbConfig()).selector(CollageBean.class).count());
        Intent login = shadowOf(s).getNextStartedActivity(); // login over the main screen
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("position", -1));
    }

    @Test
    public void staleSessionIsEndedByStatus2() {
        // A session the server does not know is placed both in memory and in preferences.
        ConfigurationUtil.sign = "0ld5e55ion";
        ConfigurationUtil.userid = "3";
        SharedPreferencesUtil.setParam(app, ConfigurationUtil.signKey, "0ld5e55ion");
        LoginCompleteActivity c = Robolectric.buildActivity(LoginCompleteActivity.class).setup().get(); // asks GetUserInfo
        waitFor("the login screen", () -> startedName(c) != null);
        assertEquals(LoginActivity.class.getName(), startedName(c));
        // The login screen started for the stale session carries type 0, unlike the type 3 sent by
        // the settings logout.
        assertEquals(0, shadowOf(c).getNextStartedActivity().getIntExtra("type", -1));
        assertEquals("", ConfigurationUtil.sign);
        assertEquals("", ConfigurationUtil.userid);
        // The stored user id is cleared as well, not only the in-memory one.
        assertEquals("", SharedPreferencesUtil.getParam(app, ConfigurationUtil.useridKey, "x"));
    }
}
