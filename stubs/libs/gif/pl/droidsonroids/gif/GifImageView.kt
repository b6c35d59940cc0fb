// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose native decoder does
// not load on the JVM: an image view that shows the image it is given as ImageView does, with no
// animation.
package pl.droidsonroids.gif

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
