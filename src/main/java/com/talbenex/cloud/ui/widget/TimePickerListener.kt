/*
 * Callbacks for a time picker: each date change, and a confirmed time string with its view.
 */
package com.talbenex.cloud.ui.widget

import android.view.View

import java.util.Date

interface TimePickerListener{
    fun onTimeChanged(date: Date?)
    fun onTimeConfirm(time: String?, view: View?)
}
