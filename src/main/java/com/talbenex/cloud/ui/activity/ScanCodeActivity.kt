package com.talbenex.cloud.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.king.zxing.CameraScan
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.ui.viewmodel.MainViewModel

/**
 * Reads a printer's key. No camera decoder is served here, so the key is typed into the preview
 * area; it goes back as a scan result, which callers read with CameraScan.parseScanResult.
 */
class ScanCodeActivity : BaseActivity<MainViewModel>() {

    override fun layoutId() = R.layout.activity_scan_code

    override fun initView(savedInstanceState: Bundle?) {
        // Leaving without setResult returns RESULT_CANCELED to the caller.
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.confirm_button).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_input).text.toString().trim()
            // Blank input does nothing and the screen stays open.
            if (code.isNotEmpty()) {
                // The CameraScan.SCAN_RESULT key is what the caller's parseScanResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, code))
                finish()
            }
        }
    }
}
