package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.collage.child_fragment.adapter.Collage_Adapter;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the school tests share: the 院校库 tab of the main screen, its stage pages, rows and popups. */
abstract class Schools extends AppTest {
    MainActivity main;

    /** Starts the main screen and taps the schools tab; returns it once the junior page shows its first page. */
    CollageFragment openSchoolsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rala_collage).performClick();
        waitFor("schools tab", () -> fragment(main.getSupportFragmentManager().getFragments(), CollageFragment.class) != null);
        CollageFragment tab = fragment(main.getSupportFragmentManager().getFragments(), CollageFragment.class);
        waitFor("junior list", () -> list(page(tab, 0)).getItemCount() >= 10);
        return tab;
    }

    static <T> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The stage page at a tab position (0 junior … 3 overseas). */
    static Fragment page(CollageFragment tab, int position) {
        return ((MyPagerAdapter) ((ViewPager) tab.getView().findViewById(R.id.viewpager_collage)).getAdapter()).getItem(position);
    }

    static Collage_Adapter list(Fragment page) {
        return (Collage_Adapter) ((RecyclerView) page.getView().findViewById(R.id.recycle_att_change)).getAdapter();
    }

    /** Taps the list row (or popup cell) showing the text: the row view of its RecyclerView. */
    static void tapRow(View root, String text) {
        waitFor("a row with " + text, () -> {
            idleFor(20); // a frame, for the list to lay out its rows
            return findText(root, text) != null;
        });
        View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        waitFor("idle", () -> true);
    }

    /** The text view showing the text in the popup shown last (while it shows), or null. */
    static TextView inPopup(String text) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : findText(p.getContentView(), text);
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }
}
