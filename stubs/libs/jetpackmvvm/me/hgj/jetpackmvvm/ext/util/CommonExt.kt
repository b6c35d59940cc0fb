// Stand-in for JetpackMvvm's ext.util (me.hgj.jetpackmvvm, not served): text, JSON and size
// helpers the app calls.
package me.hgj.jetpackmvvm.ext.util

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.View
import com.google.gson.Gson

fun String?.toHtml(flag: Int = Html.FROM_HTML_MODE_LEGACY): Spanned = Html.fromHtml(this ?: "", flag)

fun Any?.toJson(): String = Gson().toJson(this)

fun Context.dp2px(dpValue: Int): Int = (dpValue * resources.displayMetrics.density + 0.5f).toInt()

fun View.dp2px(dpValue: Int): Int = context.dp2px(dpValue)

val Context.screenWidth: Int get() = resources.displayMetrics.widthPixels
