// Stand-in for ZXingLite's CameraScan (com.king.zxing; the served 2.1.1 needs CameraX, which is
// not served, and a camera): the scan result that a scanning screen hands back in its Intent.
package com.king.zxing

import android.content.Intent

abstract class CameraScan {
    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"

        @JvmStatic
        fun parseScanResult(data: Intent?): String? = data?.getStringExtra(SCAN_RESULT)
    }
}
