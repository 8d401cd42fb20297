/*
 * Exercises the children screens reached from the My tab: the list, a child's profile with its
 * score trend, adding and editing a child through every picker, deleting, exam scores and the
 * per-subject analysis. Children are seeded with addByServer after signIn. children() then opens
 * the list and waits until the adapter holds the expected count. Screens that a tap starts are
 * built from the recorded intent through follow or buildActivity. Results are fed back to the list
 * with receiveResult so that it reloads, and the asserts compare the UI with api reads made as the
 * same user.
 */
package com.quavabex.kfzvnig.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.*;
import com.quavabex.kfzvnig.student.StudentScoreActivity;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My children, a child's profile and trend, adding and editing a child, scores and their analysis. */
public class ChildrenTest extends MyBase {

    /**
     * Opens the list through myTab and polls until the adapter holds exactly the expected number
     * of items. Callers must therefore pass the count already stored on the server.
     */
    static MyStudentsActivity children(String phone, int expected) {
        MyStudentsActivity list = tap(myTab(phone), R.id.tv_stu, MyStudentsActivity.class);
        waitFor("children", () -> adapter(list.getWindow().getDecorView(), R.id.recycle).getData().size() == expected);
        return list;
    }

    /**
     * Adds one child for the signed-in user by request, with a fixed relation, sex, date,
     * district, grade and school. It asserts status 0, so a refused add fails the calling test at
     * once.
     */
    static void addByServer(String name) {
        assertEquals(0, api("Student/AddStudent?s_name=" + name + "&relation=%E7%88%B8%E7%88%B8&s_sex=%E7%94%B7&s_idcard=2012-01-01"
                + "&district=%E6%B5%B7%E6%B7%80%E5%8C%BA&grade_name=%E5%88%9D%E4%B8%AD%E4%B8%80%E5%B9%B4%E7%BA%A7&school_name=%E7%AC%AC1%E5%AE%9E%E9%AA%8C%E4%B8%AD%E5%AD%A6").getIntValue("status"));
    }

