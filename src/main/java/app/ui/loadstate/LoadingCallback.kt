/*
 * LoadSir state whose view is inflated from layout_loading_callback.
 */
package app.ui.loadstate

import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class LoadingCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_loading_callback
    }
}
