package com.talbenex.cloud.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves horizontal pixels at each side of a row and vertical pixels below it.
 */
class SpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The same for every row, the last too, with no top gap: (16, 8) gives 16 at left and
        // right and 8 below.
        outRect.set(horizontal, 0, horizontal, vertical)
    }
}