    @Test
    public void addTheFourthChildWithAllPickers() {
        // Three children are added by request on a fresh number, so the screen opens at 3 of 4 and
        // the fourth add is the last one the button allows.
        signIn("13907200070");
        for (String n : new String[]{"Aa", "Bb", "Cc"}) addByServer(n);
        MyStudentsActivity list = children("13907200070", 3);
        assertTrue(list.findViewById(R.id.btn_add).isShown());
        assertEquals("+ 新增孩子(3/4)", text(list.getWindow().getDecorView(), R.id.btn_add));
        click(list.findViewById(R.id.btn_add));
        Intent add = shadowOf(list).getNextStartedActivity();
        StudentInfoEditActivity edit = Robolectric.buildActivity(StudentInfoEditActivity.class, add).setup().get();
        View root = edit.getWindow().getDecorView();
        // Saving with no name is refused first, and the school picker refuses to open before a
        // grade is chosen.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_school_name).performClick();
        assertEquals("请先选择年级", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("小刚");
        edit.findViewById(R.id.lila_relation).performClick();
        // pick turns the shown wheels to the given rows in order and then confirms. Row 1 here,
        // for relation and for sex, is what the saved record below reads as 妈妈 and 女.
        pick(root, 1);
        edit.findViewById(R.id.tv_sex).performClick();
        pick(root, 1);
        edit.findViewById(R.id.tv_birthday).performClick();
        // The birthday picker is a dialog, so its wheels are searched in the dialog's decor view.
        // No rows are given, so only its confirm button is tapped.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        edit.findViewById(R.id.tv_region).performClick();
        // Region has three wheels, set to rows 0, 0 and 1.
        pick(root, 0, 0, 1);
        edit.findViewById(R.id.tv_grade_name).performClick();
        // Grade rows 2 and 1 give 高中二年级, which also makes the ll_highschool block visible.
        pick(root, 2, 1);
        assertEquals("高中二年级", text(root, R.id.tv_grade_name));
        assertTrue(edit.findViewById(R.id.ll_highschool).isShown());
        // The school list arrives by request after the grade is set, so the tap is repeated until
        // a picker with a confirm button appears.
        waitFor("school lists", () -> {
            edit.findViewById(R.id.tv_school_name).performClick();
            return findText(root, "确定") != null;
        });
        pick(root, 1, 0);
        assertEquals("第2高级中学", text(root, R.id.tv_school_name));
        edit.findViewById(R.id.tv_subject_type).performClick();
        pick(root, 1);
        edit.findViewById(R.id.tv_special).performClick();
        pick(root, 2);
        edit.findViewById(R.id.tv_entemode).performClick();
        pick(root, 0);
        edit.findViewById(R.id.tv_interest).performClick();
        pick(root, 7);
        // Birthday and region are read from the screen rather than fixed, because the date was
        // confirmed at the wheels' initial values.
        String birthday = text(root, R.id.tv_birthday), region = text(root, R.id.tv_region);
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The new child is read as the first entry of the user's list. Its stored fields are
        // joined with | and compared in one assert, so a failure shows every field at once.
        JSONObject kid = api("Student/GetMyStuList").getJSONArray("result").getJSONObject(0);
        JSONObject saved = api("Student/GetStudentDetail?stuid=" + kid.getString("id")).getJSONObject("result");
        assertEquals("小刚|妈妈|女|" + birthday + "|" + region + "|高中二年级|第2高级中学|理科|美术类|统招|工学",
                String.join("|", saved.getString("s_name"), saved.getString("relation"), saved.getString("s_sex"), saved.getString("s_idcard"),
                        saved.getString("district"), saved.getString("grade_name"), saved.getString("school_name"), saved.getString("subject_type"),
                        saved.getString("special"), saved.getString("entemode"), saved.getString("interest")));
        // Returning RESULT_OK to the list with the add intent makes it reload. With four children,
        // the add button is hidden.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitFor("four children", () -> adapter(list.getWindow().getDecorView(), R.id.recycle).getData().size() == 4);
        assertFalse(list.findViewById(R.id.btn_add).isShown());
    }

    @Test
    public void editAndDeleteChildren() {
        // Two children, Dd and Ee, are added. Row 1 is Dd, as the loaded-name check below expects.
        signIn("13907200068");
        addByServer("Dd");
        addByServer("Ee");
        MyStudentsActivity list = children("13907200068", 2);
        View root = list.getWindow().getDecorView();
        // the photo opens the editor, which loads the child; a primary-school grade takes a typed school
        row(root, R.id.recycle, 1).findViewById(R.id.iv_head).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        StudentInfoEditActivity edit = Robolectric.buildActivity(StudentInfoEditActivity.class, editIntent).setup().get();
        waitFor("loaded", () -> text(edit.getWindow().getDecorView(), R.id.et_name).equals("Dd"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("大东");
        edit.findViewById(R.id.tv_grade_name).performClick();
        // Grade wheel rows 0 and 3 are chosen. Saving without a typed school is then refused with
        // a toast.
        pick(edit.getWindow().getDecorView(), 0, 3);
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入所在学校", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_school_name)).setText("实验小学");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result makes the list reload, so row 1 then shows the new name and the typed school.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor("renamed", () -> text(row(root, R.id.recycle, 1), R.id.tv_name).equals("大东"));
        assertEquals("实验小学", text(row(root, R.id.recycle, 1), R.id.tv_sch_name));
        // edit mode: nothing chosen is refused, then one child is deleted
        click(list.findViewById(R.id.tv_editor));
        assertTrue(list.findViewById(R.id.lila_cancle).isShown());
        assertFalse(list.findViewById(R.id.btn_add).isShown());
        click(list.findViewById(R.id.tv_del));
        assertEquals("您未选择孩子信息不能删除", ShadowToast.getTextOfLatestToast());
        // Tapping a row in edit mode selects it, and the delete label counts the selection.
        row(root, R.id.recycle, 0).performClick();
        assertEquals("删除(1)", text(root, R.id.tv_del));
        click(list.findViewById(R.id.tv_del));
        // After the delete, the one child left on the server is 大东. Edit mode has ended, and the
        // add label counts 1 of 4.
        waitFor("deleted", () -> adapter(root, R.id.recycle).getData().size() == 1);
        JSONArray left = api("Student/GetMyStuList").getJSONArray("result");
        assertEquals("大东", left.getJSONObject(0).getString("s_name"));
        assertEquals("编辑", text(root, R.id.tv_editor));
        assertEquals("+ 新增孩子(1/4)", text(root, R.id.btn_add));
    }

    @Test
    public void profileAndScoreTrend() {
        // This number has two children, and tapping row 0 opens the profile.
        MyStudentsActivity list = children("13800000001", 2);
        row(list.getWindow().getDecorView(), R.id.recycle, 0).performClick();
        StudentDetailActivity detail = follow(list, StudentDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // six exams, five a page
        waitFor("trend", () -> !detail.findViewById(R.id.btn_left).isEnabled() && detail.findViewById(R.id.btn_next).isEnabled());
        assertTrue(detail.findViewById(R.id.cardview_score).isShown());
        assertEquals("小明", text(root, R.id.tv_name));
        // The id number is shown masked.
        assertNotNull(findText(root, "110108********1234"));
        detail.findViewById(R.id.btn_next).performClick();
        waitFor("page 2", () -> detail.findViewById(R.id.btn_left).isEnabled());
        assertFalse(detail.findViewById(R.id.btn_next).isEnabled());
        // From the profile, the change button opens the editor prefilled with the child's data.
        // The score button opens the score list with stuid 401 as a String.
        detail.findViewById(R.id.tv_change).performClick();
        StudentInfoEditActivity edit = follow(detail, StudentInfoEditActivity.class);
        assertEquals("小明", text(edit.getWindow().getDecorView(), R.id.et_name));
        assertEquals("第1实验中学", text(edit.getWindow().getDecorView(), R.id.tv_school_name));
        detail.findViewById(R.id.tv_score).performClick();
        assertEquals("401", follow(detail, StudentScoreActivity.class).getIntent().getStringExtra("stuid"));
    }

    @Test
    public void examScores() {
        MyStudentsActivity list = children("13800000001", 2);
        // The score shortcut in the row opens the score list directly, and its six rows come from
        // the server.
        row(list.getWindow().getDecorView(), R.id.recycle, 0).findViewById(R.id.lila_stu_score).performClick();
        StudentScoreActivity scores = follow(list, StudentScoreActivity.class);
        View root = scores.getWindow().getDecorView();
        waitFor("scores", () -> adapter(root, R.id.recycle).getData().size() == 6);
        assertNotNull(findText(root, "第3次月考"));
        row(root, R.id.recycle, 1).performClick();
        Intent analyse = shadowOf(scores).getNextStartedActivity();
        assertEquals(StudentScoreAnalyzeActivity.class.getName(), analyse.getComponent().getClassName());
        assertEquals("401", analyse.getStringExtra("stuid"));
        // The scoreid extra of row 1 must equal the id of the second entry in the server's score
        // list, so the rows must follow the reply's order.
        assertEquals(api("Student/GetMyScoreListnew?stuid=401").getJSONArray("result").getJSONObject(1).getString("id"), analyse.getStringExtra("scoreid"));
    }

    @Test
    public void scoreAnalysisAndSubjectReport() {
        // Another user, whose student 403 has two exams. The score screen is built directly with
        // the stuid extra.
        signIn("13800000003");
        StudentScoreActivity scores = Robolectric.buildActivity(StudentScoreActivity.class, new Intent().putExtra("stuid", "403")).setup().get();
        waitFor("scores", () -> adapter(scores.getWindow().getDecorView(), R.id.recycle).getData().size() == 2);
        row(scores.getWindow().getDecorView(), R.id.recycle, 0).performClick();
        StudentScoreAnalyzeActivity a = follow(scores, StudentScoreAnalyzeActivity.class);
        View root = a.getWindow().getDecorView();
        waitFor("subjects", () -> adapter(root, R.id.rv_score).getData().size() == 6);
        String geo = null, phy = null;
        // Subjects are found by name rather than by position, so the check does not depend on the
        // order of the six cells.
        for (int i = 0; i < 6; i++) {
            View cell = row(root, R.id.rv_score, i);
            if (text(cell, R.id.tv_sub).equals("地理")) geo = text(cell, R.id.tv_max);
            if (text(cell, R.id.tv_sub).equals("物理")) phy = text(cell, R.id.tv_max);
        }
        assertEquals("83%", geo);
        assertEquals("72%", phy);
        // btn_look shows a list dialog. The item ending in 地理 is found by scanning, and clicking
        // it must open the web report whose href ends in ?subject=dili.
        a.findViewById(R.id.btn_look).performClick();
        android.widget.ListAdapter menu = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        int geography = 0;
        while (!String.valueOf(menu.getItem(geography)).endsWith("地理")) geography++;
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(geography);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("href"), web.getStringExtra("href").endsWith("?subject=dili"));
    }
}
