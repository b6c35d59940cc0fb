package com.talbenex.cloud.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Utils {
    /** The bitmap as PNG bytes, for a share's thumbnail; recycled afterwards when asked. */
    fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG ignores the quality value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // The bytes are already written; the bitmap is unusable after this.
        if (needRecycle) bitmap.recycle()
        return output.toByteArray()
    }
}
