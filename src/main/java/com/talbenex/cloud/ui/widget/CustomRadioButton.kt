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
        // Only centered gravity shifts the drawable by half of what the drawable and text leave of
        // the width, e.g. (200 - 24 - 60) / 2 = 58. Other gravities keep it at 0.
        val dx = if (gravity == (Gravity.CENTER)) ((width - drawable.intrinsicWidth - textWidth) / 2).toInt() else 0
        drawable.setBounds(dx, 0, drawable.intrinsicWidth + dx, drawable.intrinsicHeight)
    }
}
