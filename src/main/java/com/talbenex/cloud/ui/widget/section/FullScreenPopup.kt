/*
 * Shows a full-screen popup for editing the four sections of a slice support (top, middle, bottom
 * and raft), switched by a tab strip, and hands back an edited copy when the user confirms.
 * onCreate builds the tabs, then fills each section's inputs from support, with the allowed range
 * for each number taken from supportPr. Shape choices are held in the index fields as 1-based
 * codes, while label rows and popups use 0-based positions, so pos + 1 and shape - 1 convert
 * between them. On confirm, those codes and the parsed text fields go into copies of the sections
 * and a new SliceSupport, which is passed to the listener given to setConfirmClick.
 */
package com.talbenex.cloud.ui.widget.section

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.UIUtil
import me.hgj.jetpackmvvm.ext.util.toHtml
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.XPopup
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.SliceSupport
import com.talbenex.cloud.data.model.SliceSupportPr
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.impl.FullScreenPopupView
import com.zhengsr.tablib.view.flow.LabelFlowLayout
import app.ui.common.showCenteredToast
import com.blankj.utilcode.util.NumberUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * support supplies the starting values and supportPr the per-field limits. Each _l value is used
 * as a field's minimum and each _r value as its maximum.
 */
class FullScreenPopup(context: Context, var support: SliceSupport, var supportPr: SliceSupportPr) :
    FullScreenPopupView(context) {
    /**
     * Set only by setConfirmClick. Because it is lateinit, the confirm handler throws
     * UninitializedPropertyAccessException if that call has not happened yet.
     */
    private lateinit var change: OnSupportChanged
    /**
     * Tab titles in display order. Positions 0 to 3 match the when branches that show the top,
     * middle, bottom and raft layouts, and the list size is the tab count.
     */
    val list = mutableListOf(
        context.getString(R.string.Top),
        context.getString(R.string.Mid),
        context.getString(R.string.Bottom),
        context.getString(R.string.Raft)
    )

    /**
     * Choices for the middle section's shape popup; position i stands for the stored shape code i
     * + 1.
     */
    val shapeList = listOf(
        context.getString(R.string.Cube),
        context.getString(R.string.Cylinder),
        context.getString(R.string.Prism)
    )

    /**
     * Choices for the bottom's touch shape popup; with four entries, a stored touch_shape must run
     * from 1 to 4.
     */
    val bottomShapeList = listOf(
        context.getString(R.string.Skate),
        context.getString(R.string.Cube),
        context.getString(R.string.Cylinder),
        context.getString(R.string.Prism)
    )

    /**
     * Choices for the raft shape popup; a stored raft shape must run from 1 to 3.
     */
    val raftShapeList = listOf(
        context.getString(R.string.None),
        context.getString(R.string.Cell),
        context.getString(R.string.Outline)
    )

    /**
     * Shared by the top and bottom contact-shape label rows; picking the second entry stores code
     * 2.
     */
    val mContactTitle = listOf(
        context.getString(R.string.None),
        context.getString(R.string.Sphere)
    )

    /**
     * Labels for the top section's shape row; position 0 is stored as shape 1.
     */
    val mShapeTitle = listOf(
        context.getString(R.string.Cone),
        context.getString(R.string.Pyramid)
    )

    /**
     * Selected shapes as 1-based codes. Each starts as the value from support in its init method,
     * changes when the user picks an item, and is written into the edited sections on confirm.
     */
    var top_contact: Int = 0
    var top_shape: Int = 0
    var mid_shape_index: Int = 0
    var touch_shape_index: Int = 0
    var bottom_contact_shap: Int = 0
    var raft_shape_index: Int = 0

    /**
     * All init calls and both button listeners sit in one try. An exception while setting up any
     * section is only printed, and every later section and both buttons are then left unset.
     */
    public override fun onCreate() {
        try {
            initMagic()
            initTop()
            initMid()
            initBottom()
            initRaft()
            findViewById<TextView>(R.id.btnCancel).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
                // The focused field is left first, so an empty one is reset as when focus leaves it.
                findFocus()?.clearFocus()
                dismiss()
                // 顶尖
                val top = support.top!!.copy()
                top.contact_shape = top_contact
                top.shape = top_shape
                // String.toFloat throws NumberFormatException on an unparsable field; the throw
                // escapes this click listener, since the outer try only wraps the setup in onCreate.
                top.contact_depth = findViewById<EditText>(R.id.contact_depth_edt).text.toString()
                    .toFloat()
                top.contact_diameter =
                    findViewById<EditText>(R.id.contact_diameter_edt).text.toString().toFloat()
                top.diameter = findViewById<EditText>(R.id.diameter_edt).text.toString().toFloat()
                top.length = findViewById<EditText>(R.id.length_edt).text.toString().toFloat()
                top.angle = findViewById<EditText>(R.id.angle_edt).text.toString().toFloat()

                // Each section is edited on the object returned by copy(), and this handler never
                // assigns anything to support's own section fields.
                val mid = support.mid!!.copy()
                mid.shape = mid_shape_index
                mid.diameter = findViewById<EditText>(R.id.diameter2_edt).text.toString().toFloat()
                mid.length = findViewById<EditText>(R.id.length2_edt).text.toString().toFloat()

                val bottom = support.bottom!!.copy()
                bottom.touch_shape = touch_shape_index
                bottom.touch_diameter =
                    findViewById<EditText>(R.id.touch_diameter_edt).text.toString().toFloat()
                bottom.thickness =
                    findViewById<EditText>(R.id.thickness_edt).text.toString().toFloat()
                bottom.contact_shape = bottom_contact_shap
                bottom.contact_diameter =
                    findViewById<EditText>(R.id.contact_diameter3_edt).text.toString().toFloat()
                bottom.contact_depth =
                    findViewById<EditText>(R.id.contact_depth3_edt).text.toString().toFloat()

                val raft = support.raft!!.copy()
                raft.shape = raft_shape_index
                raft.thickness =
                    findViewById<EditText>(R.id.raft_thickness_edt).text.toString().toFloat()
                raft.inner_thickness =
                    findViewById<EditText>(R.id.raft_inner_thickness_edt).text.toString()
                        .toFloat()
                raft.angle =
                    findViewById<EditText>(R.id.raft_angle_edt).text.toString().toFloat()

                // newSupport takes its other fields from support and replaces all four sections;
                // only the listener receives the edited result.
                var newSupport = support.copy()
                newSupport.top = top
                newSupport.mid = mid
                newSupport.bottom = bottom
                newSupport.raft = raft
                // Reached only if every field parsed; dismiss() has already been requested by this
                // point.
                change.onChanged(newSupport)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Must be called before the user can confirm, because the confirm handler reads change without
     * a check.
     */
    fun setConfirmClick(supportChanged: OnSupportChanged) {
        this.change = supportChanged
    }


    /**
     * Builds a four-title tab strip that has no pager behind it. A tapped title moves the
     * indicator by hand and swaps which section layout is visible.
     */
    private fun initMagic() {
        var commonNavigator = CommonNavigator(getContext())
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true)

        var magic = findViewById<MagicIndicator>(R.id.magic)
        val topLayout = findViewById<View>(R.id.topLayout)
        val midLayout = findViewById<View>(R.id.midLayout)
        val bottomLayout = findViewById<View>(R.id.bottomLayout)
        val raftLayout = findViewById<View>(R.id.raftLayout)
        // Only the top layout is made visible here; the other three keep the visibility the layout
        // file gives them until a tab is tapped.
        topLayout.visibility = View.VISIBLE
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 60 dp width set below rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0).toFloat())
                indicator.setLineWidth(UIUtil.dip2px(context, 60.0).toFloat())
                indicator.setRoundRadius(UIUtil.dip2px(context, 6.0).toFloat())
                indicator.setColors(ContextCompat.getColor(context, 2131099710))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val view = ColorTransitionPagerTitleView(context)
                view.textSize = 16f
                view.text = list[index].toHtml()
                view.setNormalColor(Color.GRAY)
                view.setSelectedColor(Color.BLACK)
                // Hides all four layouts first, then shows the one matching index, so only one
                // section is visible after any tap; for example, tapping index 2 leaves only
                // bottomLayout shown.
                view.setOnClickListener {
                    // Calling onPageSelected and then onPageScrolled with offset 0 snaps the
                    // indicator and the title colors to index, since no pager drives them.
                    magic.onPageSelected(index)
                    magic.onPageScrolled(index, 0f, 0)
                    topLayout.visibility = View.GONE
                    midLayout.visibility = View.GONE
                    bottomLayout.visibility = View.GONE
                    raftLayout.visibility = View.GONE
                    when (index) {
                        0 -> {
                            topLayout.visibility = View.VISIBLE
                        }

                        1 -> {
                            midLayout.visibility = View.VISIBLE
                        }

                        2 -> {
                            bottomLayout.visibility = View.VISIBLE
                        }

                        3 -> {
                            raftLayout.visibility = View.VISIBLE
                        }
                    }
                }
                return view
            }

        })
        magic.setNavigator(commonNavigator)

    }

    /**
     * XPopup inflates this layout as the popup's content. Every findViewById in the class looks up
     * views inside it, so each id used here must exist in that layout.
     */
    public override fun getImplLayoutId(): Int {
        return 2131493009
    }

    // When the field loses focus, an empty or out-of-range value is reset into [minValue, maxValue].
    private fun onFocusChanged(
        name: String,
        it: EditText,
        maxValue: Float,
        minValue: Float
    ) {
        // Puts the cursor at the end of the current text; the range check itself runs only later,
        // from the listener.
        it.setSelection(it.text.length)
        // Setting this listener replaces any focus listener the field already had.
        it.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val toStr = it.text.toString()
                // An empty field is reset to the minimum, formatted with two fraction digits. A
                // toast then shows the field name, two resource strings and the range written as
                // min-max.
                if (toStr == "") {
                    it.setText(NumberUtils.format(minValue, 2).toString())
                    showCenteredToast(
                        name + " " + context.getString(2131886630) + " " + minValue.toString() + "-" + maxValue.toString() + " " + getContext().getString(
                            2131886631
                        )
                    )
                } else {
                    // Both bounds are tested against the original text, not the replaced text.
                    // Example: with a range of 0.2 to 1.5, typing 2 writes the maximum and shows
                    // the toast, typing 0.1 writes the minimum, and 0.8 is left as typed.
                    if (toStr.toFloat() > maxValue) {
                        it.setText(NumberUtils.format(maxValue, 2).toString())
                        showCenteredToast(
                            name + " " + context.getString(2131886630) + " " + minValue.toString() + "-" + maxValue.toString() + " " + getContext().getString(
                                2131886631
                            )
                        )
                    }
                    if (toStr.toFloat() < minValue) {
                        it.setText(NumberUtils.format(minValue, 2).toString())
                        showCenteredToast(
                            name + " " + context.getString(2131886630) + " " + minValue.toString() + "-" + maxValue.toString() + " " + getContext().getString(
                                2131886631
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets up the top section: two single-choice label rows for contact shape and shape, then five
     * number fields, each seeded from support.top and bound to its supportPr.top range.
     */
    private fun initTop() {

        var contactAdapter = object : LabelFlowAdapter<String>(
            2131493039,
            mContactTitle
        ) {
            override fun bindView(view: View, data: String, pos: Int) {
                this.setText(view, R.id.text, data)
            }

            override fun onItemClick(view: View, data: String?, pos: Int) {
                super.onItemClick(view, data, pos)
                // pos is 0-based, so tapping the second label stores 2.
                top_contact = pos + 1
            }
        }
        // A maximum of one selection makes the row act as a single choice.
        findViewById<LabelFlowLayout>(R.id.label_contact).setMaxSelectCount(1)
        findViewById<LabelFlowLayout>(R.id.label_contact).adapter = contactAdapter
        // Converts the stored 1-based code to a 0-based position; a contact_shape of 1 preselects
        // the first label.
        findViewById<LabelFlowLayout>(R.id.label_contact).setSelects(support.top!!.contact_shape - 1)
        // Taken from support rather than from the label row, so confirming without tapping keeps
        // the original value.
        top_contact = support.top!!.contact_shape


        var shapeAdapter = object : LabelFlowAdapter<String>(
            2131493039,
            mShapeTitle
        ) {
            override fun bindView(view: View, data: String, pos: Int) {
                this.setText(view, R.id.text, data)
            }

            override fun onItemClick(view: View, data: String?, pos: Int) {
                super.onItemClick(view, data, pos)
                top_shape = pos + 1
            }
        }
        findViewById<LabelFlowLayout>(R.id.label_shape).setMaxSelectCount(1)
        findViewById<LabelFlowLayout>(R.id.label_shape).adapter = shapeAdapter
        findViewById<LabelFlowLayout>(R.id.label_shape).setSelects(support.top!!.shape - 1)
        top_shape = support.top!!.shape


        // Each field shows its value with two fraction digits. The same steps repeat for every
        // field below: set the text, set the filters, then register the range check.
        findViewById<EditText>(R.id.contact_depth_edt).setText(NumberUtils.format(support.top!!.contact_depth, 2).toString())
        findViewById<EditText>(R.id.contact_depth_edt).filters = arrayOf(ModelInputFilter(2))
        // Passes the _r limit as the maximum and the _l limit as the minimum, matching the
        // parameter order of onFocusChanged.
        onFocusChanged(
            context.getString(R.string.contact_depth_tv),
            findViewById<EditText>(R.id.contact_depth_edt),
            supportPr.top.contact_depth_r,
            supportPr.top.contact_depth_l
        )

        findViewById<EditText>(R.id.contact_diameter_edt).setText(NumberUtils.format(support.top!!.contact_diameter, 2).toString())
        findViewById<EditText>(R.id.contact_diameter_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.contact_diameter_tv),
            findViewById<EditText>(R.id.contact_diameter_edt),
            supportPr.top.contact_diameter_r,
            supportPr.top.contact_diameter_l
        )


        findViewById<EditText>(R.id.diameter_edt).setText(NumberUtils.format(support.top!!.diameter, 2).toString())
        findViewById<EditText>(R.id.diameter_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.diameter_tv),
            findViewById<EditText>(R.id.diameter_edt),
            supportPr.top.diameter_r,
            supportPr.top.diameter_l
        )

        findViewById<EditText>(R.id.length_edt).setText(NumberUtils.format(support.top!!.length, 2).toString())
        findViewById<EditText>(R.id.length_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.length_tv),
            findViewById<EditText>(R.id.length_edt),
            supportPr.top.length_r,
            supportPr.top.length_l
        )

        findViewById<EditText>(R.id.angle_edt).setText(NumberUtils.format(support.top!!.angle, 2).toString())
        findViewById<EditText>(R.id.angle_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.angle_tv),
            findViewById<EditText>(R.id.angle_edt),
            supportPr.top.angle_r,
            supportPr.top.angle_l
        )

    }

    /**
     * Middle section: the shape is picked from a popup list anchored to a label rather than from a
     * label row, followed by diameter and length fields.
     */
    private fun initMid() {
        mid_shape_index = support.mid!!.shape
        // shape must be 1 to 3 for the lookup below. shapeIndex is captured by the click listener
        // and updated on each pick, so the next popup opens with the latest choice.
        var shapeIndex = mid_shape_index - 1
        findViewById<TextView>(R.id.label_shape2).text = shapeList[shapeIndex]
        findViewById<TextView>(R.id.label_shape2).setOnClickListener {
            // A new popup is built on each tap, sized to the label's width and shown below it.
            // Because it does not request focus, a focused text field keeps focus.
            var shapePopup = SupportItemPopup(context, shapeList, shapeIndex)
            XPopup.Builder(context)
                .isRequestFocus(false)
                .isCenterHorizontal(true)
                .popupWidth(findViewById<TextView>(R.id.label_shape2).width)
                .popupPosition(PopupPosition.Bottom)
                .atView(findViewById<TextView>(R.id.label_shape2))
                .asCustom(shapePopup)
            shapePopup.show()
            shapePopup.setItemClickListener(object : SupportItemPopup.ItemClickListener {
                // index is the 0-based row that was picked; the label text and mid_shape_index
                // (index + 1) change together.
                override fun onChanged(index: Int) {
                    shapeIndex = index
                    mid_shape_index = index + 1
                    findViewById<TextView>(R.id.label_shape2).text = shapeList[index]

                }
            })
        }

        findViewById<EditText>(R.id.diameter2_edt).setText(NumberUtils.format(support.mid!!.diameter, 2).toString())
        findViewById<EditText>(R.id.diameter2_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.diameter_tv),
            findViewById<EditText>(R.id.diameter2_edt),
            supportPr.mid.diameter_r,
            supportPr.mid.diameter_l
        )

        findViewById<EditText>(R.id.length2_edt).setText(NumberUtils.format(support.mid!!.length, 2).toString())
        findViewById<EditText>(R.id.length2_edt).filters = arrayOf(ModelInputFilter(2))
        findViewById<EditText>(R.id.length2_edt).setSelection(findViewById<EditText>(R.id.length2_edt).text.length)
        onFocusChanged(
            context.getString(R.string.length_tv),
            findViewById<EditText>(R.id.length2_edt),
            supportPr.mid.length_r,
            supportPr.mid.length_l
        )
    }

    /**
     * Bottom section: a popup list over bottomShapeList for the touch shape and a label row over
     * mContactTitle for the contact shape, followed by four number fields.
     */
    fun initBottom() {
        touch_shape_index = support.bottom!!.touch_shape
        var shapeIndex = support.bottom!!.touch_shape - 1
        findViewById<TextView>(R.id.label_platform_touch_shape).text = bottomShapeList[shapeIndex]

        findViewById<TextView>(R.id.label_platform_touch_shape).setOnClickListener {
            var shapePopup = SupportItemPopup(context, bottomShapeList, shapeIndex)
            XPopup.Builder(context)
                .isRequestFocus(false)
                .isCenterHorizontal(true)
                .popupWidth(findViewById<TextView>(R.id.label_platform_touch_shape).width)
                .popupPosition(PopupPosition.Bottom)
                .atView(findViewById<TextView>(R.id.label_platform_touch_shape))
                .asCustom(shapePopup)
            shapePopup.show()
            shapePopup.setItemClickListener(object : SupportItemPopup.ItemClickListener {
                override fun onChanged(index: Int) {
                    shapeIndex = index
                    // Example: picking the first row stores touch_shape_index 1 and shows the
                    // first bottomShapeList entry.
                    touch_shape_index = index + 1
                    findViewById<TextView>(R.id.label_platform_touch_shape).text =
                        bottomShapeList[index]

                }
            })
        }

        var contactAdapter = object : LabelFlowAdapter<String>(
            2131493039,
            mContactTitle
        ) {
            override fun bindView(view: View, data: String, pos: Int) {
                this.setText(view, R.id.text, data)
            }

            override fun onItemClick(view: View, data: String?, pos: Int) {
                super.onItemClick(view, data, pos)
                bottom_contact_shap = pos + 1
            }
        }
        findViewById<LabelFlowLayout>(R.id.label_contact_shape).setMaxSelectCount(1)
        findViewById<LabelFlowLayout>(R.id.label_contact_shape).adapter = contactAdapter
        // Uses the same 1-based to 0-based conversion as the top contact row; bottom_contact_shap
        // keeps the stored code until a label is tapped.
        findViewById<LabelFlowLayout>(R.id.label_contact_shape).setSelects(support.bottom!!.contact_shape - 1)
        bottom_contact_shap = support.bottom!!.contact_shape
        findViewById<EditText>(R.id.touch_diameter_edt).setText(NumberUtils.format(support.bottom!!.touch_diameter, 2).toString())
        findViewById<EditText>(R.id.touch_diameter_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.touch_diameter_tv),
            findViewById<EditText>(R.id.touch_diameter_edt),
            supportPr.bottom.touch_diameter_r,
            supportPr.bottom.touch_diameter_l
        )

        findViewById<EditText>(R.id.thickness_edt).setText(NumberUtils.format(support.bottom!!.thickness, 2).toString())
        findViewById<EditText>(R.id.thickness_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.thickness_tv),
            findViewById<EditText>(R.id.thickness_edt),
            supportPr.bottom.thickness_r,
            supportPr.bottom.thickness_l
        )

        findViewById<EditText>(R.id.contact_diameter3_edt).setText(NumberUtils.format(support.bottom!!.contact_diameter, 2).toString())
        findViewById<EditText>(R.id.contact_diameter3_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.contact_diameter_tv),
            findViewById<EditText>(R.id.contact_diameter3_edt),
            supportPr.bottom.contact_diameter_r,
            supportPr.bottom.contact_diameter_l
        )

        findViewById<EditText>(R.id.contact_depth3_edt).setText(NumberUtils.format(support.bottom!!.contact_depth, 2).toString())
        findViewById<EditText>(R.id.contact_depth3_edt).filters = arrayOf(ModelInputFilter(2))
        // Bottom contact depth is checked against its own supportPr.bottom limits, not against the
        // top section's limits.
        onFocusChanged(
            context.getString(R.string.contact_depth_tv), findViewById<EditText>(
                R.id.contact_depth3_edt
            ), supportPr.bottom.contact_depth_r, supportPr.bottom.contact_depth_l
        )
    }

    /**
     * Raft section: a shape picked from a popup over raftShapeList, followed by three number
     * fields; raft_shape_index uses the same 1-based code as the other pickers.
     */
    fun initRaft() {
        raft_shape_index = support.raft!!.shape
        var shapeIndex = support.raft!!.shape - 1
        // A stored shape of 1 shows the first raftShapeList entry; the lookup needs a shape from 1
        // to 3.
        findViewById<TextView>(R.id.label_shape4).text = raftShapeList[shapeIndex]

        findViewById<TextView>(R.id.label_shape4).setOnClickListener {
            var shapePopup = SupportItemPopup(context, raftShapeList, shapeIndex)
            XPopup.Builder(context)
                .isRequestFocus(false)
                .isCenterHorizontal(true)
                .popupWidth(findViewById<TextView>(R.id.label_shape4).width)
                .popupPosition(PopupPosition.Bottom)
                .atView(findViewById<TextView>(R.id.label_shape4))
                .asCustom(shapePopup)
            shapePopup.show()
            shapePopup.setItemClickListener(object : SupportItemPopup.ItemClickListener {
                override fun onChanged(index: Int) {
                    shapeIndex = index
                    raft_shape_index = index + 1
                    findViewById<TextView>(R.id.label_shape4).text = raftShapeList[index]

                }
            })
        }
        findViewById<EditText>(R.id.raft_thickness_edt).setText(NumberUtils.format(support.raft!!.thickness, 2).toString())
        findViewById<EditText>(R.id.raft_thickness_edt).filters = arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.raft_thickness_tv),
            findViewById<EditText>(R.id.raft_thickness_edt),
            supportPr.raft.thickness_r,
            supportPr.raft.thickness_l
        )

        findViewById<EditText>(R.id.raft_inner_thickness_edt).setText(NumberUtils.format(support.raft!!.inner_thickness, 2).toString())
        findViewById<EditText>(R.id.raft_inner_thickness_edt).filters =
            arrayOf(ModelInputFilter(2))
        onFocusChanged(
            context.getString(R.string.raft_inner_thickness_tv),
            findViewById<EditText>(R.id.raft_inner_thickness_edt),
            supportPr.raft.inner_thickness_r,
            supportPr.raft.inner_thickness_l
        )

        findViewById<EditText>(R.id.raft_angle_edt).setText(NumberUtils.format(support.raft!!.angle, 2).toString())
        findViewById<EditText>(R.id.raft_angle_edt).filters = arrayOf(ModelInputFilter(2))
        // The raft angle is clamped to the supportPr.raft limits when its field loses focus.
        onFocusChanged(
            context.getString(R.string.raft_angle_tv),
            findViewById<EditText>(R.id.raft_angle_edt),
            supportPr.raft.angle_r,
            supportPr.raft.angle_l
        )
    }

    /**
     * Callback for the confirm button. Its argument is the new SliceSupport, with all four
     * sections replaced by the edited ones.
     */
    interface OnSupportChanged {
        fun onChanged(support: SliceSupport)
    }
}
