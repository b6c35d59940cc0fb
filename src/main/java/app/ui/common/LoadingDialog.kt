/*
 * Keeps one loading dialog in a top-level variable shared by the activity and fragment extensions.
 * Each showLoading reuses the stored dialog while its window context is the caller's activity.
 * Otherwise it builds a new one from the loading layout, with the progress bar tinted through
 * SettingUtil, and then shows it. Either dismissLoading dismisses whatever dialog is stored and
 * clears it, no matter which screen created it.
 */
package app.ui.common

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.talbenex.cloud.R
import com.talbenex.cloud.util.SettingUtil

/**
 * Null means no dialog is tracked, so the next showLoading builds a fresh one.
 */
var dialog: MaterialDialog? = null

/**
 * 关闭加载弹窗
 */
fun Activity.dismissLoading() {
    if (dialog != null) {
        dialog?.dismiss()
    }
    dialog = null
}

fun Fragment.dismissLoading() {
    if (dialog != null) {
        dialog?.dismiss()
    }
    dialog = null
}

fun AppCompatActivity.showLoading(message: String) {
    if (isFinishing) return
    // An existing dialog of this activity is reused, so message and styling from the first caller
    // stay; message is never applied, the text is always blank.
    if (dialog == null || dialog?.windowContext != this) {
        // Back closes the dialog but taps outside do not; a dialog cancelled this way stays stored
        // and is reused by the next call from this activity.
        dialog = MaterialDialog(this)
            .cancelable(true)
            .cancelOnTouchOutside(false)
            .cornerRadius(12f)
            .customView(R.layout.layout_loading_dialog)
            .icon(R.drawable.lottie_light)
            .lifecycleOwner(this)
        dialog?.getCustomView()?.let {
            it.findViewById<TextView>(R.id.tv).text = ""
            val progressBar = it.findViewById<ProgressBar>(R.id.progress)
            //修改ProgressBar颜色
            progressBar.indeterminateTintList = SettingUtil.getOneColorStateList(this)
        }
    }
    dialog?.show()
}

/**
 * 显示加载弹窗
 */
fun Fragment.showLoading(message: String) {
    // A fragment that is not attached to an activity shows nothing.
    val context = this.activity ?: return
    if (context.isFinishing) return
    if (dialog == null || dialog?.windowContext != context) {
        dialog = MaterialDialog(context)
            .cancelable(true)
            .cancelOnTouchOutside(false)
            .cornerRadius(12f)
            .customView(R.layout.layout_loading_dialog)
            .icon(R.drawable.lottie_light)
            .lifecycleOwner(this)
        dialog?.getCustomView()?.let {
            it.findViewById<TextView>(R.id.tv).text = ""
            val progressBar = it.findViewById<ProgressBar>(R.id.progress)
            //修改ProgressBar颜色
            progressBar.indeterminateTintList = SettingUtil.getOneColorStateList(context)
        }
    }
    dialog?.show()
}
