// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout layout_model_recyclerview
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.layout_model_recyclerview

import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talbenex.cloud.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import pl.droidsonroids.gif.GifImageView

/**
 * requireView throws while the fragment has no view, where the plugin gives null.
 */
val Fragment.gifView: GifImageView get() = requireView().findViewById(R.id.gifView)
val Fragment.recyclerView: SwipeRecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.swipeRefresh: SmartRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
