/*
 * Stateless UI helpers: regex validators that must match the whole string and return false for
 * null input, toasts shown through CustomToast or through ToastUtils (centred, with fixed
 * colours), and a confirmation dialog tied to the activity's lifecycle whose button text colour
 * comes from SettingUtil.
 */
package app.ui.common

import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.talbenex.cloud.ui.widget.CustomToast
import com.talbenex.cloud.util.SettingUtil
import com.blankj.utilcode.util.ToastUtils
import java.util.regex.Pattern

fun isEmail(email: String?): Boolean {
    return email?.let {
        Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$", it)
    } ?: false
}

/**
 * 匹配8-16位数字与字母的密码：需要字母和数字，不允许全字母、全数字
 */
fun isPassword(password: String?): Boolean {
    return password?.let {
        // "abc12345" matches, while "12345678" and "abcdefgh" each fail one of the lookaheads.
        Pattern.matches("^(?![0-9]+\$)(?![a-zA-Z]+\$)[a-zA-Z0-9]{8,16}", it)
    } ?: false
}

/**
 * Accepts four hyphen-joined groups of four characters from A–Z and 2–7, such as
 * "ABCD-2345-WXYZ-7777"; lowercase letters and the digits 0, 1, 8 and 9 fail.
 */
fun isActivationCode(code: String?): Boolean {
    return code?.let {
        Pattern.matches("[A-Z2-7]{4}-[A-Z2-7]{4}-[A-Z2-7]{4}-[A-Z2-7]{4}", it)
    } ?: false
}

/**
 * Starts a new thread for each call.
 */
fun showToastAsync(message: String) {
    Thread { showShortToast(message) }.start()
}

fun showShortToast(message: String) {
    CustomToast.showShort(message)
}

fun AppCompatActivity.showConfirmDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    val dialog = MaterialDialog(this)
        .cancelable(true)
        .lifecycleOwner(this)
        .title(text = title)
        .message(text = message)
        .positiveButton(text = positiveButtonText, click = { positiveAction() })
    // With the default empty text, no negative button is added.
    if (negativeButtonText.isNotEmpty()) {
        dialog.negativeButton(text = negativeButtonText, click = { negativeAction() })
    }
    dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(SettingUtil.getColor(this))
    dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(SettingUtil.getColor(this))
    dialog.show()
}

fun showToastResId(resId: Int) {
    ToastUtils.make()
        .setGravity(Gravity.CENTER, 0, 0)
        .setTextColor(Color.parseColor("#185FAC"))
        .setBgColor(Color.parseColor("#F2F2F2"))
        .show(resId)
}

fun showCenteredToast(message: String) {
    ToastUtils.make()
        .setGravity(Gravity.CENTER, 0, 0)
        .setTextColor(Color.parseColor("#185FAC"))
        .setBgColor(Color.parseColor("#F2F2F2"))
        .show(message)
}

/**
 * Uses the same styling as showCenteredToast but shows the toast for the long duration.
 */
fun showStyledToast(message: String) {
    ToastUtils.make()
        .setGravity(Gravity.CENTER, 0, 0)
        .setTextColor(Color.parseColor("#185FAC"))
        .setDurationIsLong(true)
        .setBgColor(Color.parseColor("#F2F2F2"))
        .show(message)
}
