/*
 * Presents a bottom sheet for editing the automatic support settings of a slice, then reports the
 * result through OnSupportChanged. onCreate works on a copy of the given SliceSupport. It binds
 * two single-choice label groups, a hollow-mesh switch, a shape sub-popup and three numeric fields
 * whose limits come from supportPr, and wires the cancel and confirm buttons. The listeners share
 * two pieces of state: mySupport, which the shape popup may replace, and isSupport, which follows
 * the main switch.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import app.ui.common.showCenteredToast
import com.blankj.utilcode.util.NumberUtils
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.SliceSupport
import com.talbenex.cloud.data.model.SliceSupportPr
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.zhengsr.tablib.view.flow.LabelFlowLayout

/**
 * support is reported back untouched when supports end up off. supportPr supplies the lower and
 * upper bound for each numeric field. isSupport holds the initial switch state and is updated each
 * time the switch toggles.
 */
class SupportPopup(
    context: Context,
    var support: SliceSupport,
    var supportPr: SliceSupportPr,
    var isSupport: Boolean
) :
    BottomPopupView(context) {
    lateinit var typeAdapter: LabelFlowAdapter<String>;
    lateinit var placementAdapter: LabelFlowAdapter<String>;
    private lateinit var change: OnSupportChanged
    /**
     * This is the working object that every control edits. It is assigned in onCreate and swapped
     * for the shape popup's result when that popup confirms.
     */
    lateinit var mySupport: SliceSupport
    /**
     * List position maps to fill_type as position + 1, so Fill is 1 and Platform is 2.
     */
    val placementTitles =
        arrayOf(context.getString(R.string.Fill), context.getString(R.string.Platform)).asList()

    /**
     * List position maps to type as position + 1, so Vertical is 1 and Tree is 2.
     */
    val typeTitles =
        arrayOf(context.getString(R.string.Vertical), context.getString(R.string.Tree))
            .asList()

    override fun getImplLayoutId(): Int {
        return 2131493171
    }

    override fun getMaxHeight(): Int {
        // The popup is capped at half of the app's height.
        return (0.5f * XPopupUtils.getAppHeight(context)).toInt()
    }


    // When the field loses focus, an empty value falls back to min and values outside [min, max] are clamped.
    private fun onFocusChanged(tv: String, editText: EditText, min: Float, max: Float) {
        // The caret is moved to the end once, at setup. Assigning the property below replaces any
        // earlier focus listener on the field.
        editText.setSelection(editText.text.length);
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    val value = editText.text.toString()
                    // A cleared field is reset to min, so it does not reach confirm empty.
                    if ("" == value) {
                        editText.setText(NumberUtils.format(min, 2).toString())
                        val message: String = tv + " " + context.getString(2131886630) + " " + min + "-" + max + " " + context.getString(2131886631)
                        showCenteredToast(message)
                    } else {
                        // Both checks test the text as it was on leaving focus. With min 10 and
                        // max 60, an entry of 75 becomes 60 formatted to two decimals and the
                        // range is shown in a toast; an entry of 5 becomes 10 the same way.
                        if (value.toFloat() > max) {
                            editText.setText(NumberUtils.format(max, 2).toString())
                            val message: String = tv + " " + context.getString(2131886630) + " " + min + "-" + max + " " + context.getString(2131886631)
                            showCenteredToast(message)
                        }
                        if (value.toFloat() < min) {
                            editText.setText(NumberUtils.format(min, 2).toString())
                            val message = tv + " " + context.getString(2131886630) + " " + min + "-" + max + " " + context.getString(2131886631)
                            showCenteredToast(message)
                        }
                    }

                }
            }

    }

    override fun onCreate() {
        // auto_support is replaced by its own copy() alongside the outer copy(). It must be
        // non-null here, or the !! throws NullPointerException.
        mySupport = support.copy()
        mySupport.auto_support = support.auto_support!!.copy()
        val title = findViewById<TextView>(R.id.title)
        title.text = context.getString(2131886171)
        val layout_support = findViewById<ConstraintLayout>(R.id.layout_support)
        // The settings block stays hidden while supports are off. The switch listener below
        // toggles this same visibility.
        layout_support.visibility = if (isSupport) View.VISIBLE else View.GONE

        findViewById<Switch>(R.id.switch_support).isChecked = isSupport

        // hollow_mesh: 1 = on, 2 = off
        findViewById<Switch>(R.id.switch_hollow_mesh).isChecked = mySupport.auto_support!!.hollow_mesh == 1

        // Reads the switch itself rather than the callback arguments and keeps isSupport in step.
        // isSupport decides at confirm whether mySupport or the original support is reported.
        findViewById<Switch>(R.id.switch_support).setOnCheckedChangeListener { _, _ ->
            val layout_support = findViewById<ConstraintLayout>(R.id.layout_support)
            if (findViewById<Switch>(R.id.switch_support).isChecked) {
                layout_support.visibility = View.VISIBLE;
                isSupport = true
            } else {
                layout_support.visibility = View.GONE;
                isSupport = false
            }
        }

        // This is a single-choice group. A tap stores position + 1 as the type, so tapping Tree at
        // position 1 stores 2.
        typeAdapter = object : LabelFlowAdapter<String>(2131493039, typeTitles) {
            override fun bindView(view: View, data: String, position: Int) {
                setText(view, R.id.tv_name, data)
            }

            override fun onItemClick(view: View, data: String, position: Int) {
                super.onItemClick(view, data, position)
                mySupport.auto_support!!.type = position + 1
            }
        }
        findViewById<LabelFlowLayout>(R.id.label_support_type).setMaxSelectCount(1)
        findViewById<LabelFlowLayout>(R.id.label_support_type).setAdapter(typeAdapter)
        // Preselection uses the original support's type minus one, so a stored type of 1
        // highlights Vertical at index 0.
        findViewById<LabelFlowLayout>(R.id.label_support_type).setSelects(support.auto_support!!.type - 1)

        placementAdapter = object : LabelFlowAdapter<String>(2131493039, placementTitles) {
            override fun bindView(view: View, data: String, position: Int) {
                setText(view, R.id.tv_name, data)
            }

            override fun onItemClick(view: View, data: String, position: Int) {
                super.onItemClick(view, data, position)
                mySupport.auto_support!!.fill_type = position + 1
            }
        }
        findViewById<LabelFlowLayout>(R.id.label_support_placement).setMaxSelectCount(1)
        findViewById<LabelFlowLayout>(R.id.label_support_placement).setAdapter(placementAdapter)
        // The same mapping applies to fill_type: a stored 2 preselects Platform at index 1.
        findViewById<LabelFlowLayout>(R.id.label_support_placement).setSelects(support.auto_support!!.fill_type - 1)

        // Writes into whatever mySupport is at toggle time, which may be the object returned by
        // the shape popup.
        findViewById<Switch>(R.id.switch_hollow_mesh).setOnCheckedChangeListener { _, _ ->
            if (findViewById<Switch>(R.id.switch_hollow_mesh).isChecked) {
                mySupport.auto_support!!.hollow_mesh = 1
            } else {
                mySupport.auto_support!!.hollow_mesh = 2
            }
        }
        // Opens the full-screen shape editor on the current mySupport, with drag and animation
        // turned off. Its confirm callback, registered after show, replaces mySupport with the
        // returned object, so later edits here apply to that object.
        findViewById<ImageView>(R.id.support_shape_img).setOnClickListener {
            LogUtils.d("support",support.toString())
            val popup = FullScreenPopup(context, mySupport, supportPr)
            XPopup.Builder(context).enableDrag(false)
                .popupAnimation(null)
                .asCustom(popup).show()
            popup.setConfirmClick(object : FullScreenPopup.OnSupportChanged {
                override fun onChanged(support: SliceSupport) {
                    LogUtils.d("save support",support.toString())
                    mySupport = support
                }
            })
        }

        // Each numeric field is filled from the original support and limited to two decimal places
        // by ModelInputFilter(2). It is then bound to the clamping listener, with its label for
        // the toast and its l to r range from supportPr.
        findViewById<EditText>(R.id.support_angle_edt).setText(NumberUtils.format(support.auto_support!!.angle, 2).toString())
        findViewById<EditText>(R.id.support_angle_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(context.getString(R.string.support_angle_tv), findViewById<EditText>(R.id.support_angle_edt), supportPr.auto_support.angle_l, supportPr.auto_support.angle_r)
        findViewById<EditText>(R.id.support_density_edt).setText(NumberUtils.format(support.auto_support!!.density, 2).toString())
        findViewById<EditText>(R.id.support_density_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(context.getString(R.string.support_density_tv), findViewById<EditText>(R.id.support_density_edt), supportPr.auto_support.density_l, supportPr.auto_support.density_r)
        findViewById<EditText>(R.id.support_min_length_edt).setText(NumberUtils.format(support.auto_support!!.min_length, 2).toString())
        findViewById<EditText>(R.id.support_min_length_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(context.getString(R.string.support_min_length_tv), findViewById<EditText>(R.id.support_min_length_edt), supportPr.auto_support.min_length_l, supportPr.auto_support.min_length_r)

        // Cancel only dismisses. change is not called, so no edits are reported.
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.btnConfirm).setOnClickListener {
            // Clamping happens when a field loses focus, so the focused field is left first.
            findFocus()?.clearFocus()
            dismiss()
            // With supports on, the three field values overwrite mySupport's auto_support before
            // it is reported. With supports off, the original support is reported and the edits
            // held in mySupport are not passed on.
            if (isSupport) {
                // The fields are read at confirm time. The parsed text is used as it stands.
                mySupport.auto_support!!.angle =
                    findViewById<EditText>(R.id.support_angle_edt).text.toString().toFloat()
                mySupport.auto_support!!.density =
                    findViewById<EditText>(R.id.support_density_edt).text.toString().toFloat()
                mySupport.auto_support!!.min_length =
                    findViewById<EditText>(R.id.support_min_length_edt).text.toString().toFloat()
                change.onChanged(mySupport, isSupport)
            } else {
                change.onChanged(support, isSupport)
            }
        }
    }

    /**
     * Stores the listener that confirm calls. It has to be set before confirm is tapped, because
     * reading the unset lateinit change throws.
     */
    fun setConfirmClick(supportChanged: OnSupportChanged) {
        change = supportChanged
    }

    /**
     * Receives either the edited working object or the original support, along with whether
     * supports are enabled.
     */
    interface OnSupportChanged {
        fun onChanged(support: SliceSupport, isSupport: Boolean)
    }
}
