package com.quavabex.kfzvnig.training;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

/** Shared steps of the training-area tests; requests to any host but 127.0.0.1 are refused on 127.0.0.1 and recorded. */
abstract class TrainingScreens extends AppTest {
    /** URLs the app (or a library in it) tried to reach outside 127.0.0.1, and whether each was refused. */
    static final List<String> outside = new CopyOnWriteArrayList<>();
    private ProxySelector before;

    @Before
    public void refuseOutsideHosts() throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); } // closed: connecting is refused
        Proxy refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        before = ProxySelector.getDefault();
        outside.clear();
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) return before.select(uri);
                outside.add(uri.toString());
                return Collections.singletonList(refused);
            }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                outside.add("refused " + uri);
            }
        });
        SoftApplication.Longitude = 116.300; // beside the seed's first organisations
        SoftApplication.Latitude = 39.900;
        SoftApplication.PoiName.setValue("");
    }

    @After
    public void restoreProxy() {
        ProxySelector.setDefault(before);
        if (!outside.isEmpty()) System.out.println("[outside] " + outside);
    }

    /** MainActivity as the splash opens it, 机构 tab chosen. */
    static TrainingFragment trainingTab() {
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "isFirstKey", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rala_training).performClick();
        waitFor("training tab", () -> find(main, TrainingFragment.class) != null);
        return find(main, TrainingFragment.class);
    }

    static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static void settle(String what, java.util.function.BooleanSupplier cond) {
        waitFor(what, () -> {
            idleFor(20);
            return cond.getAsBoolean();
        });
    }

    /** The bound row at an adapter position, scrolled into view (a load-more row asks for the next page). */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        settle("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Clicks an @Event-bound view (xUtils ignores a click within 300 ms of the previous one). */
    static void tap(View v) {
        try { Thread.sleep(320); } catch (InterruptedException e) { throw new RuntimeException(e); }
        v.performClick();
        waitFor("click", () -> true);
    }

    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getClass().getSimpleName() + " started nothing", i);
        return i;
    }
}
