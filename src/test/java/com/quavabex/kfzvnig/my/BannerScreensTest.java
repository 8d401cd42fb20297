/*
 * Opens, by an explicit Intent carrying String extras, the screens that a banner click reaches,
 * and checks what each one loads and where it leads. The banner helper builds and sets up each
 * activity from alternating extra names and values. waitFor, text, row, adapter and api from the
 * base class then poll the views and read the server's state back. The homework test signs in
 * first and chains the list, the detail, a submission and a read-back, so its later steps depend
 * on the earlier submission.
 */
package com.quavabex.kfzvnig.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.details.experience.OrganizationDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.my.WorkDetailActivity;
import com.quavabex.kfzvnig.setting.ChangeActivity;
import com.quavabex.kfzvnig.setting.ClipImageActivity;
import com.quavabex.kfzvnig.smallclass.SmallClass;
import com.quavabex.kfzvnig.student.StudentDetail;
import com.quavabex.kfzvnig.work.CommentHomeWork;
import com.quavabex.kfzvnig.work.OrganizationWorkListActivity;
import com.quavabex.kfzvnig.work.WorkListActivity;
import com.quavabex.kfzvnig.work.bean.StudentWorkContentBean;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The screens only a server banner's androidClass opens (HomeFragment.OnBannerClick: the class, String extras). */
public class BannerScreensTest extends MyBase {

