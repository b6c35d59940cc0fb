// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_update_pwd
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_update_pwd

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talbenex.cloud.R

/**
 * requireView throws while the fragment has no view, where the plugin gives null.
 */
val Fragment.back_image: ImageView get() = requireView().findViewById(R.id.back_image)
val Fragment.old_password_edt: EditText get() = requireView().findViewById(R.id.old_password_edt)
val Fragment.password_edt: EditText get() = requireView().findViewById(R.id.password_edt)
val Fragment.password_edt2: EditText get() = requireView().findViewById(R.id.password_edt2)
val Fragment.personal_head: FrameLayout get() = requireView().findViewById(R.id.personal_head)
val Fragment.save_btn: TextView get() = requireView().findViewById(R.id.save_btn)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
