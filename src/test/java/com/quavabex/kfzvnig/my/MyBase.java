package com.quavabex.kfzvnig.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.MyFragment;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Helpers of MyListsTest, ChildrenTest and BannerScreensTest: the My tab, the signed-in user's requests, rows, pickers. */
abstract class MyBase extends AppTest {
    /** Signs the phone in, starts the app's main screen and opens the My tab. */
    static MainActivity myTab(String phone) {
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("start", () -> true);
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.rala_my).performClick();
        waitFor("my summary", () -> my(main) != null && ((TextView) my(main).findViewById(R.id.tv_phone)).getText().length() > 0);
        return main;
    }

    static View my(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) return f.getView();
        return null;
    }

    /** Taps a view of the My tab and builds the screen it opens. */
    static <T extends Activity> T tap(MainActivity main, int id, Class<T> screen) {
        my(main).findViewById(id).performClick();
        return follow(main, screen);
    }

    /** A request to the stand-in as the signed-in user (set-up and read-back); params as a query. */
    static JSONObject api(String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/api/" + pathAndQuery).openConnection();
            c.setRequestProperty("Authorization", ConfigurationUtil.sign);
            try (java.io.InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps an @Event-bound view (xUtils ignores a tap within 300 ms of the last one). */
    static void click(View v) {
        try { Thread.sleep(320); } catch (InterruptedException e) { throw new RuntimeException(e); }
        v.performClick();
    }

    /** Waits for the replies still on their way (a page loads twice on a tab switch). */
    static void settle() {
        waitForReplies();
    }

    static BaseQuickAdapter<?, ?> adapter(View root, int recyclerId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
    }

    /** The laid-out row of a list (header views counted as the adapter counts them). */
    static View row(View root, int recyclerId, int position) {
        RecyclerView rv = root.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Turns the shown picker's wheels (as a finger would) to the given rows, then confirms. */
    static void pick(View root, int... rows) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        for (int i = 0; i < rows.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(rows[i]);
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, rows[i]);
        }
        findText(root, "确定").performClick();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker && v.isShown()) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }
}
