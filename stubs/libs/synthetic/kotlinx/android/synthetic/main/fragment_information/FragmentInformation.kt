// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_information
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_information

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talbenex.cloud.R

/**
 * requireView throws while the fragment has no view, where the plugin's property gives null.
 */
val Fragment.back_image: ImageView get() = requireView().findViewById(R.id.back_image)
val Fragment.count: TextView get() = requireView().findViewById(R.id.count)
val Fragment.like_count: TextView get() = requireView().findViewById(R.id.like_count)
val Fragment.like_received: LinearLayout get() = requireView().findViewById(R.id.like_received)
val Fragment.project_notification: LinearLayout get() = requireView().findViewById(R.id.project_notification)
val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefresh)
val Fragment.system_message: LinearLayout get() = requireView().findViewById(R.id.system_message)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
