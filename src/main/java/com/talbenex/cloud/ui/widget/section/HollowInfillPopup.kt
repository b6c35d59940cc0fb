/*
 * Shows a bottom sheet for editing a Hollow's wall thickness, infill switch, pattern shape,
 * inverse flag, pattern diameter and spacing, and reports the result through OnHollowConfirmClick.
 * onCreate copies the incoming hollow into myHollow and fills the views from it. It then wires
 * listeners so switch and label choices land in myHollow, while the three number fields are
 * checked and clamped against hollowPr limits each time they lose focus. The caller's hollow is
 * written only when confirm is pressed, from myHollow and from the field texts; cancel just
 * dismisses. setOnHollowChanged must be called before confirm is pressed, because
 * hollowConfirmClick is lateinit.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Hollow
import com.talbenex.cloud.data.model.HollowPr
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.core.BottomPopupView
import com.zhengsr.tablib.view.flow.LabelFlowLayout
import app.ui.common.showCenteredToast
import com.blankj.utilcode.util.NumberUtils
import com.lxj.xpopup.util.XPopupUtils
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter

/**
 * hollow is the caller's object and is modified in place on confirm. hollowPr supplies the allowed
 * ranges. isHollow sets the starting state of the hollow switch and then follows that switch.
 */
class HollowInfillPopup(
    context: Context,
    var hollow: Hollow,
    var hollowPr: HollowPr,
    var isHollow: Boolean,
) :
    BottomPopupView(context) {
    /**
     * Label texts in display order; onItemClick maps position 0 to pattern_type 3 and positions 1
     * and 2 to the same type number.
     */
    val mTitle: List<String> = listOf(
        context.getString(R.string.Circle),
        context.getString(R.string.Square),
        context.getString(R.string.Hexagon)
    )

    /**
     * Assigned only through setOnHollowChanged; reading it on confirm before that throws, since it
     * is lateinit.
     */
    lateinit var hollowConfirmClick: OnHollowConfirmClick
    lateinit var adapter: LabelFlowAdapter<String>
    /**
     * Working copy filled in onCreate, so switch and label changes leave hollow untouched until
     * confirm.
     */
    lateinit var myHollow: Hollow

    /**
     * Caps the sheet at half of the value returned by XPopupUtils.getAppHeight(context).
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.5f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.hollow_infill_popup
    }

    override fun onCreate() {
        // Copies field by field, so assignments to myHollow never reach the caller's hollow if the
        // sheet is cancelled.
        myHollow = Hollow(
            thickness = hollow.thickness,
            infill = hollow.infill,
            pattern_type = hollow.pattern_type,
            pattern_diameter = hollow.pattern_diameter,
            pattern_spacing = hollow.pattern_spacing,
            pattern_inverse = hollow.pattern_inverse
        )
        findViewById<TextView>(R.id.title).text = context.getString(R.string.hollow_infill)
        findViewById<Switch>(R.id.switch_hollow).isChecked = isHollow
        val layout = findViewById<ConstraintLayout>(R.id.layout_hollow)
        layout.visibility = if (isHollow) View.VISIBLE else View.GONE
        // infill 1 turns the switch on and shows the pattern group; any other value hides both,
        // matching the 1 and 2 that the infill switch writes.
        if (hollow.infill == 1) {
            findViewById<Switch>(R.id.switch_infill).isChecked = true
            val groupInfill = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_infill)
            groupInfill.visibility = View.VISIBLE

        } else {
            findViewById<Switch>(R.id.switch_infill).isChecked = false
            val groupInfill = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_infill)
            groupInfill.visibility = View.GONE
        }

        // Prefills the thickness formatted to two decimals and moves the cursor to the end of the
        // text.
        findViewById<EditText>(R.id.hollow_thickness_edt).setText(NumberUtils.format(hollow.thickness, 2))
        findViewById<EditText>(R.id.hollow_thickness_edt).setSelection(
            findViewById<EditText>(R.id.hollow_thickness_edt).text.length
        )
        findViewById<EditText>(R.id.hollow_thickness_edt).filters = arrayOf<InputFilter>(ModelInputFilter(2))
        // On focus loss, empty text is replaced by thickness_l. Otherwise the parsed value is
        // stored in myHollow and the text is clamped to thickness_l..thickness_r. Example with
        // limits 1 and 5: typing 7 stores 7 in myHollow, but the text becomes 5.00. Confirm reads
        // the text, not myHollow.thickness.
        findViewById<EditText>(R.id.hollow_thickness_edt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (findViewById<EditText>(R.id.hollow_thickness_edt).text.toString() == "") {
                    findViewById<EditText>(R.id.hollow_thickness_edt)
                        .setText(NumberUtils.format(hollowPr.thickness_l, 2).toString())
                    showCenteredToast(
                        context.getString(R.string.wall_thickness) + " " + context.getString(R.string.value) + " " +
                                hollowPr.thickness_l + "-" + hollowPr.thickness_r + " " + context.getString(R.string.deviceValue)
                    )
                } else {
                    myHollow.thickness =
                        findViewById<EditText>(R.id.hollow_thickness_edt).text.toString().toFloat()

                    if (myHollow.thickness > hollowPr.thickness_r) {
                        findViewById<EditText>(R.id.hollow_thickness_edt)
                            .setText(NumberUtils.format(hollowPr.thickness_r, 2).toString())
                        showCenteredToast(
                            context.getString(R.string.wall_thickness) + " " + context.getString(R.string.value) + " " +
                                    hollowPr.thickness_l + "-" + hollowPr.thickness_r + " " + context.getString(R.string.deviceValue)
                        )
                    }
                    if (myHollow.thickness < hollowPr.thickness_l) {
                        findViewById<EditText>(R.id.hollow_thickness_edt)
                            .setText(NumberUtils.format(hollowPr.thickness_l, 2).toString())
                        showCenteredToast(
                            context.getString(R.string.wall_thickness) + " " + context.getString(R.string.value) + " " +
                                    hollowPr.thickness_l + "-" + hollowPr.thickness_r + " " + context.getString(R.string.deviceValue)
                        )
                    }
                }
            }
        }

        // The inverse switch starts on only for pattern_inverse 2, the value its listener writes
        // when checked.
        findViewById<Switch>(R.id.switch_inverse).isChecked = hollow.pattern_inverse == 2

        findViewById<EditText>(R.id.pattern_diameter_edt).setText(NumberUtils.format(hollow.pattern_diameter, 2).toString())
        findViewById<EditText>(R.id.pattern_diameter_edt).setSelection(
            findViewById<EditText>(R.id.pattern_diameter_edt).text.length
        )
        findViewById<EditText>(R.id.pattern_diameter_edt).filters = arrayOf<InputFilter>(ModelInputFilter(2))
        // The lower bound here is the current thickness text, not a hollowPr value, so the
        // diameter is kept no smaller than the wall thickness; the upper bound is
        // pattern_diameter_r. Example: with thickness text 1.50, typing 1.2 sets the diameter text
        // to 1.50. The thickness text must parse as a float for this check.
        findViewById<EditText>(R.id.pattern_diameter_edt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (findViewById<EditText>(R.id.pattern_diameter_edt).text.toString() == "") {
                    findViewById<EditText>(R.id.pattern_diameter_edt)
                        .setText(findViewById<EditText>(R.id.hollow_thickness_edt).text)
                    showCenteredToast(
                        context.getString(R.string.pattern_diameter) + " " + context.getString(R.string.value) + " " +
                                findViewById<EditText>(R.id.hollow_thickness_edt).text + "-" + hollowPr.pattern_diameter_r +
                                " " + context.getString(R.string.deviceValue)
                    )
                } else {
                    myHollow.pattern_diameter =
                        findViewById<EditText>(R.id.pattern_diameter_edt).text.toString().toFloat()
                    if (myHollow.pattern_diameter > hollowPr.pattern_diameter_r) {
                        findViewById<EditText>(R.id.pattern_diameter_edt)
                            .setText(NumberUtils.format(hollowPr.pattern_diameter_r, 2).toString())
                        showCenteredToast(
                            context.getString(R.string.pattern_diameter) + " " + context.getString(R.string.value) + " " +
                                    findViewById<EditText>(R.id.hollow_thickness_edt).text + "-" + hollowPr.pattern_diameter_r +
                                    " " + context.getString(R.string.deviceValue)
                        )
                    }
                    if (myHollow.pattern_diameter <
                        findViewById<EditText>(R.id.hollow_thickness_edt).text.toString().toFloat()
                    ) {
                        findViewById<EditText>(R.id.pattern_diameter_edt)
                            .setText(findViewById<EditText>(R.id.hollow_thickness_edt).text)
                        showCenteredToast(
                            context.getString(R.string.pattern_diameter) + " " + context.getString(R.string.value) + " " +
                                    findViewById<EditText>(R.id.hollow_thickness_edt).text + "-" + hollowPr.pattern_diameter_r +
                                    " " + context.getString(R.string.deviceValue)
                        )
                    }
                }
            }
        }

        findViewById<EditText>(R.id.pattern_spacing_edt).setText(NumberUtils.format(hollow.pattern_spacing, 2).toString())
        findViewById<EditText>(R.id.pattern_spacing_edt).setSelection(
            findViewById<EditText>(R.id.pattern_spacing_edt).text.length
        )
        findViewById<EditText>(R.id.pattern_spacing_edt).filters = arrayOf<InputFilter>(ModelInputFilter(2))
        // Same handling as thickness, using pattern_spacing_l..pattern_spacing_r. An empty field
        // becomes the lower limit, and out-of-range values are replaced by the nearer limit.
        findViewById<EditText>(R.id.pattern_spacing_edt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (findViewById<EditText>(R.id.pattern_spacing_edt).text.toString() == "") {
                    findViewById<EditText>(R.id.pattern_spacing_edt)
                        .setText(NumberUtils.format(hollowPr.pattern_spacing_l, 2).toString())
                    showCenteredToast(
                        context.getString(R.string.pattern_spacing) + " " + context.getString(R.string.value) + " " +
                                hollowPr.pattern_spacing_l + "-" + hollowPr.pattern_spacing_r +
                                " " + context.getString(R.string.deviceValue)
                    )
                } else {
                    myHollow.pattern_spacing =
                        findViewById<EditText>(R.id.pattern_spacing_edt).text.toString().toFloat()

                    if (myHollow.pattern_spacing > hollowPr.pattern_spacing_r) {
                        findViewById<EditText>(R.id.pattern_spacing_edt)
                            .setText(NumberUtils.format(hollowPr.pattern_spacing_r, 2).toString())
                        showCenteredToast(
                            context.getString(R.string.pattern_spacing) + " " + context.getString(R.string.value) + " " +
                                    hollowPr.pattern_spacing_l + "-" + hollowPr.pattern_spacing_r +
                                    " " + context.getString(R.string.deviceValue)
                        )
                    }
                    if (myHollow.pattern_spacing < hollowPr.pattern_spacing_l) {
                        findViewById<EditText>(R.id.pattern_spacing_edt)
                            .setText(NumberUtils.format(hollowPr.pattern_spacing_l, 2).toString())
                        showCenteredToast(
                            context.getString(R.string.pattern_spacing) + " " + context.getString(R.string.value) + " " +
                                    hollowPr.pattern_spacing_l + "-" + hollowPr.pattern_spacing_r +
                                    " " + context.getString(R.string.deviceValue)
                        )
                    }
                }
            }
        }


        // Only toggles the hollow layout and the isHollow flag. myHollow is not touched, so field
        // values survive turning the switch off and on again.
        findViewById<Switch>(R.id.switch_hollow).setOnCheckedChangeListener { button, _ ->
            if (button.isChecked) {
                isHollow = true
                val lHollow = findViewById<ConstraintLayout>(R.id.layout_hollow)
                lHollow.visibility = View.VISIBLE
            } else {
                isHollow = false
                val lHollow = findViewById<ConstraintLayout>(R.id.layout_hollow)
                lHollow.visibility = View.GONE
            }

        }

        // Writes 1 or 2 to myHollow.infill; confirm copies the pattern fields only when this is 1.
        findViewById<Switch>(R.id.switch_infill).setOnCheckedChangeListener { button, _ ->
            if (button.isChecked) {
                val groupInfill = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_infill)
                groupInfill.visibility = View.VISIBLE
                myHollow.infill = 1
            } else {
                val groupInfill = findViewById<androidx.constraintlayout.widget.Group>(R.id.group_infill)
                groupInfill.visibility = View.GONE
                myHollow.infill = 2
            }
        }

        // Checked writes 2 and unchecked writes 1, the same encoding used when the switch is first
        // set.
        findViewById<Switch>(R.id.switch_inverse).setOnCheckedChangeListener { button, _ ->
            if (button.isChecked) {
                myHollow.pattern_inverse = 2
            } else {
                myHollow.pattern_inverse = 1
            }
        }



        // Each label is bound by setting its title text. A click updates myHollow.pattern_type.
        adapter = object : LabelFlowAdapter<String>(R.layout.label_pattern_layout, mTitle) {
            override fun bindView(itemView: View, item: String, pos: Int) {
                setText(itemView, R.id.tv_title, item)
            }

            override fun onItemClick(itemView: View, item: String?, pos: Int) {
                super.onItemClick(itemView, item, pos)
                // The first label corresponds to pattern type 3, the others to their position
                if (pos == 0) {
                    myHollow.pattern_type = 3
                } else {
                    myHollow.pattern_type = pos
                }
            }

        }
        findViewById<LabelFlowLayout>(R.id.label_flowLayout).maxSelectCount = 1
        findViewById<LabelFlowLayout>(R.id.label_flowLayout).adapter = adapter
        // Reverses the click mapping: type 3 selects label 0, and types 1 and 2 select the label
        // at that position.
        if (hollow.pattern_type == 3) {
            findViewById<LabelFlowLayout>(R.id.label_flowLayout).setSelects(0)
        } else {
            findViewById<LabelFlowLayout>(R.id.label_flowLayout).setSelects(hollow.pattern_type)
        }
        // Cancel only dismisses; hollow itself was never written, so the caller sees no change.
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.btnConfirm).setOnClickListener {
            // The popup is dismissed before the values are read. The field texts are still read
            // afterward, so they need to parse as floats: the focused field is left first, so it
            // is filled in and clamped as when focus leaves it.
            findFocus()?.clearFocus()
            dismiss()
            // With the hollow switch off, the else branch hands hollow back unchanged with
            // isHollow false.
            if (isHollow) {
                // Thickness comes from the edit text, which holds the clamped value, rather than
                // from myHollow.thickness.
                hollow.thickness = findViewById<EditText>(R.id.hollow_thickness_edt).text.toString().toFloat()
                // Pattern values are copied only when infill is on. Otherwise hollow keeps its
                // earlier pattern fields, while infill is still updated below.
                if (myHollow.infill == 1) {
                    hollow.pattern_inverse = myHollow.pattern_inverse
                    hollow.pattern_type = myHollow.pattern_type
                    hollow.pattern_diameter =
                        findViewById<EditText>(R.id.pattern_diameter_edt).text.toString().toFloat()
                    hollow.pattern_spacing =
                        findViewById<EditText>(R.id.pattern_spacing_edt).text.toString().toFloat()
                }
                hollow.infill = myHollow.infill
                hollowConfirmClick.onChanged(hollow, isHollow)
            } else {
                hollowConfirmClick.onChanged(hollow, isHollow)
            }
        }
    }

    /**
     * Must be called before the user can press confirm.
     */
    fun setOnHollowChanged(listener: OnHollowConfirmClick) {
        hollowConfirmClick = listener
    }

    /**
     * Receives the caller's own hollow object, changed in place, and the final state of the hollow
     * switch.
     */
    interface OnHollowConfirmClick {
        fun onChanged(hollow: Hollow, isHollow: Boolean)
    }

}
