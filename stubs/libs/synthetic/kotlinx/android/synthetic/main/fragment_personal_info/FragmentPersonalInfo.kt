// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout fragment_personal_info
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.fragment_personal_info

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talbenex.cloud.R

/**
 * Every access calls findViewById again and throws through requireView when the fragment has no
 * view, while the plugin keeps found views in a cache and returns null.
 */
val Fragment.fra_user_image: FrameLayout get() = requireView().findViewById(R.id.fra_user_image)
val Fragment.name_tv: TextView get() = requireView().findViewById(R.id.name_tv)
val Fragment.personal_back: ImageView get() = requireView().findViewById(R.id.personal_back)
val Fragment.profession_tv: TextView get() = requireView().findViewById(R.id.profession_tv)
val Fragment.region_tv: TextView get() = requireView().findViewById(R.id.region_tv)
val Fragment.rel_country: RelativeLayout get() = requireView().findViewById(R.id.rel_country)
val Fragment.rel_head: FrameLayout get() = requireView().findViewById(R.id.rel_head)
val Fragment.rel_label: RelativeLayout get() = requireView().findViewById(R.id.rel_label)
val Fragment.rel_name: RelativeLayout get() = requireView().findViewById(R.id.rel_name)
val Fragment.rel_profession: RelativeLayout get() = requireView().findViewById(R.id.rel_profession)
val Fragment.rel_sex: RelativeLayout get() = requireView().findViewById(R.id.rel_sex)
val Fragment.rel_sign: RelativeLayout get() = requireView().findViewById(R.id.rel_sign)
val Fragment.sex_tv: TextView get() = requireView().findViewById(R.id.sex_tv)
val Fragment.sign_tv: TextView get() = requireView().findViewById(R.id.sign_tv)
val Fragment.user_image: ImageView get() = requireView().findViewById(R.id.user_image)
val Fragment.userid: TextView get() = requireView().findViewById(R.id.userid)
