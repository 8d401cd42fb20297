package com.quavabex.kfzvnig.article;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the article and search tests. */
public abstract class Steps extends AppTest {
    private static int phones;

    /** A user the seed does not have, signed in (nothing liked, collected, followed, read or reported). */
    public static void signInNew() {
        signIn("1371" + String.format("%07d", (int) (System.nanoTime() % 9000000) + ++phones));
    }

    /** The article screen as a list item opens it, once its detail (and comment page) arrived. */
    public static HeadLineDetailActivity article(String id) {
        HeadLineDetailActivity a = Robolectric.buildActivity(HeadLineDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        TextView title = a.findViewById(R.id.tv_content_title);
        waitFor("article " + id, () -> title.getText().length() > 0);
        View num = a.findViewById(R.id.tv_comment_num), list = a.findViewById(R.id.layout_commlist);
        if (a.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE) // newstype 1/2: its comment page follows
            waitFor("comments of " + id, () -> num.getVisibility() == View.GONE || list.getVisibility() == View.VISIBLE);
        return a;
    }

    public static void click(View v) {
        assertTrue(v.isClickable() || v.hasOnClickListeners());
        v.performClick();
        waitFor("click", () -> true);
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Waits for a reply that shows the toast (plain text, or the reward toast's view holding the text). */
    public static void toast(String text) {
        waitFor("toast " + text, () -> {
            Toast t = ShadowToast.getLatestToast();
            return text.equals(ShadowToast.getTextOfLatestToast()) || t != null && t.getView() != null && findText(t.getView(), text) != null;
        });
    }

    public static void clearToasts() {
        ShadowToast.reset();
    }

    /** The class and one extra of the activity started last. */
    public static String opened(Activity a, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", i);
        Object v = i.getExtras() == null ? null : i.getExtras().get(extra);
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + ":" + v;
    }

    /** Waits while letting frames run (layout of lists). */
    public static void settle(String what, BooleanSupplier cond) {
        waitFor(what, () -> {
            idleFor(20);
            return cond.getAsBoolean();
        });
    }

    /** The bound row at an adapter position, scrolled into view (binding the last row asks for the next page). */
    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        settle("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
