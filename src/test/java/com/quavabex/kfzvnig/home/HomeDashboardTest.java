/*
 * Checks the home dashboard on the main screen: the chain of requests that fills the banner, url
 * settings, notice badge and news flash; a pull-to-refresh after signing in; a stale session
 * token; and how banner pages open. The loaded helper resets the shared url holder first, so a
 * filled sxtool field shows that this screen's chain finished, not an earlier test's. Private
 * widget state, such as the banner's pages and the refresh listener, is reached through
 * reflection.
 */
package com.quavabex.kfzvnig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.home.bean.HtmlUrl;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.TopicActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.youth.banner.Banner;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The home dashboard, opening a banner. */
public class HomeDashboardTest extends HomeScreensTest {

    private static MainActivity loaded() {
        SoftApplication.mHtmlUrl = new HtmlUrl();
        MainActivity main = main();
        MultiStateView state = home(main).getView().findViewById(R.id.multiStateView);
        // Both must hold: the page shows content, and the chain's url reply has filled sxtool.
        waitFor("home chain", () -> state.getViewState() == MultiStateView.ViewState.CONTENT
                && SoftApplication.mHtmlUrl.getSxtool() != null);
        return main;
    }

    @Test
    public void dashboardLoadsItsChainAndRefreshesOnPull() {
        MainActivity main = loaded(); // a guest
        View v = home(main).getView();
        // The banner keeps its built pages in a private list; four pages were loaded.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(v.findViewById(R.id.banner), "pages")).size());
        assertTrue(SoftApplication.mHtmlUrl.getMalldomin().endsWith("/html/page/mall"));
        ImageView notice = v.findViewById(R.id.iv_notice);
        // A guest sees the plain notice icon.
        assertEquals(R.mipmap.icon_notice_n, drawableOf(notice));
        // the news flash: its first title opens the article
        TextView first = (TextView) ((android.view.ViewGroup) v.findViewById(R.id.marqueeView)).getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(first.getText().length() > 0);
        // The click handler sits on the title's parent, the news-flash item.
        click((View) first.getParent());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadLineDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("id").matches("\\d+"));
        // signed in now, with unread notices: a pull reloads the chain and the badge turns red
        signInNew();
        SwipeRefreshLayout swipe = v.findViewById(R.id.SwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The badge request made after signing in turns the icon red.
        waitFor("red notice", () -> drawableOf(notice) == R.mipmap.icon_notice_h);
    }

    @Test
    public void staleSessionOnTheBadgeRequestEndsItAndOpensLogin() {
        // A token the server rejects; the request ends the session by clearing sign and starting
        // login.
        ConfigurationUtil.sign = "stale-token";
        MainActivity main = main();
        waitFor("session ended", () -> ConfigurationUtil.sign.isEmpty());
        waitFor("login", () -> {
            // Each poll takes the next started intent, so intents started before login are used up
            // while waiting.
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void bannerNeedsLoginThenOpensItsPageOrItsActivity() {
        MainActivity main = loaded();
        Banner banner = home(main).getView().findViewById(R.id.banner);
        List<View> pages = ReflectionHelpers.getField(banner, "pages");
        click(pages.get(0)); // a guest is sent to login and nothing opens
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After login nothing else was queued, so the banner itself opened nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        signInNew();
        click(pages.get(0));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("href").endsWith("/html/page/activity"));
        click(pages.get(3)); // androidClass: TopicActivity with id=中考
        TopicActivity topic = follow(main, TopicActivity.class);
        // Waits for the topic screen's header text before checking its tag line.
        waitFor("topic list", () -> findText(topic.getWindow().getDecorView(), "相关资讯") != null);
        assertTrue(findText(topic.getWindow().getDecorView(), "# 中考") != null);
    }
}
