/*
 * LoadSir state whose view is inflated from layout_empty_page.
 */
package app.ui.loadstate

import com.talbenex.cloud.R
import com.kingja.loadsir.callback.Callback

class EmptyCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_empty_page
    }
}
