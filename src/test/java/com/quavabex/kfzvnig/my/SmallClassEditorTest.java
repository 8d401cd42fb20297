/*
 * Drives the teacher's micro-class screens end to end against the API. A signed-in teacher opens
 * the class list, then opens, edits, shares and deletes rows. A new class is created on the add
 * screen, filled with content in the editor, published, found again on the list, played, and
 * re-edited as private. Server state is read back through api calls, so each UI step is checked
 * against what the server stored. The second test depends on ordering: the list is driven by a
 * controller, paused while the add screen runs, and resumed with the intent the editor sends back.
 */
package com.quavabex.kfzvnig.my;

import static com.quavabex.kfzvnig.my.MyTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.smallclass.AddSmallClassActivity;
import com.quavabex.kfzvnig.smallclass.SmallClassListActivity;
import com.quavabex.kfzvnig.smallclass.SmallEditClassActivity;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassBean;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassInfoBean;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** My micro-classes, and the editor: add, fill, publish, list, play, edit again. */
public class SmallClassEditorTest extends AppTest {

    /**
     * Returns the list array from page 1 of the teacher's classes. Only PageIndex=1 is asked for,
     * so the counts compared with the screen cover that page alone.
     */
    static JSONArray teacherList() {
        return JSON.parseObject(api("MicroClass/GetTeacherList?PageIndex=1")).getJSONArray("list");
    }

    /**
     * Looks up the editor's content adapter again on every call, so conditions polled by waitFor
     * read the current data rather than a stale reference.
     */
    static BaseQuickAdapter<?, ?> content(Activity a) {
        return adapter(a, R.id.recycle_content);
    }

    @Test
    public void listDeleteOpenShare() {
        MainActivity main = myTab("13800000002");
        assertEquals(View.VISIBLE, my(main).findViewById(R.id.lila_role2).getVisibility()); // the teacher's section
        // The class is added on the server before the list opens, so it is part of the list's
        // first load.
        api("MicroClass/AddClass?title=%E7%AC%AC%E5%9B%9B%E8%AF%BE"); // a fourth, so that three remain after the delete
        SmallClassListActivity list = tap(main, R.id.rela_small_class, SmallClassListActivity.class);
        BaseQuickAdapter<?, ?> rows = adapter(list, R.id.recycle_smallclass_list);
        // The count is taken from the server after the list opened, and the list must reach that
        // same count, which ties the rows shown to server state.
        int before = teacherList().size();
        assertTrue(before >= 2);
        waitFor("my classes", () -> rows.getData().size() == before);
        // The header must repeat the same count; the text reads "N published records in all".
        assertEquals("共有 " + before + " 条发布记录", text(list, R.id.tv_published_num));
        // Row 0's id is kept to check the play and edit intents and, at the end, that the server
        // no longer has it.
        String first = ((SmallClassInfoBean) rows.getData().get(0)).getId();
        // open, edit, share
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only intents started after this one.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(first, play.getStringExtra("id"));
        assertEquals("4", play.getStringExtra("ctype"));
        childTap(rows, R.id.btn_edit, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit button must pass the same id with the int extra type 2. Both are joined into
        // one string so that a failure shows both values.
        assertEquals(first + " 2", edit.getStringExtra("id") + " " + edit.getIntExtra("type", 0));
        childTap(rows, R.id.img_share, 0);
        // Sharing opens an alert titled "Share to".
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // delete: cancelling keeps the row, confirming removes it here and on the server
        childTap(rows, R.id.btn_delete, 0);
        // If cancelling had deleted the row, the count would end at before - 2 and the wait below
        // for before - 1 would not hold.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        childTap(rows, R.id.btn_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> rows.getData().size() == before - 1);
        RecyclerView shown = list.findViewById(R.id.recycle_smallclass_list);
        // Measuring and laying out at a fixed 720 by 4000 size binds the row views, so
        // findViewHolderForAdapterPosition(0) has a holder to read.
        shown.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 720, 4000);
        // The first shown row must carry the title of the adapter's new first item, so the view
        // was rebound and not only the data changed.
        assertEquals(((SmallClassInfoBean) rows.getData().get(0)).getTitle(),
                text(shown.findViewHolderForAdapterPosition(0).itemView, R.id.tv_small_class_title));
        assertEquals(before - 1, teacherList().size());
        // Absence is checked by searching the serialized JSON for "id":"<first>", so this relies
        // on ids being written as quoted strings with no spaces.
        assertFalse(teacherList().toJSONString().contains("\"id\":\"" + first + "\""));
    }

