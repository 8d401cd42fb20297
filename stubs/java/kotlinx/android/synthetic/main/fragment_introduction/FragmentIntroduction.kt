// Stand-in for what Kotlin Android Extensions generated for layout fragment_introduction: each view of the layout
// as a property of the Fragment, found by its id.
package kotlinx.android.synthetic.main.fragment_introduction

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.ShowMoreView

/**
 * These properties go through requireView(), which throws IllegalStateException whenever the
 * Fragment has no view, such as before onCreateView returns or after onDestroyView. Kotlin Android
 * Extensions returned null from getView() in those states. These properties also look the view up
 * again on every read, with no cache.
 */
val Fragment.ll_Related: LinearLayout get() = requireView().findViewById(R.id.ll_Related)
val Fragment.ll_environment: LinearLayout get() = requireView().findViewById(R.id.ll_environment)
val Fragment.ll_hot_professional: LinearLayout get() = requireView().findViewById(R.id.ll_hot_professional)
val Fragment.ll_more_other: LinearLayout get() = requireView().findViewById(R.id.ll_more_other)
val Fragment.ll_schoolMotto: LinearLayout get() = requireView().findViewById(R.id.ll_schoolMotto)
val Fragment.ll_strong_professional: LinearLayout get() = requireView().findViewById(R.id.ll_strong_professional)
val Fragment.ll_teacher: LinearLayout get() = requireView().findViewById(R.id.ll_teacher)
val Fragment.recyclerView_Related: RecyclerView get() = requireView().findViewById(R.id.recyclerView_Related)
val Fragment.recyclerView_environment: RecyclerView get() = requireView().findViewById(R.id.recyclerView_environment)
val Fragment.recyclerView_hot_professional: RecyclerView get() = requireView().findViewById(R.id.recyclerView_hot_professional)
val Fragment.recyclerView_info: RecyclerView get() = requireView().findViewById(R.id.recyclerView_info)
val Fragment.recyclerView_strong_professional: RecyclerView get() = requireView().findViewById(R.id.recyclerView_strong_professional)
val Fragment.recyclerView_teacher: RecyclerView get() = requireView().findViewById(R.id.recyclerView_teacher)
val Fragment.smv_Entrance: ShowMoreView get() = requireView().findViewById(R.id.smv_Entrance)
val Fragment.smv_Facilities: ShowMoreView get() = requireView().findViewById(R.id.smv_Facilities)
val Fragment.smv_bus_line: ShowMoreView get() = requireView().findViewById(R.id.smv_bus_line)
val Fragment.smv_eat_accommodation: ShowMoreView get() = requireView().findViewById(R.id.smv_eat_accommodation)
val Fragment.smv_school_concept: ShowMoreView get() = requireView().findViewById(R.id.smv_school_concept)
val Fragment.smv_school_synopsis: ShowMoreView get() = requireView().findViewById(R.id.smv_school_synopsis)
val Fragment.smv_teacherForce: ShowMoreView get() = requireView().findViewById(R.id.smv_teacherForce)
val Fragment.tv_schoolMotto: TextView get() = requireView().findViewById(R.id.tv_schoolMotto)
