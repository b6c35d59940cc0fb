/*
 * LoadSir state inflated from layout_retry; onReloadEvent returns true, so LoadSir treats taps as
 * handled and skips its reload listener.
 */
package app.ui.loadstate

import android.content.Context
import android.view.View
import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class RetryCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_retry
    }

    override fun onReloadEvent(context: Context, view: View): Boolean {
        return true
    }
}