    /**
     * Extras are taken as name, value pairs. A trailing name with no value is dropped, because the
     * loop needs k + 1 in range, so banner(X) starts X with no extras. setup() drives create,
     * start and resume before the activity is returned.
     */
    static <T extends Activity> T banner(Class<T> screen, String... params) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k + 1 < params.length; k += 2) i.putExtra(params[k], params[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Returns the view of the fragment at that index in the support manager's list, or null while
     * fewer fragments are attached. The polling lambdas check for null before they call adapter on
     * the result.
     */
    static View fragmentView(FragmentActivity a, int index) {
        java.util.List<Fragment> l = a.getSupportFragmentManager().getFragments();
        return l.size() > index ? l.get(index).getView() : null;
    }

    @Test
    public void organisationDetail() {
        // The asserts expect the reply for organisation 6001, with three environment photos and
        // one campus row.
        OrganizationDetailActivity a = banner(OrganizationDetailActivity.class, "id", "6001");
        View root = a.getWindow().getDecorView();
        waitFor("organisation", () -> text(root, R.id.tv_organization_name).equals("启航学堂"));
        assertEquals("(3张)", text(root, R.id.tv_environment_num));
        assertEquals("启航学堂分校", text(row(root, R.id.recyclerView_xiaoqu, 0), R.id.tv_title));
        // Tapping the campus row starts the campus home screen, passing the campus id as a String
        // extra.
        row(root, R.id.recyclerView_xiaoqu, 0).performClick();
        Intent campus = shadowOf(a).getNextStartedActivity();
        assertEquals(OrganizationHomeActivity.class.getName(), campus.getComponent().getClassName());
        assertEquals("6101", campus.getStringExtra("id"));
        // An id the server does not know is expected to end in a toast rather than in content.
        banner(OrganizationDetailActivity.class, "id", "6999");
        waitFor("unknown", () -> "机构不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeworkListDetailAndSubmit() {
        // Signed in with this phone, the list for student 304 holds two homework items to do.
        signIn("13800000001");
        WorkListActivity list = banner(WorkListActivity.class, "id", "304");
        waitFor("to do", () -> fragmentView(list, 0) != null && adapter(fragmentView(list, 0), R.id.recycle_work_list).getData().size() == 2);
        row(fragmentView(list, 0), R.id.recycle_work_list, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The list passes type as a String but stuid as an int, so each is read back with the
        // matching getter. getIntExtra returns the default 0 if the stored type differs.
        assertEquals("4", open.getStringExtra("type"));
        assertEquals(304, open.getIntExtra("stuid", 0));
        // The detail screen is built from the exact intent the list started, so it sees the same
        // extras it would in the app.
        WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        // The expected title is read from the server's type-1 list for student 304 rather than
        // fixed, so the check follows the data.
        String title = api("HomeworkHelp/GetStudentJobList?stuid=304&type=1").getJSONArray("list").getJSONObject(0).getString("title");
        waitFor("detail", () -> text(root, R.id.tv_content_title).equals(title));
        assertEquals("练习册第10页.pdf", text(row(root, R.id.recycleview_course_content, 0), R.id.tv_item_datail));
        // the student hands in the homework of a banner's workId/stuId
        ActivityController<CommentHomeWork> screen = Robolectric.buildActivity(CommentHomeWork.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentHomeWork.class).putExtra("stuId", "401").putExtra("workId", "9502")).setup();
        // The controller is kept, not just the activity, because the screen is recreated further
        // down.
        waitFor("student", () -> text(screen.get().getWindow().getDecorView(), R.id.tv_name).equals("小明"));
        // a photo from the camera, the screen recreated while the camera was open
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the package manager reports
        // a camera for the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(screen.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ((ViewGroup) row(screen.get().getWindow().getDecorView(), R.id.recycleview, 0)).getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pics).performClick();
        // The capture intent is kept before the recreate, because the result must be delivered
        // with this same intent after the activity is rebuilt.
        Intent shot = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // recreate() destroys and rebuilds the activity, as happens when it is reclaimed while the
        // camera is in front. The output path must survive this for the path assert below to pass.
        CommentHomeWork submit = screen.recreate().get();
        shadowOf(submit).receiveResult(shot, Activity.RESULT_OK, null);
        // The first item of the photo list must carry the same file path that was given to the
        // camera as EXTRA_OUTPUT.
        assertEquals(shot.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(),
                ((StudentWorkContentBean) adapter(submit.getWindow().getDecorView(), R.id.recycleview).getData().get(0)).getPath());
        ((EditText) submit.findViewById(R.id.editText)).setText("My holiday");
        submit.findViewById(R.id.btn_task_submit).performClick();
        // The submission is checked on the server: student 401's type-2 list must gain exactly one
        // entry, and that entry has id 9502.
        waitFor("handed in", () -> api("HomeworkHelp/GetStudentJobList?stuid=401&type=2").getJSONArray("list").size() == 1);
        assertEquals("9502", api("HomeworkHelp/GetStudentJobList?stuid=401&type=2").getJSONArray("list").getJSONObject(0).getString("id"));
        // Opened the way a banner opens it, with lowercase workid and stuid as Strings and type 2,
        // the screen shows the answer typed above.
        WorkDetailActivity mine = banner(WorkDetailActivity.class, "workid", "9502", "stuid", "401", "type", "2");
        waitFor("my answer", () -> text(mine.getWindow().getDecorView(), R.id.tv_teacher_datail_work).equals("My holiday"));
        assertEquals("英语作文", text(mine.getWindow().getDecorView(), R.id.tv_content_title));
        assertEquals("小明", text(mine.getWindow().getDecorView(), R.id.tv_admin_name_work));
        // the banner's student: 401 has only 9501 left to do
        WorkListActivity his = banner(WorkListActivity.class, "id", "401");
        waitFor("his to do", () -> fragmentView(his, 0) != null && adapter(fragmentView(his, 0), R.id.recycle_work_list).getData().size() == 1);
        row(fragmentView(his, 0), R.id.recycle_work_list, 0).performClick();
        // The row again passes stuid as an int, and it must match the banner's String id 401.
        assertEquals(401, shadowOf(his).getNextStartedActivity().getIntExtra("stuid", 0));
    }

    @Test
    public void organisationWorks() {
        // One id is a long string and the other is numeric. Each selects an organisation whose
        // work list holds exactly one entry, found by its title.
        OrganizationWorkListActivity a = banner(OrganizationWorkListActivity.class, "id", "0c89d249dc254bd59ebb45884b11ee2c");
        waitFor("works", () -> fragmentView(a, 0) != null && adapter(fragmentView(a, 0), R.id.recycle_work_list).getData().size() == 1);
        assertNotNull(findText(a.getWindow().getDecorView(), "数学练习一"));
        OrganizationWorkListActivity other = banner(OrganizationWorkListActivity.class, "id", "6001");
        waitFor("its works", () -> fragmentView(other, 0) != null && adapter(fragmentView(other, 0), R.id.recycle_work_list).getData().size() == 1);
        assertNotNull(findText(other.getWindow().getDecorView(), "英语作文"));
    }

    @Test
    public void recorderStudentAndClipScreens() {
        // Started with no extras, pressing the recorder's start and then end buttons must leave
        // test.mp3 under the app's mp3 folder.
        SmallClass rec = banner(SmallClass.class);
        rec.findViewById(R.id.btn_start).performClick();
        rec.findViewById(R.id.btn_end).performClick();
        assertTrue(new File(SoftApplication.PackageFile + "mp3/", "test.mp3").exists());
        // StudentDetail started without extras must not finish itself during setup.
        assertFalse(banner(StudentDetail.class).isFinishing());
        ClipImageActivity clip = banner(ClipImageActivity.class);
        // The clip screen's startActivity(Context, path, int) is called directly. It must start
        // ChangeActivity with the same path as the path extra.
        clip.startActivity(clip, "/sdcard/a.jpg", 3);
        Intent change = shadowOf(clip).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", change.getStringExtra("path"));
    }

    /** The device's media scanner, which the camera intent's file Uri asks for (target SDK 29): it keeps the file. */
    public static class MediaScanner extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the method name and the extras. It returns the arg path, wrapped as a file Uri,
         * under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations do nothing: query and getType return null, insert returns null,
         * and delete and update report zero rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
