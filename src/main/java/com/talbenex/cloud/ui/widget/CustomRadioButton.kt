package com.talbenex.cloud.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatRadioButton

class CustomRadioButton : AppCompatRadioButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawables = compoundDrawables
        val drawable = drawables[0]
        val textWidth: Float = paint.measureText(text.toString())
        // Only centered gravity shifts the drawable by half the width minus the drawable and text
        // widths, e.g. 200/2 - 24 - 60 = 16. Other gravities keep it at 0.
        val dx = if (gravity == (Gravity.CENTER)) (width / 2 - drawable.intrinsicWidth - textWidth).toInt() else 0
        drawable.setBounds(dx, 0, drawable.intrinsicWidth + dx, drawable.intrinsicHeight)
    }
}
