// Stand-in for what Kotlin Android Extensions generated for layout activity_workdetails: each view of the layout
// as a property of the Activity, found by its id.
package kotlinx.android.synthetic.main.activity_workdetails

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.MultiStateView

/**
 * Each property looks its view up again on every read, while Kotlin Android Extensions kept found
 * views in a per-Activity cache. An id absent from the layout set by setContentView fails right
 * here, since the non-null property type makes Kotlin check the result. The generated properties
 * returned null in that case.
 */
val Activity.ib_back: ImageView get() = findViewById(R.id.ib_back)
val Activity.ib_share: ImageView get() = findViewById(R.id.ib_share)
val Activity.layout_authorization: View get() = findViewById(R.id.layout_authorization)
val Activity.ll_bottom_type_f: LinearLayout get() = findViewById(R.id.ll_bottom_type_f)
val Activity.ll_bottom_type_one: LinearLayout get() = findViewById(R.id.ll_bottom_type_one)
val Activity.ll_bottom_type_two: LinearLayout get() = findViewById(R.id.ll_bottom_type_two)
val Activity.ll_bottom_type_three: LinearLayout get() = findViewById(R.id.ll_bottom_type_three)
val Activity.my_work: View get() = findViewById(R.id.my_work)
val Activity.recycleview_course_content: RecyclerView get() = findViewById(R.id.recycleview_course_content)
val Activity.recycleview_course_content_img: RecyclerView get() = findViewById(R.id.recycleview_course_content_img)
val Activity.recycleview_myhome_work: RecyclerView get() = findViewById(R.id.recycleview_myhome_work)
val Activity.tv_organization_collect: TextView get() = findViewById(R.id.tv_organization_collect)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.img_admin_logo: ImageView get() = findViewById(R.id.img_admin_logo)
val Activity.img_admin_logo_work: ImageView get() = findViewById(R.id.img_admin_logo_work)
val Activity.img_good_work: ImageView get() = findViewById(R.id.img_good_work)
val Activity.multiStateView: MultiStateView get() = findViewById(R.id.multiStateView)
val Activity.tv_admin_name: TextView get() = findViewById(R.id.tv_admin_name)
val Activity.tv_admin_name_work: TextView get() = findViewById(R.id.tv_admin_name_work)
val Activity.tv_admin_time1: TextView get() = findViewById(R.id.tv_admin_time1)
val Activity.tv_content_title: TextView get() = findViewById(R.id.tv_content_title)
val Activity.tv_day: TextView get() = findViewById(R.id.tv_day)
val Activity.tv_hour: TextView get() = findViewById(R.id.tv_hour)
val Activity.tv_minutes: TextView get() = findViewById(R.id.tv_minutes)
val Activity.tv_seconds: TextView get() = findViewById(R.id.tv_seconds)
val Activity.tv_teacher_datail_work: TextView get() = findViewById(R.id.tv_teacher_datail_work)
val Activity.tv_time_end: TextView get() = findViewById(R.id.tv_time_end)
val Activity.tv_tips_ischeck: TextView get() = findViewById(R.id.tv_tips_ischeck)
val Activity.tv_tips_workdetails_time: TextView get() = findViewById(R.id.tv_tips_workdetails_time)
val Activity.tv_work_connect: TextView get() = findViewById(R.id.tv_work_connect)
