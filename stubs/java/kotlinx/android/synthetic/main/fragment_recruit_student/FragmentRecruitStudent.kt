// Stand-in for what Kotlin Android Extensions generated for layout fragment_recruit_student: each view of the layout
// as a property of the Fragment, found by its id.
package kotlinx.android.synthetic.main.fragment_recruit_student

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.ShowMoreView

/**
 * requireView() makes every read here throw IllegalStateException while the Fragment has no view,
 * where Kotlin Android Extensions returned null. Each read also repeats findViewById instead of
 * using a cached view.
 */
val Fragment.iv_official: ImageView get() = requireView().findViewById(R.id.iv_official)
val Fragment.lila_scoreline: LinearLayout get() = requireView().findViewById(R.id.lila_scoreline)
val Fragment.recyclerView_info: RecyclerView get() = requireView().findViewById(R.id.recyclerView_info)
val Fragment.smv_recruit_cardinfomation: ShowMoreView get() = requireView().findViewById(R.id.smv_recruit_cardinfomation)
val Fragment.smv_recruit_introduce: ShowMoreView get() = requireView().findViewById(R.id.smv_recruit_introduce)
val Fragment.smv_recruit_process: ShowMoreView get() = requireView().findViewById(R.id.smv_recruit_process)
val Fragment.smv_recruit_special: ShowMoreView get() = requireView().findViewById(R.id.smv_recruit_special)
val Fragment.smv_recruit_talents: ShowMoreView get() = requireView().findViewById(R.id.smv_recruit_talents)
val Fragment.smv_school_frees: ShowMoreView get() = requireView().findViewById(R.id.smv_school_frees)
val Fragment.tv_feedback: TextView get() = requireView().findViewById(R.id.tv_feedback)
val Fragment.Contact_address: TextView get() = requireView().findViewById(R.id.Contact_address)
val Fragment.Contact_phone: TextView get() = requireView().findViewById(R.id.Contact_phone)
val Fragment.Contact_weburl: TextView get() = requireView().findViewById(R.id.Contact_weburl)
val Fragment.Contact_official: TextView get() = requireView().findViewById(R.id.Contact_official)
