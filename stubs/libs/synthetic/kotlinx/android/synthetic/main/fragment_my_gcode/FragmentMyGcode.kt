// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_my_gcode
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_my_gcode

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talbenex.cloud.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import pl.droidsonroids.gif.GifImageView

/**
 * requireView throws while the fragment has no view, where the plugin's property gives null.
 */
val Fragment.back_image: ImageView get() = requireView().findViewById(R.id.back_image)
val Fragment.gifView: GifImageView get() = requireView().findViewById(R.id.gifView)
val Fragment.model_more: ImageView get() = requireView().findViewById(R.id.model_more)
val Fragment.personal_head: FrameLayout get() = requireView().findViewById(R.id.personal_head)
val Fragment.recyclerView: SwipeRecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.swipeRefresh: SmartRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
