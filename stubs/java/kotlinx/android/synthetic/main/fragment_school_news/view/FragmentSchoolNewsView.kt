// Stand-in for what Kotlin Android Extensions generated for layout fragment_school_news: each view of the layout
// as a property of the View, found by its id.
package kotlinx.android.synthetic.main.fragment_school_news.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.view.MultiStateView

val View.rv: RecyclerView get() = findViewById(R.id.rv)
val View.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val View.multiStateView: MultiStateView get() = findViewById(R.id.multiStateView)
