/*
 * Covers following a school and asking it a question from its detail screen. As a guest, both
 * actions open the login screen; the rest runs signed in. A follow is checked by reopening the
 * detail through SchoolDetailTest.openDetail, so the label comes from a new load and not from the
 * screen that changed it. The question test walks the form's checks and attaches two files through
 * a gallery result. It then sends once with the sign cleared to see the refusal, sends again
 * signed in, and reads the stored question back over HTTP with get.
 */
package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.AskQuestionActivity;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Following a school, asking it a question with pictures, from its detail screen. */
public class FollowAndAskTest extends AppTest {

    static JSONObject get(String path) throws Exception {
        // Opens the server URL plus path, reads the whole body as UTF-8 and parses it as one JSON
        // object. Try-with-resources closes the stream even if parsing throws.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void followAndUnfollowSchools() throws Exception {
        CollageDetailActivity guest = SchoolDetailTest.openDetail(1, "5002", "第2实验中学");
        guest.findViewById(R.id.lila_like).performClick();
        // As a guest, following starts LoginActivity instead of calling the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("13916000002");
        CollageDetailActivity a = SchoolDetailTest.openDetail(1, "5002", "第2实验中学");
        TextView like = a.findViewById(R.id.tv_like);
        assertEquals("关注", like.getText().toString());
        a.findViewById(R.id.lila_like).performClick();
        // The label changes from "follow" to "followed" only after the reply, and a toast view
        // containing "follow" is shown.
        waitFor("followed", () -> like.getText().toString().equals("已关注"));
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "关注"));
        // read back: the next visit shows it followed; a second tap unfollows
        CollageDetailActivity again = SchoolDetailTest.openDetail(1, "5002", "第2实验中学");
        assertEquals("已关注", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        again.findViewById(R.id.lila_like).performClick();
        waitFor("unfollowed", () -> ((TextView) again.findViewById(R.id.tv_like)).getText().toString().equals("关注"));
        // After unfollowing, a freshly opened detail reads "follow" again.
        assertEquals("关注", ((TextView) SchoolDetailTest.openDetail(1, "5002", "第2实验中学").findViewById(R.id.tv_like)).getText().toString());

        // a Japanese school is followed from its own button
        CollageDetailActivity jp = SchoolDetailTest.openDetail(5, "5072", "樱丘大学2");
        // A type 5 school is followed through tv_japan_att rather than lila_like.
        jp.findViewById(R.id.tv_japan_att).performClick();
        waitFor("japan followed", () -> ((TextView) jp.findViewById(R.id.tv_japan_att)).getText().toString().equals("已关注"));
        assertEquals("已关注", ((TextView) SchoolDetailTest.openDetail(5, "5072", "樱丘大学2").findViewById(R.id.tv_japan_att)).getText().toString());
    }

    @Test
    public void askWithTwoPictures() throws Exception {
        CollageDetailActivity guest = SchoolDetailTest.openDetail(3, "5042", "第2理工大学");
        guest.findViewById(R.id.tv_ask).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("13916000003");
        CollageDetailActivity detail = SchoolDetailTest.openDetail(3, "5042", "第2理工大学");
        detail.findViewById(R.id.tv_ask).performClick();
        AskQuestionActivity ask = follow(detail, AskQuestionActivity.class);
        EditText text = ask.findViewById(R.id.et_question);

        // An empty question toasts "please enter your question". The four-character text toasts
        // "enter at least six characters".
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        text.setText("学费多少");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("至少输入六个字", ShadowToast.getTextOfLatestToast());

        // two pictures from the gallery
        RecyclerView grid = ask.findViewById(R.id.recyclerView);
        waitFor("idle", () -> true);
        // Grid position 0 starts an ACTION_GET_CONTENT request for a result.
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.fiv).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // Both files come back as items of one ClipData, the multiple-choice form. The grid then
        // counts 3 items, one more than the files picked.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        picked.setClipData(clip);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor("two pictures", () -> grid.getAdapter().getItemCount() == 3);

        // signed out meanwhile: the server's refusal closes the wait dialog
        ConfigurationUtil.sign = "";
        text.setText("请问学校的学费是多少？");
        ask.findViewById(R.id.btn_submit).performClick();
        // The dialog is captured right after submitting, before the reply can close it.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        signIn("13916000003");
        ask.findViewById(R.id.btn_submit).performClick();
        waitFor("answer", () -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发表成功") != null);
        // The new question is read as entry 0 of page 1, with content, data_id and type "3" as
        // sent.
        JSONObject q = get("/api/Comment/GetMasterQuestion?id=5042&PageIndex=1").getJSONArray("list").getJSONObject(0);
        assertEquals("请问学校的学费是多少？", q.getString("content"));
        assertEquals("5042", q.getString("data_id"));
        assertEquals("3", q.getString("type"));
        // voideurl holds the uploaded file URLs joined by commas: two files give two URLs under
        // /upload/.
        String[] urls = q.getString("voideurl").split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith(server.url() + "/upload/"));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor("closed", ask::isFinishing);
    }

    static File picture(String name) throws Exception {
        // Writes seven fixed bytes to a file of that name in the app's cache directory, replacing
        // any earlier file of that name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f;
    }
}
