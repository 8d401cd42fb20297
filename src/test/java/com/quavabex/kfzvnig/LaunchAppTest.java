/*
 * Drives the app from its launcher entry through a scripted session and records what is left on
 * screen. launch resolves the launcher Activity through the package manager, builds it, idles past
 * the splash, then alternates between playing one action from the launch.actions property and
 * followAll. followAll builds each Activity the current one started and answers permission
 * requests. write lays out the final decor view at the display size, then saves a PNG and a text
 * dump of the view tree under launch.outputDir. The run relies on AppTest's set-up for the server
 * address and the package signature.
 */
package com.quavabex.kfzvnig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the launcher Activity (SplashActivity) as a launcher would, against the backend stand-in,
 * follows each screen it opens, plays the actions of -Dlaunch.actions (click:VIEW_ID_NAME, idle:MS, comma-separated),
 * then writes target/launch/screenshot.png and view-tree.txt of the screen showing at the end.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAppTest extends AppTest {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so the test names no
        // Activity class itself.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idleFor(5000); // the splash countdown
        activity = followAll(activity);
        // Without the property the script is a single idle:1000. Each entry is split at its first
        // colon only, so click:btn_ok gives the kind click and the argument btn_ok.
        for (String action : System.getProperty("launch.actions", "idle:1000").split(",")) {
            String[] kv = action.trim().split(":", 2);
            if (kv[0].equals("click")) {
                // getIdentifier gives 0 for an unknown name, and the assert then reports the name
                // that was asked for.
                View v = activity.findViewById(activity.getResources().getIdentifier(kv[1], "id", activity.getPackageName()));
                assertNotNull("no view with id " + kv[1], v);
                v.performClick();
            } else if (kv[0].equals("idle")) {
                // The first wait drains queued work so the delay starts from an idle looper. The
                // second keeps idling the main looper until that many wall-clock milliseconds
                // pass, letting background threads answer; idle:1000 sets end to now plus 1000.
                waitFor("idle", () -> true);
                long end = System.currentTimeMillis() + Long.parseLong(kv[1]);
                waitFor(kv[1] + " ms", () -> System.currentTimeMillis() >= end);
            } else if (!kv[0].isEmpty()) {
                throw new IllegalArgumentException("unknown action " + action);
            }
            waitFor("idle", () -> true);
            // Any action may have made the current screen start another, so the chain is followed
            // again before the next action.
            activity = followAll(activity);
        }
        write(activity);
    }

    private static Activity followAll(Activity activity) {
        waitFor("idle", () -> true);
        // getNextStartedActivity removes each intent it returns. Once a new Activity is built, the
        // intents read next come from that Activity, so anything else the previous one started is
        // not followed.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) { // the system's permission dialog
                allowPermissions(activity);
                // Five seconds of looper time let the screen act on the granted result before the
                // next started intent is read.
                idleFor(5000);
                continue;
            }
            try {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            waitFor("idle", () -> true);
        }
        return activity;
    }

    private static void write(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Measuring and laying out at the display's exact pixel size, 720x1280 for the 360x640 dp
        // xhdpi qualifiers AppTest sets, gives the tree real bounds to draw into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("launch.outputDir", "target/launch"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "screenshot.png"))) {
            // A false return from compress fails the test instead of leaving an empty or partial
            // file behind unnoticed.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        try (PrintWriter pw = new PrintWriter(new File(dir, "view-tree.txt"), StandardCharsets.UTF_8.name())) {
            pw.println(activity.getClass().getName());
            dump(root, 0, pw);
        }
        System.out.println("[launch] " + activity.getClass().getName() + " -> " + dir.getAbsolutePath());
    }

    private static void dump(View v, int depth, PrintWriter pw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id with no resource entry, such as a
                // generated one; that id is then written in hex.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // For example, a TextView two levels deep with id tv_title at 10,20 sized 300x48 is
        // written as four spaces, then TextView #tv_title [10,20 300x48] followed by its quoted
        // text.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(" hidden");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        pw.println(sb);
        // A hidden group is written with its hidden marker, but its children are not written at
        // all.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw);
        }
    }
}
