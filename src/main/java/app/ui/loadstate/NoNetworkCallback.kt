/*
 * LoadSir state whose view is inflated from layout_no_data.
 */
package app.ui.loadstate

import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class NoNetworkCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_no_data
    }
}
