// Stand-in for LoadSir (com.kingja.loadsir, not served): a state page that a LoadService shows
// over its target view. Members the app calls only.
package com.kingja.loadsir.callback

import android.content.Context
import android.view.LayoutInflater
import android.view.View

abstract class Callback {
    private var rootView: View? = null

    protected abstract fun onCreateView(): Int

    /** True: the page handles the tap itself and no reload is asked for. */
    protected open fun onReloadEvent(context: Context, view: View): Boolean = false

    fun getRootView(context: Context, onReload: OnReloadListener?): View =
        rootView ?: LayoutInflater.from(context).inflate(onCreateView(), null).also { view ->
            rootView = view
            view.setOnClickListener { if (!onReloadEvent(context, view)) onReload?.onReload(view) }
        }

    /**
     * This builds a fresh instance from the no-arg constructor. LoadSir copies by serialization
     * instead.
     */
    internal fun copy(): Callback = javaClass.getDeclaredConstructor().newInstance()

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}

/** The target view itself. */
class SuccessCallback : Callback() {
    override fun onCreateView() = 0
}
