// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout activity_customer
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_customer

import android.app.Activity
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbenex.cloud.R

val Activity.back_image: ImageView get() = findViewById(R.id.back_image)
val Activity.commit: TextView get() = findViewById(R.id.commit)
val Activity.content_title: TextView get() = findViewById(R.id.content_title)
val Activity.email: EditText get() = findViewById(R.id.email)
val Activity.mGridLayout: GridLayout get() = findViewById(R.id.mGridLayout)
val Activity.sign_edt: EditText get() = findViewById(R.id.sign_edt)
val Activity.sign_max: TextView get() = findViewById(R.id.sign_max)
val Activity.title: TextView get() = findViewById(R.id.title)
