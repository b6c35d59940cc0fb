/*
 * Wraps a reveal layout as a like toggle that reacts when a touch lifts. A logged-in user's tap
 * goes to the registered listener. Otherwise the view is marked checked and navigation moves to a
 * fixed action.
 */
package com.talbenex.cloud.ui.widget

import me.hgj.jetpackmvvm.ext.navigateAction
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talbenex.cloud.util.CacheUtil
import me.hgj.jetpackmvvm.ext.nav
import per.goweii.reveallayout.RevealLayout

class LikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RevealLayout(context, attrs, defStyleAttr),View.OnTouchListener {

    /**
     * Nullable; if it was never set, a logged-in tap calls nothing.
     */
    private var onLikeViewClickListener:OnLikeViewClickListener? = null

    override fun initAttr(attrs: AttributeSet) {
        super.initAttr(attrs)
        // The view registers itself as its own touch listener as soon as its attributes are read.
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the finger lift counts; down and move events pass through untouched.
        if (event.action == MotionEvent.ACTION_UP) {
            if (CacheUtil.isLogin()){
                onLikeViewClickListener?.onClick(this)
            }else{
                // When the user is not logged in, the view is marked checked, then this view's
                // NavController navigates to the fixed action id.
                isChecked = true
                // 未登录时通过导航跳转
                nav(v).navigateAction(2131296409)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
        // receives it.
        return false
    }

    fun setOnLikeViewClickListener(onLikeViewClickListener: OnLikeViewClickListener){
        this.onLikeViewClickListener = onLikeViewClickListener
    }

    /**
     * The callback receives the view itself, so the caller can read or change its checked state.
     */
    interface OnLikeViewClickListener{
        fun onClick(likeView: LikeView)
    }
}
