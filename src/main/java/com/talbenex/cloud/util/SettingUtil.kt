package com.talbenex.cloud.util

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R

/**
 * The app's accent colour, for dialog buttons and progress tints.
 */
object SettingUtil {

    fun getColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorPrimary)

    /**
     * One colour for every state, so pressed and disabled look the same.
     */
    fun getOneColorStateList(context: Context): ColorStateList = ColorStateList.valueOf(getColor(context))
}
