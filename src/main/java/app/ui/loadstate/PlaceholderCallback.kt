/*
 * LoadSir state whose view is inflated from layout_placeholder.
 */
package app.ui.loadstate

import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class PlaceholderCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_placeholder
    }
}