    @Test
    public void addFillPublishPlayAndEditAgain() throws Exception {
        MainActivity main = myTab("13800000002");
        my(main).findViewById(R.id.rela_small_class).performClick();
        // The list is built through a controller instead of being followed, so the test can stop
        // it while the add screen is in front and later restart it with a new intent.
        org.robolectric.android.controller.ActivityController<SmallClassListActivity> lc =
                Robolectric.buildActivity(SmallClassListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SmallClassListActivity list = lc.get();
        click(list.findViewById(R.id.btn_add_smallclass));
        AddSmallClassActivity add = follow(list, AddSmallClassActivity.class);
        assertEquals("新建微课", text(add, R.id.tv_title));
        click(add.findViewById(R.id.btn_next));
        // With an empty title, Next only toasts "please fill in a title" and the screen stays.
        assertTrue(ShadowToast.showedToast("请填写标题"));
        ((EditText) add.findViewById(R.id.et_title)).setText("测试微课");
        ((EditText) add.findViewById(R.id.et_description)).setText("简介");
        ((EditText) add.findViewById(R.id.et_tags)).setText("中考，升学");
        click(add.findViewById(R.id.iv_cover));
        // The cover is chosen through the pick helper with the file from png().
        pick(add, png());
        // The list goes to the background while the add screen continues. The restart further down
        // assumes this paused and stopped state.
        lc.pause().stop();
        click(add.findViewById(R.id.btn_next));
        // Saving the basic information finishes the add screen and starts the editor. The id in
        // that intent is followed through publish and the re-edit.
        waitFor("content editor", add::isFinishing);
        Intent next = shadowOf(add).getNextStartedActivity();
        String id = next.getStringExtra("id");
        SmallEditClassActivity edit = Robolectric.buildActivity(SmallEditClassActivity.class, next).setup().get();
        // edit.content, the declaration text, arrives asynchronously and is compared with the
        // publish dialog later, so it must be present first. A new class starts with no items.
        waitFor("declaration", () -> edit.content.length() > 0);
        assertEquals(0, content(edit).getData().size());

        // a text, a recorded voice (3 s, previewed), a picture
        ((EditText) edit.findViewById(R.id.et_text)).setText("第一段文字");
        click(edit.findViewById(R.id.btn_send_text));
        waitFor("text item", () -> content(edit).getData().size() == 1);
        click(edit.findViewById(R.id.btn_voice));
        TextView talk = edit.findViewById(R.id.btn_talk_state);
        click(talk);
        // Three one-second idles while recording give a duration of 3, checked through
        // edit.duration and the item's totaltime.
        idleFor(1000); idleFor(1000); idleFor(1000);
        click(talk);
        assertEquals(3, edit.duration);
        assertEquals("试听", talk.getText().toString());
        File voice = new File(edit.entryTalkBean.getName());
        // Gives the shadow media player a 3000 ms entry for the recorded file's path so the
        // preview can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(talk);
        // While playing, the label turns from "preview" to "pause" and the player reports playing.
        assertEquals("暂停", talk.getText().toString());
        assertTrue(edit.mediaPlayer.isPlaying());
        click(edit.findViewById(R.id.btn_record_send));
        waitFor("voice item", () -> content(edit).getData().size() == 2);
        // Sending the recording hides the recording panel.
        assertEquals(View.GONE, edit.findViewById(R.id.lila_record).getVisibility());
        assertEquals(3, ((SmallClassBean) content(edit).getData().get(1)).getTotaltime());
        click(edit.findViewById(R.id.btn_picture));
        pick(edit, png());
        waitFor("picture item", () -> content(edit).getData().size() == 3);

        // move the picture up, delete the text
        childTap(content(edit), R.id.ib_more2, 2);
        // Item 2 is the picture. Option 0 of its menu moves it up, so position 1 then holds an
        // item of type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("moved", () -> ((SmallClassBean) content(edit).getData().get(1)).getType() == 2);
        // Row 0 is now the text. Option 2 of its menu asks for confirmation before deleting, which
        // leaves two items.
        childTap(content(edit), R.id.ib_more3, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> content(edit).getData().size() == 2);

        // publish only after agreeing to the declaration
        click(edit.findViewById(R.id.tv_header_right));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(edit.content, text(d.getWindow().getDecorView(), R.id.tv_content));
        // The checkbox starts checked and toggles. One tap unchecks it and confirming is refused
        // with "please read and agree". A second tap checks it again and publishing goes ahead.
        click(d.findViewById(R.id.iv_checkbox));
        click(d.findViewById(R.id.tv_sure));
        assertTrue(ShadowToast.showedToast("请阅读并同意说明"));
        click(d.findViewById(R.id.iv_checkbox));
        click(d.findViewById(R.id.tv_sure));
        waitFor("published", edit::isFinishing);
        // Publishing finishes the editor and starts the list again with the class id.
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(SmallClassListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(id, back.getStringExtra("id"));

        // back on the list: it shows the class, published, and offers to share it
        lc.restart().start().newIntent(back).resume();
        BaseQuickAdapter<?, ?> rows = adapter(list, R.id.recycle_smallclass_list);
        waitFor("listed", () -> rows.getData().stream().anyMatch(r -> id.equals(((SmallClassInfoBean) r).getId())));
        int at = 0;
        while (!id.equals(((SmallClassInfoBean) rows.getData().get(at)).getId())) at++;
        assertEquals("已发布", ((SmallClassInfoBean) rows.getData().get(at)).getStatusTag());
        // Back on the list, a dialog with tv_go_task is showing; tapping it opens the share alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_task).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // played in the micro-class player
        rows.getOnItemClickListener().onItemClick(rows, null, at);
        HeadLineDetailActivity player = follow(list, HeadLineDetailActivity.class);
        // The player must show the two items left after the text was deleted.
        waitFor("player items", () -> {
            RecyclerView r = player.findViewById(R.id.recycleview_course_content);
            return r.getAdapter() != null && r.getAdapter().getItemCount() == 2;
        });

        // edited again: made private, which needs a password
        childTap(rows, R.id.btn_edit, at);
        AddSmallClassActivity again = follow(list, AddSmallClassActivity.class);
        EditText title = again.findViewById(R.id.et_title);
        // The edit screen loads the saved title asynchronously. Waiting for it keeps the later
        // setText from being overwritten by that load.
        waitFor("basic information", () -> "测试微课".contentEquals(title.getText()));
        assertEquals("编辑微课", text(again, R.id.tv_title));
        title.setText("测试微课改");
        click(again.findViewById(R.id.lila_permission));
        // Permission is chosen in a popup window. Choosing private makes a password required, so
        // Next toasts "please set a viewing password" until one is typed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lila_private).performClick();
        click(again.findViewById(R.id.btn_next));
        assertTrue(ShadowToast.showedToast("请设置查看密码"));
        ((EditText) again.findViewById(R.id.et_password)).setText("1234");
        click(again.findViewById(R.id.btn_next));
        waitFor("saved", again::isFinishing);
        assertEquals(id, shadowOf(again).getNextStartedActivity().getStringExtra("id"));
        JSONObject basic = JSON.parseObject(api("MicroClass/GetBasicNews?id=" + id)).getJSONObject("model");
        assertEquals("测试微课改", basic.getString("title"));
        // The server stores the private choice as ispublic "1", with the password and the two
        // content items unchanged by the basic edit.
        assertEquals("1", basic.getString("ispublic"));
        assertEquals("1234", basic.getString("password"));
        assertEquals(2, basic.getJSONArray("courseContent").size());
    }
}
