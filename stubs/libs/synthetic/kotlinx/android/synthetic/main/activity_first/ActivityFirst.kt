// Stand-in for the kotlin-android-extensions plugin's synthetic views of layout activity_first
// (a build plugin that does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_first

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.talbenex.cloud.R

val Activity.content: TextView get() = findViewById(R.id.content)
val Activity.enter: TextView get() = findViewById(R.id.enter)
val Activity.exit: TextView get() = findViewById(R.id.exit)
val Activity.imageView: ImageView get() = findViewById(R.id.imageView)
