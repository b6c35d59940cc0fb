/*
 * Lets the user edit a rotation one axis at a time: three tabs pick X, Y or Z, and one text field
 * shows and edits that axis's angle. The three angles live in companion-object fields, so every
 * instance shares them, and setRotate seeds them. Each text change parses the field, clamps it to
 * between -360 and 360, zeroes the other two axes when either held a nonzero angle, and then
 * reports to the listener. setOnChangedListener must run before the first text change, because the
 * listener is lateinit.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.model.edit.listener.RotateChangeListener
import com.talbenex.cloud.R
import com.talbenex.cloud.util.ModelInputFilter
import com.lxj.xpopup.impl.PartShadowPopupView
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

class RotatePopup(context: Context):PartShadowPopupView(context) {
    /**
     * Set in onCreate; it is the field that shows and edits the angle of the axis chosen by
     * position.
     */
    lateinit var dis:EditText
    /**
     * Index of the selected tab, 0 for X, 1 for Y and 2 for Z; it decides which angle a text
     * change writes.
     */
    var position:Int=0
    lateinit var changeListener:RotateChangeListener

    fun setOnChangedListener(listener: RotateChangeListener){
        changeListener = listener
    }

    /**
     * Shared by all instances, so angles set through one popup are what another popup shows when
     * its tabs are clicked.
     */
    companion object{
        var tx = 0f//x
        var ty = 0f//y
        var tz = 0f//z
    }

    fun setRotate(x: Float,y: Float,z: Float){
        tx=x
        ty=y
        tz=z
    }

    /**
     * True only when a nonzero entry on one axis has just forced the other two axes back to zero;
     * every other edit clears it.
     */
    var isChangeXYZ = false

    override fun onCreate() {
        super.onCreate()
        val list = arrayOf(context.getString(R.string.x_axis), context.getString(R.string.y_axis), context.getString(R.string.z_axis)).asList()
        val navigator = CommonNavigator(context)
        navigator.setAdjustMode(true)
        val magic = findViewById<MagicIndicator>(R.id.save_indicator)
        val view = findViewById<ImageView>(R.id.rotate_close)
        dis = findViewById(R.id.dis)
        dis.filters= arrayOf(ModelInputFilter(2))
        dis.setSelection(dis.length())
        navigator.adapter = object : CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context,3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 60.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.theme_blue))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.textSize = 16.0f
                view.text = list[index].toHtml()
                view.normalColor = Color.BLACK
                view.selectedColor = ContextCompat.getColor(context,R.color.theme_blue)
                view.setOnClickListener {
                    // Moves the indicator and the title colours to the tapped tab directly through
                    // the indicator's page callbacks.
                    magic.onPageSelected(index)
                    magic.onPageScrolled(index, 0f, 0)
                    // Set before the setText calls below, so the text-change handler they trigger
                    // writes to the newly chosen axis.
                    position = index
                    when(index){
                        0 ->{
                            dis.setText(tx.toString())
                        }
                        1 -> {
                            dis.setText(ty.toString())
                        }
                        2 -> {
                            dis.setText(tz.toString())
                        }
                    }
                    dis.setSelection(dis.length())
                }
                return view
            }
        }

        magic.navigator = navigator

        view.setOnClickListener {
            dismiss()
        }

        // Runs on every edit, including the setText calls from tab clicks and from clamping below,
        // and always ends by reporting to changeListener.
        dis.afterTextChange {
            it->
            when(position){
                0->{
                    // A lone sign or empty text cannot be parsed by toFloat, so these count as
                    // zero, as does a zero written with a decimal part, such as 0.0.
                    if(it=="0"||it==""||it=="-"||it=="+"||it.toFloatOrNull()==0f){
                        tx =0f
                        isChangeXYZ=false
                    }else{
                        tx = it.toFloat()
                        // Out-of-range input is replaced in the field, so 400 becomes 360.0. That
                        // setText runs this handler again, which then parses 360 and stays in
                        // range.
                        if (tx > 360f){
                            tx = 360f
                            dis.setText(tx.toString())
                        }else if(tx < -360f){
                            tx = -360f
                            dis.setText(tx.toString())
                        }
                        // Example: with ty at 15 and tz at 0, typing 30 sets tx to 30, then sets
                        // ty and tz to 0 and isChangeXYZ to true, so the listener gets 30, 0, 0,
                        // true and 0.
                        if (ty ==0f && tz==0f){
                            isChangeXYZ=false
                        }else{
                            ty =0f
                            tz=0f
                            isChangeXYZ=true
                        }
                    }
                }
                1->{
                    // Same rules as the X branch, with ty as the edited angle and tx and tz as the
                    // angles that are reset.
                    if(it=="0"||it==""||it=="-"||it=="+"||it.toFloatOrNull()==0f){
                        ty =0f
                        isChangeXYZ=false
                    }else{
                        ty =it.toFloat()
                        if (ty > 360f){
                            ty = 360f
                            dis.setText(ty.toString())
                        }else if(ty < -360f){
                            ty = -360f
                            dis.setText(ty.toString())
                        }
                        if (tx ==0f && tz==0f){
                            isChangeXYZ=false
                        }else{
                            tx =0f
                            tz=0f
                            isChangeXYZ=true
                        }
                    }
                }
                2->{
                    if(it=="0"||it==""||it=="-"||it=="+"||it.toFloatOrNull()==0f){
                        tz =0f
                        isChangeXYZ=false
                    }else{
                        tz =it.toFloat()
                        if (tz > 360f){
                            tz = 360f
                            dis.setText(tz.toString())
                        }else if(tz < -360f){
                            tz = -360f
                            dis.setText(tz.toString())
                        }
                        if (tx ==0f && ty==0f){
                            isChangeXYZ=false
                        }else{
                            tx =0f
                            ty =0f
                            isChangeXYZ=true
                        }
                    }
                }
            }
            // Keeps the cursor at the end after any replacement text.
            dis.setSelection(dis.text.length)
            // Throws if setOnChangedListener was never called, since changeListener is lateinit.
            changeListener.onRotateChanged(tx, ty, tz,isChangeXYZ,position)
        }
    }

    /**
     * This layout must contain the save_indicator, rotate_close and dis views that onCreate looks
     * up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.rotate_popup
    }
}
