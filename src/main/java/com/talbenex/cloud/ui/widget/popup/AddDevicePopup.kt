package com.talbenex.cloud.ui.widget.popup

import android.app.Activity
import android.widget.EditText
import com.lxj.xpopup.core.CenterPopupView
import com.talbenex.cloud.R

/**
 * Adds a printer: its key (typed, or filled in by a scan) and a name. The checks and the request
 * are the caller's, through CommitClick.
 */
class AddDevicePopup(activity: Activity) : CenterPopupView(activity) {

    private var commitClick: CommitClick? = null
    /**
     * Holds a key set before onCreate, so the field is filled when it is made.
     */
    private var code = ""

    interface CommitClick {
        fun click(id: String, name: String)
        fun scanClick()
    }

    override fun getImplLayoutId() = R.layout.add_device_popup

    override fun onCreate() {
        findViewById<EditText>(R.id.device_id).setText(code)
        findViewById<android.view.View>(R.id.scan).setOnClickListener { commitClick?.scanClick() }
        findViewById<android.view.View>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<android.view.View>(R.id.commit).setOnClickListener {
            // Both values are trimmed. The popup stays open; closing it is left to the caller.
            commitClick?.click(
                findViewById<EditText>(R.id.device_id).text.toString().trim(),
                findViewById<EditText>(R.id.device_name).text.toString().trim()
            )
        }
    }

    fun setOnCommitClick(commitClick: CommitClick) {
        this.commitClick = commitClick
    }

    /** The key that a scan found. */
    fun setCode(code: String) {
        this.code = code
        // Before onCreate the field does not exist yet, and this is skipped.
        findViewById<EditText>(R.id.device_id)?.setText(code)
    }
}
