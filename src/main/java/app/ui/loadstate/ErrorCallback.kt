/*
 * LoadSir state whose view is inflated from layout_error_page.
 */
package app.ui.loadstate

import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_error_page
    }
}
