// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_model_search_result
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_model_search_result

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talbenex.cloud.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import pl.droidsonroids.gif.GifImageView

/**
 * Each access looks the view up again and throws via requireView when the fragment has no view,
 * whereas the plugin's properties cache views and give null instead.
 */
val Fragment.back_image: ImageView get() = requireView().findViewById(R.id.back_image)
val Fragment.clear: ImageView get() = requireView().findViewById(R.id.clear)
val Fragment.gifView: GifImageView get() = requireView().findViewById(R.id.gifView)
val Fragment.recyclerView: SwipeRecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.rel_search_result_head: LinearLayout get() = requireView().findViewById(R.id.rel_search_result_head)
val Fragment.search_label: EditText get() = requireView().findViewById(R.id.search_label)
val Fragment.search_tv: TextView get() = requireView().findViewById(R.id.search_tv)
val Fragment.swipeRefresh: SmartRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val Fragment.total_size: TextView get() = requireView().findViewById(R.id.total_size)
