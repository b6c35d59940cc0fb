/*
 * Hides a floating action button whenever its list, read from the recyclerView field rather than
 * the callback argument, can no longer scroll up, that is, sits at the top; nothing here shows it
 * again. Both fields must be set before scrolling starts.
 */
package com.talbenex.cloud.ext

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FloatButtonScrollListener : RecyclerView.OnScrollListener() {
    lateinit var recyclerView: RecyclerView
    lateinit var floatButton: FloatingActionButton

    @SuppressLint("RestrictedApi")
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!this.recyclerView.canScrollVertically(-1)) {
            floatButton.visibility = View.INVISIBLE
        }
    }

}
