/*
 * Tests the app's start path under Robolectric: the splash screen, the first-run privacy notice,
 * the update prompt and the main screen's tabs. Each test seeds a saved session or preference keys
 * and launches an activity. It then drives time with idleFor or waitFor and inspects the intents
 * the activity started, the dialogs shown and the visible fragment. The helpers launch, splash and
 * savedSession must run in that order before a splash test, because splash consumes the permission
 * request the splash fires first.
 */
package com.quavabex.kfzvnig.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.SplashActivity;
import com.quavabex.kfzvnig.change.ChangeFragment;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.home.HomeFragment;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.MyFragment;
import com.quavabex.kfzvnig.training.TrainingFragment;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The splash, the first-run privacy notice, the update prompt, the tabs. */
public class StartTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the same launcher intent the system would use; a non-null link becomes the intent's
     * data, as a deep link would arrive.
     */
    private Intent launch(String link) {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) i.setData(Uri.parse(link));
        return i;
    }

    /** The splash after the user allowed its permissions (the system's permission screen is passed over). */
    private SplashActivity splash(Intent intent) {
        // setup drives the activity through create, start and resume, so the countdown and the
        // permission request are already under way when this returns.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        allowPermissions(s);
        // The first started intent has no component (the permission request); taking it here means
        // later getNextStartedActivity calls see what the splash starts next.
        assertNull(shadowOf(s).getNextStartedActivity().getComponent());
        return s;
    }

    /** A saved session as the login screens store it; stusum null = onboarding never finished. */
    private String savedSession(Integer stusum) {
        String sign = signIn("13800000001");
        // With stusum null nothing is stored under stusumKey, which is the state the countdown
        // test expects to end with the session dropped.
        if (stusum != null) SharedPreferencesUtil.setParam(app, ConfigurationUtil.stusumKey, stusum);
        // Clearing the in-memory sign and user id forces the splash to restore them from
        // preferences, which the callers then assert.
        ConfigurationUtil.sign = "";
        ConfigurationUtil.userid = "";
        return sign;
    }

    @Test
    public void linkLaunchRestoresSessionReadsInviteAndBannerOpensItsPage() {
        String sign = savedSession(1);
        SplashActivity s = splash(launch("kfzvnig://invite?id=K1"));
        assertEquals(sign, ConfigurationUtil.sign);
        assertEquals("1", ConfigurationUtil.userid);
        assertEquals("K1", ConfigurationUtil.inviteId);
        ImageView pic = s.findViewById(R.id.iv_pic);
        waitFor("the splash banner", () -> pic.getDrawable() instanceof BitmapDrawable);
        pic.performClick();
        // The banner click starts two activities whose order is not fixed, so the pair is swapped
        // below when the second one is the web page.
        Intent web = shadowOf(s).getNextStartedActivity(), main = shadowOf(s).getNextStartedActivity();
        if (main.getComponent().getClassName().equals(WebViewActivity.class.getName())) { Intent t = web; web = main; main = t; }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/html/page/activity", web.getStringExtra("href"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void countdownEndsInMainAndDropsAnUnfinishedSession() {
        savedSession(null);
        SplashActivity s = splash(launch(null));
        assertFalse(ConfigurationUtil.sign.isEmpty());
        TextView skip = s.findViewById(R.id.btn_pass);
        // After 100 ms the label shows 4 s or 3 s, and a second later 3 s or 2 s, for example "跳过
        // 4s" then "跳过 3s"; the inequality proves the timer ticked.
        idleFor(100);
        String shown = skip.getText().toString();
        idleFor(1000);
        assertTrue(shown + " then " + skip.getText(), shown.matches("跳过 [34]s") && skip.getText().toString().matches("跳过 [23]s")
                && !shown.equals(skip.getText().toString()));
        // About 4.1 s have passed in total, so the countdown has ended and the splash has moved on
        // by itself.
        idleFor(3000);
        follow(s, MainActivity.class);
        assertEquals("", ConfigurationUtil.sign);
        // The default "x" would come back if the key were absent, so this checks that an empty
        // string was stored, not that the key was removed.
        assertEquals("", SharedPreferencesUtil.getParam(app, ConfigurationUtil.signKey, "x"));
    }

    @Test
    public void skipOpensMainOnceAndKeepsFinishedSession() {
        String sign = savedSession(1);
        SplashActivity s = splash(launch("kfzvnig://invite"));
        assertEquals("null", ConfigurationUtil.inviteId); // a link without id gives the text "null"
        s.findViewById(R.id.btn_pass).performClick();
        // The skip tap starts Main at once; the later null proves the still-pending countdown did
        // not start it a second time.
        assertNotNull(shadowOf(s).getNextStartedActivity());
        idleFor(5000);
        assertNull("the timer opened Main again", shadowOf(s).getNextStartedActivity());
        assertEquals(sign, ConfigurationUtil.sign);
    }

    @Test
    public void leavingDuringTheCountdownOpensNothingLater() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch(null)).setup();
        allowPermissions(c.get());
        assertNull(shadowOf(c.get()).getNextStartedActivity().getComponent());
        // The splash is destroyed before its countdown ends, so any timer left running would
        // surface as a started activity below.
        c.pause().stop().destroy();
        idleFor(5000);
        assertNull("the timer opened Main after the splash was left", shadowOf(c.get()).getNextStartedActivity());
    }

    /**
     * Returns the first attached fragment of the type that is not hidden, or null, which tells
     * which tab is on screen.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        return null;
    }

    @Test
    public void startReachesMainWithPrivacyNoticeEveryTabAndBackTwice() {
        SplashActivity s = splash(launch(null));
        // Past the countdown, so the splash has started Main and follow can take it.
        idleFor(4100);
        MainActivity main = follow(s, MainActivity.class);
        // first run: the privacy notice, its two links (after the home tab has the page addresses), then 知道了
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice links read their addresses from SoftApplication.mHtmlUrl, which is set by a
        // later load, so clicking them earlier would open a stale address.
        waitFor("page addresses", () -> (server.url() + "/html/page/useragreement").equals(SoftApplication.mHtmlUrl.getUseragreement()));
        TextView content = notice.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (String page : new String[] {"useragreement", "privacyagreement"}) {
            // Relies on the user agreement being the first span and the privacy agreement the
            // second.
            links[page.startsWith("user") ? 0 : 1].onClick(content);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.url() + "/html/page/" + page, web.getStringExtra("href"));
        }
        notice.findViewById(R.id.tv_dimiss).performClick();
        assertFalse(notice.isShowing());
        // A second MainActivity built after dismissal must show no new dialog, so the count of
        // shown dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("the notice showed again", dialogs, ShadowDialog.getShownDialogs().size());

        assertNotNull(shown(main, HomeFragment.class));
        // Parallel arrays: the tab at index i must show the fragment at index i; ending on home
        // means every tab is switched to from another one.
        int[] tabs = {R.id.rala_training, R.id.rala_change, R.id.rala_collage, R.id.rala_home};
        Class<?>[] fragments = {TrainingFragment.class, ChangeFragment.class, CollageFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is already true, so this call only lets the pending fragment
            // transaction settle before the check.
            waitFor("tab " + i, () -> true);
            assertNotNull(fragments[i].getSimpleName(), shown(main, fragments[i].asSubclass(Fragment.class)));
        }
        // My without a sign asks for login and stays on the tab; signed in it opens
        main.findViewById(R.id.rala_my).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default 0 would be returned for a missing extra, so this proves the login was asked
        // for with type 1.
        assertEquals(1, login.getIntExtra("type", 0));
        assertNull(shown(main, MyFragment.class));
        signIn("13800000003");
        main.findViewById(R.id.rala_my).performClick();
        waitFor("my tab", () -> true);
        assertNotNull(shown(main, MyFragment.class));

        // back: the first press only warns, the second within 2 s leaves
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means the key was consumed, and the toast shows the first press only warns.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再点击一下退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Pressed straight after the first, well inside the 2 s window, so this press finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void positionExtraSelectsTheTab() {
        // Stores the first-run key so this MainActivity is not the first run.
        SharedPreferencesUtil.setParam(app, "isFirstKey", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Position 3 selects the collage tab and 0 the home tab, the same order as the tab bar.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("position", 3));
        waitFor("schools tab", () -> true);
        assertNotNull(shown(c.get(), CollageFragment.class));
        c.newIntent(new Intent(app, MainActivity.class).putExtra("position", 0));
        waitFor("home tab", () -> true);
        assertNotNull(shown(c.get(), HomeFragment.class));
    }

    /**
     * Counts alert dialogs still on screen; dismissed ones stay in the shown list, so isShowing is
     * needed.
     */
    private static int prompts() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) n++;
        return n;
    }

    @Test
    public void updatePromptsOnlyWhenTheServerHasANewerVersion() {
        // the device is on Wi-Fi (XUpdate is set to check on Wi-Fi only)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SharedPreferencesUtil.setParam(app, "isFirstKey", "1");
        // A one-element array lets the listener lambda write the error code; 0 means no answer has
        // arrived yet.
        int[] answered = {0};
        XUpdate.get().setOnUpdateFailureListener(e -> answered[0] = e.getCode());
        // installed 1.0.0 = the server's v1.0.0: no prompt
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the update answer", () -> answered[0] != 0);
        assertEquals(UpdateError.CHECK_NO_NEW_VERSION, answered[0]);
        assertEquals(0, prompts());
        // an older version installed: the check on the next resume prompts
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // The check runs again on resume, so pause then resume triggers it without building a new
        // activity.
        c.pause().resume();
        waitFor("the update prompt", () -> prompts() > 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title carries the server's version string, so a wrong version would show here.
        assertEquals("是否升级到v1.0.0版本？", shadowOf(prompt).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(prompt).getMessage().toString());
    }
}
