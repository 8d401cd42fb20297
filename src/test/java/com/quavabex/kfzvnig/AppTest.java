package com.quavabex.kfzvnig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import stubserver.StubServer;

/** Base of the app's tests: the backend stand-in in-process, the app pointed at it, no one signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;

    /** A fresh backend for each test class, so that what one class writes is not read by another. */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        System.setProperty("kfzvnig.server", server.url());
        ConfigurationUtil.server = server.url();
        ConfigurationUtil.sign = "";
        ConfigurationUtil.userid = "";
        countRequests();
        // an installed package is signed; Robolectric's has no certificate until the host gives it one
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("3082010a0282010100")};
    }

    /** Runs the main looper (and lets xUtils' and Glide's threads answer) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(15); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request that the app sent is answered and its reply handled. */
    public static void waitForReplies() {
        waitFor("replies", () -> unanswered.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** xUtils' requests not yet answered: its HTTP pool counts them (a task posts its reply to the main looper before it ends). */
    private static final AtomicInteger unanswered = new AtomicInteger();

    private static void countRequests() {
        PriorityExecutor http = ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR");
        ThreadPoolExecutor pool = http.getThreadPoolExecutor();
        if (pool.getClass() != ThreadPoolExecutor.class) return;
        ReflectionHelpers.setField(http, "mThreadPoolExecutor", new ThreadPoolExecutor(pool.getCorePoolSize(), pool.getMaximumPoolSize(),
                pool.getKeepAliveTime(TimeUnit.MILLISECONDS), TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(11, ((PriorityBlockingQueue<Runnable>) pool.getQueue()).comparator()), pool.getThreadFactory()) {
            @Override
            public void execute(Runnable task) {
                unanswered.incrementAndGet();
                super.execute(task);
            }

            @Override
            protected void afterExecute(Runnable task, Throwable t) {
                unanswered.decrementAndGet();
            }
        });
        pool.shutdown();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Signs a phone in through the server's SMS code, as LoginWritcodeActivity does, and stores the session. */
    protected static String signIn(String phone) {
        String sent = Http.get(server.url() + "/api/Login/SendMsgCode?phone=" + phone);
        assertNotNull(sent);
        com.alibaba.fastjson.JSONObject r = com.alibaba.fastjson.JSON.parseObject(
                Http.get(server.url() + "/api/Login/LogionCode?phone=" + phone + "&code=" + server.code(phone)));
        String sign = r.getString("token");
        ConfigurationUtil.sign = sign;
        ConfigurationUtil.userid = r.getString("userId");
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), ConfigurationUtil.signKey, sign);
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), ConfigurationUtil.useridKey, ConfigurationUtil.userid);
        return sign;
    }

    /** The user answers the permission dialog that the activity asked for: allows all of them. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) return;
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Builds and shows the Activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        if (!next.getComponent().getClassName().equals(expected.getName()))
            fail("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The first TextView below root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
