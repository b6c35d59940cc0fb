/*
 * Shows a bottom popup for editing one SliceParam: eight numeric text fields plus a single-choice
 * label row for anti_count. Each field is filled from param and checked against two ranges. Going
 * outside the param_pr range shows a warning icon and narrows the field, and this is checked again
 * on every edit. When the field loses focus, the value is clamped into the slice_pr range. Confirm
 * writes the field texts back into param and passes it to the listener, so setOnChangedListener
 * must be called before the user can confirm.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.SliceParam
import com.talbenex.cloud.data.model.SlicePerfect
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.core.BottomPopupView
import app.ui.common.showCenteredToast
import com.blankj.utilcode.util.NumberUtils
import com.lxj.xpopup.util.XPopupUtils
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import me.hgj.jetpackmvvm.ext.view.afterTextChange
import kotlinx.android.synthetic.main.popup_slice_param.view.*
import com.blankj.utilcode.util.LogUtils
import me.hgj.jetpackmvvm.ext.util.dp2px

/**
 * param is the instance that confirm mutates and hands to the listener, so the caller's own object
 * sees the new values; param_pr and slice_pr are only read.
 */
class SliceParamPopup(
    context: Context,
    var param: SliceParam,
    var param_pr: SlicePerfect,
    var slice_pr: SlicePerfect
) :
    BottomPopupView(context) {

    /**
     * Read only when confirm reaches onChanged; if setOnChangedListener was never called, that
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var changeListener: OnConfirmClick
    /**
     * Label values for anti_count; a label's position indexes back into this list, so tapping
     * position 2 yields anti_count 4.
     */
    val mTitle = listOf(1, 2, 4, 8)
    /**
     * Index into mTitle of the selected label, seeded from param.anti_count in onCreate, updated
     * on each tap and read once at confirm.
     */
    var clickPosition: Int = 0
    /**
     * Assigned in onCreate before it is handed to label_flowLayout.
     */
    lateinit var adapter: LabelFlowAdapter<Int>

    interface OnConfirmClick {
        fun onChanged(param: SliceParam)
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnChangedListener(listener: OnConfirmClick) {
        changeListener = listener
    }


    // Clamps the input into [min, max] once the field loses focus and shows the allowed range
    private fun onFocusChanged(tip: String, text: EditText, max: Float, min: Float) {
        // Puts the cursor after the current text so typing continues at the end.
        text.setSelection(text.text.length)
        // Replaces any focus listener already on the field; gaining focus does nothing, only
        // losing it triggers the range check.
        text.setOnFocusChangeListener { _, isFocus ->
            if (!isFocus) {
                val input = text.text.toString()
                // An empty field, or a lone point, falls back to min rather than being left blank.
                // This keeps the confirm handler's non-empty checks passing for this field.
                if (input == "" || input == ".") {
                    // The field receives min formatted to two decimals, while the toast prints the
                    // raw float bounds.
                    text.setText(NumberUtils.format(min, 2).toString())
                    showCenteredToast("$tip ${context.getString(R.string.set_value_to)} $min-$max ${context.getString(R.string.between)}")

                } else {
                    // The parsed value is tested against each bound separately: with min 1 and max
                    // 10, "12.5" becomes max with a toast, "0.5" becomes min with a toast, and "5"
                    // is left unchanged with no toast.
                    val set_value = input.toFloat()

                    if (set_value > max) {
                        text.setText(NumberUtils.format(max, 2).toString())
                        showCenteredToast("$tip ${context.getString(R.string.set_value_to)} $min-$max ${context.getString(R.string.between)}")

                    }
                    // The check uses the value parsed before the max branch rewrote the text, so
                    // with min ≤ max at most one branch fires.
                    if (set_value < min) {
                        text.setText(NumberUtils.format(min, 2).toString())
                        showCenteredToast("$tip ${context.getString(R.string.set_value_to)} $min-$max ${context.getString(R.string.between)}")
                    }
                }
            }
        }
    }


    /**
     * Layout that BottomPopupView inflates as the popup's content.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.slice_param_popup
    }

    // The popup is limited to half of XPopupUtils.getAppHeight for this context.
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * .5f).toInt()
    }

    /**
     * Every numeric field follows the same sequence: set text from param, set warning state, set
     * cursor and input filter, then attach a focus clamp. After that come the text watchers,
     * warning-icon taps, the label row and the two buttons.
     */
    override fun onCreate() {
        // The incoming param is logged before any field is filled.
        LogUtils.d(param.toString())
        title.text = context.getString(R.string.slice_param)
        layer_thickness_edt.setText(NumberUtils.format(param.z_thick, 3))
        // Soft check against param_pr: outside the range shows the icon and sets the field to 137
        // dp, inside hides it and sets 160 dp. For example, z_thick 0.1 with a param_pr range of
        // 0.03–0.08 shows the warning.
        if (param.z_thick > param_pr.z_thick_r || param.z_thick < param_pr.z_thick_l) {
            warn_layer_thickness.visibility = View.VISIBLE
            setLayoutWidth(layer_thickness_edt, 137)
        } else {
            warn_layer_thickness.visibility = View.GONE
            setLayoutWidth(layer_thickness_edt, 160)
        }
        layer_thickness_edt.setSelection(layer_thickness_edt.text.length)
        // Layer thickness is passed 3 to ModelInputFilter and shown through NumberUtils.format with 3, while
        // the other decimal fields use 2.
        layer_thickness_edt.filters = arrayOf<InputFilter>(ModelInputFilter(3))
        // An inline version of the onFocusChanged logic for this field, using 3 decimals where
        // onFocusChanged uses 2, and R.string.z_thick as the toast label.
        layer_thickness_edt.setOnFocusChangeListener { _, isFocus ->
            if (!isFocus) {
                val input = layer_thickness_edt.text.toString()


                if (input == "" || input == ".") {
                    // An empty field or a lone point falls back to the lower bound
                    // slice_pr.z_thick_l, formatted to 3 decimals.
                    layer_thickness_edt.setText(NumberUtils.format(slice_pr.z_thick_l, 3).toString())
                    showCenteredToast("${context.getString(R.string.z_thick)} ${context.getString(R.string.set_value_to)} ${slice_pr.z_thick_l}-${slice_pr.z_thick_r} ${context.getString(R.string.between)}")

                } else {
                    val set_value = input.toFloat()

                    // Hard clamp to the slice_pr range, which can differ from the param_pr range
                    // used for the warning icon.
                    if (set_value > slice_pr.z_thick_r) {
                        layer_thickness_edt.setText(NumberUtils.format(slice_pr.z_thick_r, 3).toString())
                        showCenteredToast("${context.getString(R.string.z_thick)} ${context.getString(R.string.set_value_to)} ${slice_pr.z_thick_l}-${slice_pr.z_thick_r} ${context.getString(R.string.between)}")


                    }
                    if (set_value < slice_pr.z_thick_l) {
                        layer_thickness_edt.setText(NumberUtils.format(slice_pr.z_thick_l, 3).toString())

                        showCenteredToast("${context.getString(R.string.z_thick)} ${context.getString(R.string.set_value_to)} ${slice_pr.z_thick_l}-${slice_pr.z_thick_r} ${context.getString(R.string.between)}")
                    }
                }


            }
        }

        // Exposure time follows the same pattern with on_time, using two decimals.
        exposure_time_edt.setText(NumberUtils.format(param.on_time, 2))
        if (param.on_time > param_pr.on_time_r || param.on_time < param_pr.on_time_l) {
            warn_exposure_time.visibility = View.VISIBLE
            setLayoutWidth(exposure_time_edt, 137)
        } else {
            warn_exposure_time.visibility = View.GONE
            setLayoutWidth(exposure_time_edt, 160)
        }
        exposure_time_edt.setSelection(exposure_time_edt.text.length)
        exposure_time_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        // Arguments go in the order tip, field, max, min, so the _r bound is passed as max and the
        // _l bound as min.
        onFocusChanged(
            context.getString(R.string.exposure_time_tip),
            exposure_time_edt,
            slice_pr.on_time_r,
            slice_pr.on_time_l
        )


        // Lighting time maps to off_time in param, param_pr and slice_pr.
        lighting_time_edt.setText(NumberUtils.format(param.off_time, 2))
        if (param.off_time > param_pr.off_time_r || param.off_time < param_pr.off_time_l) {
            warn_lighting_time.visibility = View.VISIBLE
            setLayoutWidth(lighting_time_edt, 137)
        } else {
            warn_lighting_time.visibility = View.GONE
            setLayoutWidth(lighting_time_edt, 160)
        }
        lighting_time_edt.setSelection(lighting_time_edt.text.length)
        lighting_time_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.lighting_time_tip),
            lighting_time_edt,
            slice_pr.off_time_r,
            slice_pr.off_time_l
        )


        // Bottom exposure time maps to bottom_time.
        bottom_exposure_time_edt.setText(NumberUtils.format(param.bottom_time, 2))
        if (param.bottom_time > param_pr.bottom_time_r || param.bottom_time < param_pr.bottom_time_l) {
            warn_bottom_exposure_time.visibility = View.VISIBLE
            setLayoutWidth(bottom_exposure_time_edt, 137)
        } else {
            warn_bottom_exposure_time.visibility = View.GONE
            setLayoutWidth(bottom_exposure_time_edt, 160)
        }
        bottom_exposure_time_edt.setSelection(bottom_exposure_time_edt.text.length)
        bottom_exposure_time_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.bottom_exposure_time_tip),
            bottom_exposure_time_edt,
            slice_pr.bottom_time_r,
            slice_pr.bottom_time_l
        )

        // Bottom layers is written as plain toString, with no NumberUtils.format formatting and no input filter
        // set here.
        under_layer_edt.setText(param.bottom_layers.toString())


        // bottom_layers is compared numerically with param_pr's bounds, like the decimal fields.
        if (param.bottom_layers > param_pr.bottom_layers_r || param.bottom_layers < param_pr.bottom_layers_l) {
            warn_under_layer.visibility = View.VISIBLE
            setLayoutWidth(under_layer_edt, 137)
        } else {
            warn_under_layer.visibility = View.GONE
            setLayoutWidth(under_layer_edt, 160)
        }
        under_layer_edt.setSelection(under_layer_edt.text.length)
        // Only a truly empty field falls back to slice_pr.bottom_layers_l here; a lone point is
        // not handled as a special case, unlike the decimal fields.
        under_layer_edt.setOnFocusChangeListener { _, isFocus ->
            if (!isFocus) {
                val input = under_layer_edt.text.toString()

                if (input == "") {
                    under_layer_edt.setText(slice_pr.bottom_layers_l.toString())
                    showCenteredToast("${context.getString(R.string.bottom_layers)} ${context.getString(R.string.set_value_to)} ${slice_pr.bottom_layers_l}-${slice_pr.bottom_layers_r} ${context.getString(R.string.between)}")

                } else {

                    // The text is parsed as a Float for comparison. Clamped values are written as
                    // the bound's toString, so with bounds 1–10 the input "15" becomes the text of
                    // bottom_layers_r.
                    val set_value = input.toFloat()

                    if (set_value > slice_pr.bottom_layers_r) {
                        under_layer_edt.setText(slice_pr.bottom_layers_r.toString())
                        showCenteredToast("${context.getString(R.string.bottom_layers)} ${context.getString(R.string.set_value_to)} ${slice_pr.bottom_layers_l}-${slice_pr.bottom_layers_r} ${context.getString(R.string.between)}")

                    }
                    if (set_value < slice_pr.bottom_layers_l) {
                        under_layer_edt.setText(slice_pr.bottom_layers_l.toString())
                        showCenteredToast("${context.getString(R.string.bottom_layers)} ${context.getString(R.string.set_value_to)} ${slice_pr.bottom_layers_l}-${slice_pr.bottom_layers_r} ${context.getString(R.string.between)}")
                    }

                }
            }
        }

        // Lift height maps to z_up_height, using two decimals.
        up_height_edt.setText(NumberUtils.format(param.z_up_height, 2))
        if (param.z_up_height > param_pr.z_up_height_r || param.z_up_height < param_pr.z_up_height_l) {
            warn_up_height.visibility = View.VISIBLE
            setLayoutWidth(up_height_edt, 137)
        } else {
            warn_up_height.visibility = View.GONE
            setLayoutWidth(up_height_edt, 160)
        }
        up_height_edt.setSelection(up_height_edt.text.length)
        up_height_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.up_height_tip),
            up_height_edt,
            slice_pr.z_up_height_r,
            slice_pr.z_up_height_l
        )

        // Lift speed maps to z_up_speed.
        up_speed_edt.setText(NumberUtils.format(param.z_up_speed, 2))
        if (param.z_up_speed > param_pr.z_up_speed_r || param.z_up_speed < param_pr.z_up_speed_l) {
            warn_up_speed.visibility = View.VISIBLE
            setLayoutWidth(up_speed_edt, 137)
        } else {
            warn_up_speed.visibility = View.GONE
            setLayoutWidth(up_speed_edt, 160)
        }
        up_speed_edt.setSelection(up_speed_edt.text.length)
        up_speed_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.up_speed_tip),
            up_speed_edt,
            slice_pr.z_up_speed_r,
            slice_pr.z_up_speed_l
        )

        // Retract speed maps to z_down_speed.
        down_speed_edt.setText(NumberUtils.format(param.z_down_speed, 2))
        if (param.z_down_speed > param_pr.z_down_speed_r || param.z_down_speed < param_pr.z_down_speed_l) {
            warn_down_speed.visibility = View.VISIBLE
            setLayoutWidth(down_speed_edt, 137)
        } else {
            warn_down_speed.visibility = View.GONE
            setLayoutWidth(down_speed_edt, 160)
        }
        down_speed_edt.setSelection(down_speed_edt.text.length)
        down_speed_edt.filters = arrayOf<InputFilter>(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.down_speed_tip),
            down_speed_edt,
            slice_pr.z_down_speed_r,
            slice_pr.z_down_speed_l
        )


        // Runs the param_pr check again after each edit. For an empty field or a lone point the
        // icon and width stay as they were, since there is no number to compare.
        layer_thickness_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val z_thick = it.toString().toFloat()
                // Typing 0.2 with a param_pr range of 0.03–0.08 shows the icon and sets the width
                // to 137 dp; deleting back to 0.05 hides it and restores 160 dp.
                if (z_thick > param_pr.z_thick_r || z_thick < param_pr.z_thick_l) {
                    warn_layer_thickness.visibility = View.VISIBLE
                    setLayoutWidth(layer_thickness_edt, 137)
                } else {
                    warn_layer_thickness.visibility = View.GONE
                    setLayoutWidth(layer_thickness_edt, 160)
                }
            }
        }
        // Tapping a warning icon passes the param_pr range to showCenteredToast, not the slice_pr range used
        // for clamping.
        warn_layer_thickness.setOnClickListener {
            // The toast text is the field label, the tip_model_perfect string, and then the
            // param_pr low–high range.
            showCenteredToast("${context.getString(R.string.z_thick)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.z_thick_l}-${param_pr.z_thick_r}")
        }
        // Same live check for exposure time against the param_pr on_time bounds.
        exposure_time_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val on_time = it.toString().toFloat()
                if (on_time > param_pr.on_time_r || on_time < param_pr.on_time_l) {
                    warn_exposure_time.visibility = View.VISIBLE
                    setLayoutWidth(exposure_time_edt, 137)
                } else {
                    warn_exposure_time.visibility = View.GONE
                    setLayoutWidth(exposure_time_edt, 160)
                }
            }
        }
        warn_exposure_time.setOnClickListener {
            showCenteredToast("${context.getString(R.string.exposure_time_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.on_time_l}-${param_pr.on_time_r}")
        }
        // Same live check for lighting time against the param_pr off_time bounds.
        lighting_time_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val off_time = it.toString().toFloat()
                if (off_time > param_pr.off_time_r || off_time < param_pr.off_time_l) {
                    warn_lighting_time.visibility = View.VISIBLE
                    setLayoutWidth(lighting_time_edt, 137)
                } else {
                    warn_lighting_time.visibility = View.GONE
                    setLayoutWidth(lighting_time_edt, 160)
                }
            }
        }
        warn_lighting_time.setOnClickListener {
            showCenteredToast("${context.getString(R.string.lighting_time_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.off_time_l}-${param_pr.off_time_r}")
        }
        // Same live check for bottom exposure time against the param_pr bottom_time bounds.
        bottom_exposure_time_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val bottom_time = it.toString().toFloat()
                if (bottom_time > param_pr.bottom_time_r || bottom_time < param_pr.bottom_time_l) {
                    warn_bottom_exposure_time.visibility = View.VISIBLE
                    setLayoutWidth(bottom_exposure_time_edt, 137)
                } else {
                    warn_bottom_exposure_time.visibility = View.GONE
                    setLayoutWidth(bottom_exposure_time_edt, 160)
                }
            }
        }
        warn_bottom_exposure_time.setOnClickListener {
            showCenteredToast("${context.getString(R.string.bottom_exposure_time_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.bottom_time_l}-${param_pr.bottom_time_r}")
        }
        // Unlike the decimal watchers, an empty field or a lone point here shows the warning and
        // narrows the field.
        under_layer_edt.afterTextChange {
            if (it == "" || it == ".") {
                warn_under_layer.visibility = View.VISIBLE
                setLayoutWidth(under_layer_edt, 137)
            } else {
                // This watcher parses with toInt, while the focus handler above parses the same
                // field with toFloat.
                val bottom_layers = it.toString().toInt()
                if (bottom_layers > param_pr.bottom_layers_r || bottom_layers < param_pr.bottom_layers_l) {
                    warn_under_layer.visibility = View.VISIBLE
                    setLayoutWidth(under_layer_edt, 137)
                } else {
                    warn_under_layer.visibility = View.GONE
                    setLayoutWidth(under_layer_edt, 160)
                }
            }
        }
        warn_under_layer.setOnClickListener {
            showCenteredToast("${context.getString(R.string.bottom_layers)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.bottom_layers_l}-${param_pr.bottom_layers_r}")
        }
        // Same live check for lift height against the param_pr z_up_height bounds.
        up_height_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val z_up_height = it.toString().toFloat()
                if (z_up_height > param_pr.z_up_height_r || z_up_height < param_pr.z_up_height_l) {
                    warn_up_height.visibility = View.VISIBLE
                    setLayoutWidth(up_height_edt, 137)
                } else {
                    warn_up_height.visibility = View.GONE
                    setLayoutWidth(up_height_edt, 160)
                }
            }
        }
        warn_up_height.setOnClickListener {
            showCenteredToast("${context.getString(R.string.up_height_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.z_up_height_l}-${param_pr.z_up_height_r}")
        }
        // Same live check for lift speed against the param_pr z_up_speed bounds.
        up_speed_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val z_up_speed = it.toString().toFloat()
                if (z_up_speed > param_pr.z_up_speed_r || z_up_speed < param_pr.z_up_speed_l) {
                    warn_up_speed.visibility = View.VISIBLE
                    setLayoutWidth(up_speed_edt, 137)
                } else {
                    warn_up_speed.visibility = View.GONE
                    setLayoutWidth(up_speed_edt, 160)
                }
            }
        }
        warn_up_speed.setOnClickListener {
            showCenteredToast("${context.getString(R.string.up_speed_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.z_up_speed_l}-${param_pr.z_up_speed_r}")
        }
        // Same live check for retract speed against the param_pr z_down_speed bounds.
        down_speed_edt.afterTextChange {
            if (it == "" || it == ".") {
            } else {
                val z_down_speed = it.toString().toFloat()
                if (z_down_speed > param_pr.z_down_speed_r || z_down_speed < param_pr.z_down_speed_l) {
                    warn_down_speed.visibility = View.VISIBLE
                    setLayoutWidth(down_speed_edt, 137)
                } else {
                    warn_down_speed.visibility = View.GONE
                    setLayoutWidth(down_speed_edt, 160)
                }
            }
        }
        warn_down_speed.setOnClickListener {
            showCenteredToast("${context.getString(R.string.down_speed_tip)} ${context.getString(R.string.tip_model_perfect)} ${param_pr.z_down_speed_l}-${param_pr.z_down_speed_r}")
        }
        // Each label shows its Int in countTxt. A tap lets the base adapter handle it first, then
        // records the position for confirm.
        adapter = object : LabelFlowAdapter<Int>(R.layout.label_anti_layout, mTitle) {
            override fun bindView(itemView: View, value: Int, position: Int) {
                this.setText(itemView, R.id.countTxt, value.toString())
            }

            override fun onItemClick(view: View, item: Int, position: Int) {
                super.onItemClick(view, item, position)
                clickPosition = position
            }
        }
        // Allows at most one label to be selected at a time, matching the single anti_count value.
        label_flowLayout.setMaxSelectCount(1)
        label_flowLayout.setAdapter(adapter)
        // indexOf returns -1 when param.anti_count is not 1, 2, 4 or 8; clickPosition then stays
        // -1 until a label is tapped.
        clickPosition = mTitle.indexOf(param.anti_count)
        label_flowLayout.setSelects(mTitle.indexOf(param.anti_count))

        // Cancel only dismisses; param keeps the values it had.
        btnCancel.setOnClickListener {
            dismiss()
        }
        // The popup is dismissed before the fields are read; the code after dismiss still reads
        // the field texts. A focused field with text is left first, so it is checked and clamped
        // as when focus leaves it.
        btnConfirm.setOnClickListener {
            (findFocus() as? EditText)?.takeIf { it.text.isNotEmpty() }?.clearFocus()
            dismiss()
            // Each write happens only if its own field and every field above it are non-empty. If
            // up_height is empty, z_thick through bottom_layers are already written into param,
            // but anti_count is not set and onChanged is not called.
            if (layer_thickness_edt.text.toString() != "") {
                param.z_thick = layer_thickness_edt.text.toString().toFloat()
                if (exposure_time_edt.text.toString() != "") {
                    param.on_time = exposure_time_edt.text.toString().toFloat()
                    if (lighting_time_edt.text.toString() != "") {
                        param.off_time = lighting_time_edt.text.toString().toFloat()
                        if (bottom_exposure_time_edt.text.toString() != "") {
                            param.bottom_time = bottom_exposure_time_edt.text.toString().toFloat()
                            if (under_layer_edt.text.toString() != "") {
                                // bottom_layers is the only field parsed as an Int; the others are
                                // Floats.
                                param.bottom_layers = under_layer_edt.text.toString().toInt()
                                if (up_height_edt.text.toString() != "") {
                                    param.z_up_height = up_height_edt.text.toString().toFloat()
                                    if (up_speed_edt.text.toString() != "") {
                                        param.z_up_speed = up_speed_edt.text.toString().toFloat()
                                        if (down_speed_edt.text.toString() != "") {
                                            param.z_down_speed =
                                                down_speed_edt.text.toString().toFloat()
                                            // Maps the selected label position back to its value,
                                            // for example position 3 gives 8.
                                            param.anti_count = mTitle[clickPosition]
                                            // Reached only when all eight fields had text; the
                                            // listener receives the same param instance passed to
                                            // the constructor.
                                            changeListener.onChanged(param)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    // The dp value is converted to pixels for this view before it becomes the
    // width. The layoutParams are reassigned so the new width is applied.
    fun setLayoutWidth(view: EditText, dp: Int) {
        // Edits the view's existing layoutParams, which inflated views receive from their parent,
        // so they must be non-null here.
        val layoutParams = view.layoutParams
        // dp2px converts for this view, so 137 dp and 160 dp give different pixel widths on
        // different screen densities.
        layoutParams.width = dp2px(dp)
        view.layoutParams = layoutParams
    }

}
