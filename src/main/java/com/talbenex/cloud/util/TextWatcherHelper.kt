/*
 * Switches a target view and a button on or off together, depending on whether every registered
 * text field holds some text. The helper attaches itself as the text watcher of each field given
 * to addViews, and after any edit rescans all of them. The first empty field disables both views
 * and gives them grey backgrounds; if none is empty, both are enabled with coloured backgrounds.
 * The setters return the helper for chaining, so both views should be set before addViews, whose
 * immediate check applies the starting state.
 */
package com.talbenex.cloud.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.talbenex.cloud.R

class TextWatcherHelper : TextWatcher {

    private var btnView: View? = null

    private var mainView: View? = null

    private val editViewList = ArrayList<TextView>()

    fun setButtonView(btnView: View?): TextWatcherHelper {
        this.btnView = btnView
        return this
    }

    fun setTargetView(mainView: View?): TextWatcherHelper {
        this.mainView = mainView
        return this
    }

    private fun setEnabled(preEnabled: Boolean) {
        // The current state is read from mainView alone; when mainView is null the comparison is
        // never true, so the views are updated on every call.
        if (preEnabled == mainView?.isEnabled) {
            return
        }
        if (preEnabled) {
            mainView?.isEnabled = true
            mainView?.setBackgroundResource(R.drawable.lr_cylinder_red)
            btnView?.isEnabled = true
            btnView?.setBackgroundResource(R.drawable.lb_25dp_blue)
        } else {
            mainView?.isEnabled = false
            mainView?.setBackgroundResource(R.drawable.lr_cylinder_c9)
            btnView?.isEnabled = false
            btnView?.setBackgroundResource(R.drawable.lc9_25dp_c9)
        }
    }

    fun addViews(vararg editViews: TextView) {
        if (editViews.isEmpty()) {
            return
        }
        editViews.forEach {
            it.addTextChangedListener(this)
            editViewList.add(it)
        }
        // Checks once right away, so text already present sets the initial state before any edit
        // happens.
        afterTextChanged(null)
    }

    /**
     * The editable argument is ignored and every field is rescanned: with fields holding "a" and
     * "", the second disables both views.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (editViewList.isEmpty()) {
            return
        }
        for (tv in editViewList) {
            val str = tv.text?.toString()
            if (str.isNullOrEmpty()) {
                setEnabled(false)
                return
            }
        }
        setEnabled(true)
    }

    /**
     * Only detaches the listeners; the views keep whatever enabled state was last set.
     */
    fun removeAllViews() {
        if (editViewList.isEmpty()) {
            return
        }
        for (tv in editViewList) {
            tv.removeTextChangedListener(this)
        }
        editViewList.clear()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

}
