// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_online_slicing
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_online_slicing

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.talbenex.cloud.R

/**
 * Throws with no view, where the plugin gives null.
 */
val Fragment.back_image: ImageView get() = requireView().findViewById(R.id.back_image)
val Fragment.personal_head: FrameLayout get() = requireView().findViewById(R.id.personal_head)
