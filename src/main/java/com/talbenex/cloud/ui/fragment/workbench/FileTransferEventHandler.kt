package com.talbenex.cloud.ui.fragment.workbench

import app.ui.common.showCenteredToast
import j.a.a.c.a

/**
 * Event handler for file transfer events.
 * Shows the message carried by each event.
 */
object FileTransferEventHandler : (a) -> Unit {
    /**
     * Runs once per event and shows whatever text event.a() returns as a centered toast.
     */
    override fun invoke(event: a) {
        showCenteredToast(event.a())
    }
}
