/*
 * Checks where the school-choice tool leads on the schools tab and on a school detail, against the
 * page addresses the app receives from the test server. A guest's tap goes to sign-in; once signed
 * in, each of the first three stage pages opens WebViewActivity with its own address. The last of
 * those intents is then used to build the web screen itself. Finally, a high-school detail is
 * shown to open the same tool as its stage page.
 */
package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The school-choice tool pages of the junior, high and university stages (signed-in users only). */
public class SchoolToolsTest extends Schools {

    @Test
    public void toolPageOfEachStage() {
        CollageFragment tab = openSchoolsTab();
        // The expected hrefs are built from server.url(), so the taps below wait until
        // SoftApplication.mHtmlUrl carries the server's addresses.
        waitFor("page addresses", () -> (server.url() + "/html/page/hpdomin").equals(SoftApplication.mHtmlUrl.getHpdomin()));
        View tool = tab.getView().findViewById(R.id.rela_tool);
        // a guest is sent to sign in first
        tool.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13916000001");
        // Indexed like the ViewPager positions: 0 gives hpdomin, 1 gives zztool, 2 gives gztool.
        String[] pages = {"hpdomin", "zztool", "gztool"};
        ViewPager stages = tab.getView().findViewById(R.id.viewpager_collage);
        // Declared outside the loop so that the last intent, the gztool one, is still at hand
        // after it.
        Intent web = null;
        for (int i = 0; i < 3; i++) {
            stages.setCurrentItem(i);
            waitFor("idle", () -> true);
            tool.performClick();
            web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.url() + "/html/page/" + pages[i], web.getStringExtra("href"));
        }
        // Builds and sets up the web screen from that intent, so a setup failure fails the test.
        Robolectric.buildActivity(WebViewActivity.class, web).setup();

        // the detail of a high school offers its stage's tool too
        CollageDetailActivity high = SchoolDetailTest.openDetail(2, "5021", "第1高级中学");
        high.findViewById(R.id.rela_tool).performClick();
        assertEquals(server.url() + "/html/page/zztool", shadowOf(high).getNextStartedActivity().getStringExtra("href"));
    }
}
