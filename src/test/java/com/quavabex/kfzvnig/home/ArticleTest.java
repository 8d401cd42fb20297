/*
 * Exercises the article detail screen opened straight from an Intent: a school's article with its
 * comments, recommendations, topic chips, side drawer and author link; comment paging driven by
 * scrolling; a video and a removed article; and a micro-class with audio, picture and text items.
 * The open helper waits until either the author name or the empty state shows. It then finds the
 * body WebView anywhere under its container and reports its page as finished through the
 * registered client. Started screens are read back from the shadow's next started intent, so each
 * tap is checked before the next one queues another.
 */
package com.quavabex.kfzvnig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.aliyun.vodplayerview.constants.PlayParameter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Reading an article or a video, playing a micro-class. */
public class ArticleTest extends HomeScreensTest {

    /**
     * ctype is put only when non-null, so a null leaves the extra absent; the micro-class test
     * passes "4".
     */
    private static HeadLineDetailActivity open(String id, String ctype) {
        Intent i = new Intent().putExtra("id", id);
        if (ctype != null) i.putExtra("ctype", ctype);
        HeadLineDetailActivity a = Robolectric.buildActivity(HeadLineDetailActivity.class, i).setup().get();
        TextView title = a.findViewById(R.id.tv_admin_name);
        MultiStateView state = a.findViewById(R.id.multiStateView);
        // Either signal ends the wait, so the same helper serves an id with no article, which
        // never fills the author name.
        waitFor("detail " + id, () -> title.getText().length() > 0 || state.getViewState() == MultiStateView.ViewState.EMPTY);
        android.webkit.WebView page = web(a.findViewById(R.id.lila_webview));
        // Calls onPageFinished by hand with the view's current url, so the screen treats the body
        // page as loaded.
        if (page != null) shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl()); // the body page has loaded
        return a;
    }

    /**
     * Depth-first search: returns v itself if it is a WebView, else the first WebView found among
     * its children in order, or null; a non-group view fails the instanceof test and skips the
     * loop.
     */
    private static android.webkit.WebView web(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Returns the adapter of the recycler with the given id, cast to BaseQuickAdapter so its data
     * list can be read.
     */
    private static BaseQuickAdapter<?, ?> adapter(HeadLineDetailActivity a, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    @Test
    public void articleShowsItsTagsDrawerRecommendationsAndAuthorBySource() {
        HeadLineDetailActivity a = open("1001", null); // a school's article, read by a guest
        assertEquals("第1实验中学", ((TextView) a.findViewById(R.id.tv_admin_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_content_title)).getText().toString().startsWith("升学资讯第1期"));
        waitFor("comments", () -> adapter(a, R.id.recyclerView_commlist).getData().size() >= 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_commlist).getVisibility());
        assertTrue(adapter(a, R.id.recyclerView_tuijian).getData().size() > 0);
        click(row(a.findViewById(R.id.recyclerView_tuijian), 0));
        // Only the class and a numeric id are checked, since which article is recommended comes
        // from the data.
        assertTrue(opened(a, "id").matches("HeadLineDetailActivity:\\d+"));
        // topic chips: 升学, 中考
        com.zhy.view.flowlayout.TagFlowLayout tags = a.findViewById(R.id.flowlayout_hot);
        assertEquals(2, tags.getChildCount());
        // Chip 1 is the second topic, so TopicActivity receives that tag as its id.
        click(tags.getChildAt(1));
        assertEquals("TopicActivity:中考", opened(a, "id"));
        // the side drawer: the school and its running activities
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_slide_left).getVisibility());
        click(a.findViewById(R.id.img_slide_left)); // slides it open (no frames drawn here to finish the slide)
        RecyclerView drawer = a.findViewById(R.id.recyclerView_relevant);
        assertTrue(drawer.getAdapter().getItemCount() >= 2);
        click(row(drawer, 0));
        Intent school = shadowOf(a).getNextStartedActivity();
        // The first drawer row is the school: string id 5001 with int type 1; -1 is the default if
        // the type extra is missing.
        assertEquals("5001/1", school.getStringExtra("id") + "/" + school.getIntExtra("type", -1));
        click(row(drawer, 1));
        // The second row may open either detail screen; its jhid is any number starting with 7.
        assertTrue(opened(a, "jhid").matches("(Experience|GroupSign)DetailActivity:7\\d+"));
        // the author needs a login; then it opens by source (0: the school)
        click(a.findViewById(R.id.img_admin_logo));
        // Only the part before the colon is compared, so whatever type extra the login screen gets
        // does not matter.
        assertEquals("LoginActivity", opened(a, "type").split(":")[0]);
        signInNew();
        click(a.findViewById(R.id.img_admin_logo));
        assertEquals("CollageDetailActivity:5001", opened(a, "id"));
        assertEquals("OrganizationHomeActivity:6001", authorOf("1002")); // an organisation's
    }

    /**
     * Signs in a fresh user before opening, so the tap reaches the author's page instead of login;
     * it taps ll_admin_logo, not img_admin_logo.
     */
    private static String authorOf(String id) {
        signInNew();
        HeadLineDetailActivity a = open(id, null);
        click(a.findViewById(R.id.ll_admin_logo));
        return opened(a, "id");
    }

    @Test
    public void commentsPageWhenScrolledToTheEndAndMoreNewsOpens() {
        signInNew();
        // Twelve comments added through the API make a first page of ten and a second of two; each
        // call must answer status 0.
        for (int i = 1; i <= 12; i++) assertEquals(0, call("Comment/AddComment", "data_id", "1011", "masteruserid", "601", "type", "4", "content", "第" + i + "条评论").getIntValue("status"));
        ConfigurationUtil.sign = ""; // read as a guest (no reading countdown)
        HeadLineDetailActivity a = open("1011", null);
        BaseQuickAdapter<?, ?> comments = adapter(a, R.id.recyclerView_commlist);
        waitFor("first comment page", () -> comments.getData().size() == 10);
        assertEquals("12", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        NestedScrollView scroll = a.findViewById(R.id.nestedScrollView);
        // The content must be taller than the scroll view, or scrolling to the bottom would not
        // move and no second page would load.
        settle("laid out", () -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        // Content height minus viewport height is the lowest offset, e.g. 2400 - 800 = 1600, which
        // reaches the end and asks for the next comment page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("second comment page", () -> comments.getData().size() == 12);
        click(a.findViewById(R.id.tv_more));
        Intent more = shadowOf(a).getNextStartedActivity();
        // The three extras are joined into one string, so a single assertion checks type,
        // categoryId and newstags together.
        assertEquals("0 2 留学,素质教育", more.getStringExtra("type") + " " + more.getStringExtra("categoryId") + " " + more.getStringExtra("newstags"));
    }

    @Test
    public void videoPlaysItsStreamAndARemovedArticleShowsEmpty() {
        HeadLineDetailActivity v = open("1041", null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.content_details_layout_v).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_admin_player).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_admin).getVisibility());
        // The stream url is read from the player library's static parameter, not from an intent.
        assertTrue(PlayParameter.PLAY_PARAM_URL.endsWith("/upload/v1.mp4"));
        signInNew();
        // signed in: the author (source 2) opens AuthorActivity
        click(v.findViewById(R.id.img_admin_player_logo));
        assertEquals("AuthorActivity:601", opened(v, "id"));
        ConfigurationUtil.sign = "";
        // An id with no article: the screen shows empty, hides the share button and toasts.
        HeadLineDetailActivity gone = open("999999", null);
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) gone.findViewById(R.id.multiStateView)).getViewState());
        assertEquals(View.GONE, gone.findViewById(R.id.btn_share).getVisibility());
        assertEquals("内容已删除", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void microClassPlaysUnheardAudioOnceShowsImageAndText() {
        // Every data source reports a 3000 ms duration, so idling 3000 ms below lets playback
        // reach its end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        signInNew();
        HeadLineDetailActivity a = open("1202", "4");
        List<SmallClassBean> items = (List<SmallClassBean>) adapter(a, R.id.recycleview_course_content).getData();
        assertEquals(3, items.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_big_pic).getVisibility());
        assertEquals("初中几何入门微课。", ((TextView) a.findViewById(R.id.tv_teacher_datail)).getText().toString());
        SmallClassBean audio = items.get(0);
        assertTrue(audio.isPlayMP3() && audio.getIsread() == 1); // unheard: started at once and marked heard
        // The player is a private field of the activity, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The shadow's data source keeps the path in a field named dataSource, read by reflection
        // to check its suffix.
        assertTrue(ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource").toString().endsWith("/upload/w2.mp3"));
        RecyclerView rv = a.findViewById(R.id.recycleview_course_content);
        assertNotNull(findText(row(rv, 2), "三角形内角和等于180度。"));
        click(row(rv, 1).findViewById(R.id.iv_pic)); // the picture opens full screen
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(3000);
        // isPlayMP3 turning false marks the end of playback on the bean itself.
        waitFor("played to the end", () -> !audio.isPlayMP3());
        // heard now on the server: a second visit does not start it
        waitForReplies(); // its AddVoice went out as it started
        HeadLineDetailActivity again = open("1202", "4");
        SmallClassBean heard = (SmallClassBean) adapter(again, R.id.recycleview_course_content).getData().get(0);
        assertTrue(heard.getIsread() == 1 && !heard.isPlayMP3());
        click(row(again.findViewById(R.id.recycleview_course_content), 0).findViewById(R.id.ib_player)); // a tap plays it again
        assertTrue(heard.isPlayMP3());
    }
}
