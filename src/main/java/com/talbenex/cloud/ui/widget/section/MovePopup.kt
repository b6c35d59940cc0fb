/*
 * Edits a translation offset for each axis. A three-tab bar picks X, Y or Z, and one EditText
 * shows and edits that axis's value. The values live in the companion fields tx, ty and tz, so
 * every MovePopup shares them and they persist after dismissal. Each text change parses the text
 * into the selected axis, clamps it to -100..100 and sends all three values to changeListener.
 * setTranslate loads values from outside and shows the one for the current tab. changeListener
 * must be set before any text change fires, because it is lateinit.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.impl.PartShadowPopupView
import app.ui.model.edit.listener.MoveChangeListener
import me.hgj.jetpackmvvm.ext.util.toHtml
import me.hgj.jetpackmvvm.ext.view.afterTextChange
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MovePopup(context: Context) : PartShadowPopupView(context) {
    override fun getImplLayoutId(): Int = 2131493097
    /**
     * This is null until onCreate finds the view, so setTranslate called before then only updates
     * the companion fields.
     */
    var dis: EditText? = null
    /**
     * This is the selected tab (0 is X, 1 is Y, 2 is Z). It restarts at 0 for each new popup while
     * tx, ty and tz keep their shared values.
     */
    var position = 0

    lateinit var changeListener: MoveChangeListener

    companion object {
        var tx = 0f
        var ty = 0f
        var tz = 0f
    }

    override fun onCreate() {
        super.onCreate()

        val list = listOf(
            context.getString(R.string.x_axis),
            context.getString(R.string.y_axis),
            context.getString(R.string.z_axis),
        )

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        val magicIndicator: MagicIndicator = findViewById(R.id.msg_indicator)
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = list.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(
                    context, 3.0
                ).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 60.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, 2131099710))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 16.0f
                simplePagerTitleView.text = list[index].toHtml()
                simplePagerTitleView.normalColor = Color.BLACK
                // The selected title uses the same colour resource as the indicator line.
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, 2131099710)
                simplePagerTitleView.setOnClickListener {
                    // position is updated before setText. The text watcher fires on setText, so it
                    // must already see the new axis or it would write this value into the previous
                    // axis.
                    position = index
                    magicIndicator.onPageSelected(index)
                    magicIndicator.onPageScrolled(index, 0F, 0)

                    when (index) {
                        0 -> dis?.setText(tx.toString())
                        1 -> dis?.setText(ty.toString())
                        2 -> dis?.setText(tz.toString())
                    }
                    dis?.setSelection(dis!!.length())
                }
                return simplePagerTitleView
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        // The view is looked up only after the navigator is built, but the title click listeners
        // read dis lazily, so they see it once a tab is tapped.
        dis = findViewById(R.id.dis)
        dis?.filters = arrayOf(ModelInputFilter(2))
        dis?.setSelection(dis?.length() ?: 0)
        // parses the entered offset for the selected axis and clamps it to [-100, 100]
        dis?.afterTextChange {
            // This branches on the tab chosen at the time of the change. Example: typing 150 on X
            // parses to 150, which is above 100, so tx becomes 100 and the text is replaced with
            // "100.0". That replacement re-enters this handler, which parses 100 (now in range)
            // and reports once before the outer call reports again.
            when (position) {
                0 -> {
                    tx = when (it) {
                        "", "+", "-" -> {
                            0f
                        }
                        else -> {
                            it.toFloat()
                        }
                    }
                    // Out-of-range values are written back into the field so the shown text
                    // matches the stored limit, and the caret is moved to the end of it.
                    if (tx > 100) {
                        tx = 100f
                        dis?.setText(tx.toString())
                        dis?.setSelection(tx.toString().length)
                    }
                    if (tx < -100) {
                        tx = -100f
                        dis?.setText(tx.toString())
                        dis?.setSelection(tx.toString().length)
                    }
                }
                1 -> {
                    ty = when (it) {
                        "", "+", "-" -> {
                            0f
                        }
                        else -> {
                            it.toFloat()
                        }
                    }
                    if (ty > 100) {
                        ty = 100f
                        dis?.setText(ty.toString())
                        dis?.setSelection(ty.toString().length)
                    }
                    if (ty < -100) {
                        ty = -100f
                        dis?.setText(ty.toString())
                        dis?.setSelection(ty.toString().length)
                    }
                }
                2 -> {
                    tz = when (it) {
                        "", "+", "-" -> {
                            0f
                        }
                        else -> {
                            it.toFloat()
                        }
                    }
                    if (tz > 100) {
                        tz = 100f
                        dis?.setText(tz.toString())
                        dis?.setSelection(tz.toString().length)
                    }
                    if (tz < -100) {
                        tz = -100f
                        dis?.setText(tz.toString())
                        dis?.setSelection(tz.toString().length)
                    }
                }
            }

            // All three axes are reported on every change, including changes caused by setText
            // from tab switches, clamping and setTranslate.
            changeListener.onMoveChanged(tx, ty, tz)
        }

        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

     fun setOnChangedListener(listener: MoveChangeListener) {
        changeListener = listener
    }


    /**
     * All three stored values are replaced, but only the current tab's value is shown. Showing it
     * fires the text watcher, which parses it back and reports to changeListener.
     */
    fun setTranslate(ag:Float,bg:Float,cg:Float){
        tx = ag
        ty = bg
        tz = cg
        when(position) {
                0-> dis?.setText(ag.toString())
                1 -> dis?.setText(bg.toString())
                2 -> dis?.setText(cg.toString())
        }
        // The caret is put after the last character, or at 0 when the field is not yet created.
        dis?.setSelection(dis?.length() ?: 0)
    }
}
