// Stand-in for what Kotlin Android Extensions generated for layout activity_topic: each view of the layout
// as a property of the Activity, found by its id.
package kotlinx.android.synthetic.main.activity_topic

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.MultiStateView

val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Activity.btn_back: ImageView get() = findViewById(R.id.btn_back)
val Activity.multiStateView: MultiStateView get() = findViewById(R.id.multiStateView)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_topic_name: TextView get() = findViewById(R.id.tv_topic_name)
val Activity.tv_topic_num: TextView get() = findViewById(R.id.tv_topic_num)
