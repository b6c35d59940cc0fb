// Stand-in for BottomNavigationViewEx (com.ittianyu, not served): material's bottom navigation
// with the switches and the label size the app sets. Members the app calls only.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {

    var isAnimationEnabled = true
        private set

    /**
     * This only records the flag here, while the library's call also turns off the items'
     * selection animation.
     */
    fun enableAnimation(enable: Boolean): BottomNavigationViewEx {
        isAnimationEnabled = enable
        return this
    }

    /** With shifting off every item shows its label. */
    fun enableShiftingMode(enable: Boolean): BottomNavigationViewEx {
        labelVisibilityMode = if (enable) LabelVisibilityMode.LABEL_VISIBILITY_SELECTED else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        return this
    }

    fun enableItemShiftingMode(enable: Boolean): BottomNavigationViewEx {
        isItemHorizontalTranslationEnabled = enable
        return this
    }

    /** Every item's label, in sp. */
    fun setTextSize(sp: Float): BottomNavigationViewEx {
        fun apply(view: View) {
            if (view is TextView) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            if (view is ViewGroup) for (i in 0 until view.childCount) apply(view.getChildAt(i))
        }
        apply(this)
        return this
    }

    fun getMenuItemPosition(item: MenuItem): Int = (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == item.itemId } ?: -1
}
