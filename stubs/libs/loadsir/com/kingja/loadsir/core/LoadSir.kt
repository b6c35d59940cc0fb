// Stand-in for LoadSir (com.kingja.loadsir, not served): the builder and the default instance
// that wrap a view in a LoadService. Members the app calls only.
package com.kingja.loadsir.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

class LoadSir private constructor(private val builder: Builder) {

    fun register(target: Any, onReloadListener: Callback.OnReloadListener?): LoadService<Any> {
        // Only a View target works in this stub. Any other target, such as an Activity, which
        // LoadSir itself accepts, fails this cast with a ClassCastException.
        val view = target as View
        val parent = view.parent as ViewGroup?
        val layout = FrameLayout(view.context)
        if (parent != null) {
            val index = parent.indexOfChild(view)
            parent.removeViewAt(index)
            parent.addView(layout, index, view.layoutParams)
        }
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val service = LoadService<Any>(layout, view, builder.callbacks.map { it.copy() }, onReloadListener)
        builder.defaultCallback?.let { service.showCallback(it) }
        return service
    }

    class Builder internal constructor() {
        internal val callbacks = ArrayList<Callback>()
        internal var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback) = apply { callbacks.add(callback) }
        fun setDefaultCallback(callback: Class<out Callback>) = apply { defaultCallback = callback }
        fun commit() {
            default = LoadSir(this)
        }
    }

    companion object {
        private var default = LoadSir(Builder())

        @JvmStatic
        fun getDefault() = default

        @JvmStatic
        fun beginBuilder() = Builder()
    }
}

fun interface Transport {
    fun order(context: Context, view: View)
}

class LoadService<T> internal constructor(
    val loadLayout: FrameLayout,
    private val target: View,
    private val callbacks: List<Callback>,
    private val onReloadListener: Callback.OnReloadListener?
) {
    var currentCallback: Class<out Callback> = SuccessCallback::class.java
        private set

    fun showSuccess() = showCallback(SuccessCallback::class.java)

    fun showCallback(callback: Class<out Callback>) {
        currentCallback = callback
        for (i in loadLayout.childCount - 1 downTo 0) {
            if (loadLayout.getChildAt(i) !== target) loadLayout.removeViewAt(i)
        }
        if (callback == SuccessCallback::class.java) {
            target.visibility = View.VISIBLE
            return
        }
        val page = find(callback).getRootView(loadLayout.context, onReloadListener)
        (page.parent as ViewGroup?)?.removeView(page)
        target.visibility = View.INVISIBLE
        loadLayout.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setCallBack(callback: Class<out Callback>, transport: Transport): LoadService<T> {
        transport.order(loadLayout.context, find(callback).getRootView(loadLayout.context, onReloadListener))
        return this
    }

    private fun find(callback: Class<out Callback>) = callbacks.firstOrNull { it.javaClass == callback }
        ?: throw IllegalArgumentException("The Callback (${callback.name}) is nonexistent.")
}
