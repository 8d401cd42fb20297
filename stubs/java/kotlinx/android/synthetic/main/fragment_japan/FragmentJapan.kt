// Stand-in for what Kotlin Android Extensions generated for layout fragment_japan: each view of the layout
// as a property of the Fragment, found by its id.
package kotlinx.android.synthetic.main.fragment_japan

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavabex.kfzvnig.R

val Fragment.ll_japan_environment: LinearLayout get() = requireView().findViewById(R.id.ll_japan_environment)
val Fragment.ll_more_other: LinearLayout get() = requireView().findViewById(R.id.ll_more_other)
val Fragment.recyclerView_environment: RecyclerView get() = requireView().findViewById(R.id.recyclerView_environment)
