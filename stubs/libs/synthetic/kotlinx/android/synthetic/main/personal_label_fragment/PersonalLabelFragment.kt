// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout personal_label_fragment
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.personal_label_fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talbenex.cloud.R
import com.zhengsr.tablib.view.flow.LabelFlowLayout

/**
 * requireView throws while the fragment has no view, where the plugin gives null.
 */
val Fragment.country_head: LinearLayout get() = requireView().findViewById(R.id.country_head)
val Fragment.label_flowLayout: LabelFlowLayout get() = requireView().findViewById(R.id.label_flowLayout)
val Fragment.save_btn: TextView get() = requireView().findViewById(R.id.save_btn)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.tv_cancel: TextView get() = requireView().findViewById(R.id.tv_cancel)
