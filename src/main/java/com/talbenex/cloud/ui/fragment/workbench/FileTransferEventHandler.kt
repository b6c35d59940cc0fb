package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.network.AppException
import app.ui.common.showCenteredToast

/**
 * Event handler for file transfer events.
 * Shows the message carried by each event.
 */
object FileTransferEventHandler : (AppException) -> Unit {
    /**
     * Runs once per event and shows its errorMsg as a centered toast.
     */
    override fun invoke(event: AppException) {
        showCenteredToast(event.errorMsg)
    }
}
