/*
 * Starts MainActivity and checks that the home tab's tools, mall and students links send a guest
 * to login and, once signed in, open their pages. The page addresses come from a table the main
 * screen loads into SoftApplication.mHtmlUrl, so the test empties it first and waits for it to
 * fill before tapping.
 */
package com.quavabex.kfzvnig.article;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.home.HomeFragment;
import com.quavabex.kfzvnig.home.bean.HtmlUrl;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab's tools, mall and children links (pages from the GetDominUrl table), for signed-in users only. */
public class HomeLinksTest extends Steps {

    @Test
    public void toolsAndMallOpenTheirPagesOnceSignedIn() {
        // A fresh empty table means the wait below passes only after this start has loaded the
        // addresses.
        SoftApplication.mHtmlUrl = new HtmlUrl();
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "isFirstKey", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("page table", () -> SoftApplication.mHtmlUrl.getSxtool() != null);
        View home = null;
        // The home tab's view is taken from whichever fragment is a HomeFragment; the clicks below
        // expect one to be present.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = f.getView();
        click(home.findViewById(R.id.tv_tools));
        assertEquals("LoginActivity:1", opened(main, "type"));
        click(home.findViewById(R.id.tv_mall));
        assertEquals("LoginActivity:1", opened(main, "type"));
        signInNew();
        click(home.findViewById(R.id.tv_tools));
        WebViewActivity tools = follow(main, WebViewActivity.class);
        // The tools page loads in the screen's WebView at the server's /html/page/sxtool path.
        waitFor("tools page", () -> (server.url() + "/html/page/sxtool").equals(((com.tencent.smtt.sdk.WebView) tools.findViewById(R.id.webView)).getUrl()));
        click(home.findViewById(R.id.tv_mall));
        // The mall link passes its address to WebViewActivity as the href extra.
        assertEquals("WebViewActivity:" + server.url() + "/html/page/mall", opened(main, "href"));
        click(home.findViewById(R.id.tv_stu));
        // The students link opens MyStudentsActivity without an id extra.
        assertEquals("MyStudentsActivity:null", opened(main, "id"));
    }
}
