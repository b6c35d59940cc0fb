/*
 * A bottom sheet whose only control is a year wheel. The set* builders store the default date, the
 * range, the mode and the listener, and onCreate reads them once to set up the wheel, so they must
 * be called before the popup is shown. Turning the wheel writes the year into the shared Calendar
 * and reports its time. Confirm hands over the wheel's year as text and closes the sheet.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView
import com.talbenex.cloud.R
import com.lxj.xpopup.core.BottomPopupView
import java.util.Calendar

/**
 * A date picker at the bottom of the screen. In Mode.Y it offers the years of the range, starting
 * at the default date's year, and confirms the chosen year as text, e.g. "2026".
 */
class DateTimerPickerPopup(context: Context) : BottomPopupView(context) {
    enum class Mode { Y }

    /**
     * This holds the caller's Calendar by reference, so turning the wheel also changes the
     * Calendar that was passed to setDefaultDate.
     */
    private var date: Calendar = Calendar.getInstance()
    private var startYear = 1970
    private var endYear = 2100
    private var mode = Mode.Y
    private var listener: TimePickerListener? = null

    fun setDefaultDate(date: Calendar) = apply { this.date = date }

    fun setYearRange(startYear: Int, endYear: Int) = apply {
        this.startYear = startYear
        this.endYear = endYear
    }

    fun setTimePickerListener(listener: TimePickerListener) = apply { this.listener = listener }

    fun setMode(mode: Mode) = apply { this.mode = mode }

    override fun getImplLayoutId() = R.layout.popup_date_picker

    override fun onCreate() {
        super.onCreate()
        val years = findViewById<NumberPicker>(R.id.year_picker)
        years.minValue = startYear
        years.maxValue = endYear
        // A default year outside the range is pulled to its nearest end. For example, 1950 with
        // the range 1970..2100 shows 1970, while the Calendar keeps 1950 until the wheel moves.
        years.value = date.get(Calendar.YEAR).coerceIn(startYear, endYear)
        years.setOnValueChangedListener { _, _, year ->
            date.set(Calendar.YEAR, year)
            listener?.onTimeChanged(date.time)
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            listener?.onTimeConfirm(years.value.toString(), it)
            dismiss()
        }
    }
}
