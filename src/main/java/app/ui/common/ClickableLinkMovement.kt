/*
 * Sends taps on a TextView's text to the ClickableSpan under the finger. The touch point is turned
 * into a character offset through the widget's layout, and only an up event over a span fires its
 * click. Other actions clear the selection, and every event is reported as consumed.
 */
package app.ui.common

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableLinkMovement : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x
            var y = event.y

            // Subtracting padding and adding scroll puts the touch point in the layout's
            // coordinates.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y.toInt())
            val off = layout.getOffsetForHorizontal(line, x)

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty() && action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget)
            }
        } else {
            Selection.removeSelection(buffer)
        }

        return true
    }
}
