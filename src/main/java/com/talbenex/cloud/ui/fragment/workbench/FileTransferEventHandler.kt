package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException as a
import app.ui.common.showCenteredToast

/**
 * Event handler for file transfer events.
 * Shows the message carried by each event.
 */
object FileTransferEventHandler : (a) -> Unit {
    /**
     * Runs once per event and shows whatever text event.a() returns as a centered toast.
     */
    override fun invoke(event: a) {
        showCenteredToast(event.errorMsg)
    }
}
