// Stand-in for what Kotlin Android Extensions generated for layout activity_student_info_edit: each view of the layout
// as a property of the Activity, found by its id.
package kotlinx.android.synthetic.main.activity_student_info_edit

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.ClearEditText

/**
 * Each property here calls findViewById on every read and keeps nothing. Kotlin Android Extensions
 * instead caches each found view per Activity. Because the declared types are not nullable, an id
 * missing from the current layout throws a NullPointerException at the read. In the generated
 * code, that read gave null instead.
 */
val Activity.btn_save: View get() = findViewById(R.id.btn_save)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_school_name: ClearEditText get() = findViewById(R.id.et_school_name)
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
val Activity.lila_relation: LinearLayout get() = findViewById(R.id.lila_relation)
val Activity.ll_content: LinearLayout get() = findViewById(R.id.ll_content)
val Activity.ll_highschool: LinearLayout get() = findViewById(R.id.ll_highschool)
val Activity.ll_photo: LinearLayout get() = findViewById(R.id.ll_photo)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_birthday: TextView get() = findViewById(R.id.tv_birthday)
val Activity.tv_entemode: TextView get() = findViewById(R.id.tv_entemode)
val Activity.tv_grade_name: TextView get() = findViewById(R.id.tv_grade_name)
val Activity.tv_interest: TextView get() = findViewById(R.id.tv_interest)
val Activity.tv_region: TextView get() = findViewById(R.id.tv_region)
val Activity.tv_relation: TextView get() = findViewById(R.id.tv_relation)
val Activity.tv_school_name: TextView get() = findViewById(R.id.tv_school_name)
val Activity.tv_sex: TextView get() = findViewById(R.id.tv_sex)
val Activity.tv_special: TextView get() = findViewById(R.id.tv_special)
val Activity.tv_subject_type: TextView get() = findViewById(R.id.tv_subject_type)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
