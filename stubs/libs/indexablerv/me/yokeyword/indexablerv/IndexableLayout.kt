// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a list of entries
// grouped under the first letter of their index field, headers first. Members the app calls only.
package me.yokeyword.indexablerv

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class IndexableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val recyclerView = RecyclerView(context)
    private var adapter: IndexableAdapter<*>? = null
    private val headers = ArrayList<IndexableHeaderAdapter<*>>()
    var compareMode = 0
        private set

    init {
        addView(recyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun <T : IndexableEntity> setAdapter(adapter: IndexableAdapter<T>) {
        this.adapter = adapter
        adapter.layout = this
        refresh()
    }

    fun <T : IndexableEntity> addHeaderAdapter(header: IndexableHeaderAdapter<T>) {
        headers.add(header)
        refresh()
    }

    /**
     * Empty here, because this stub draws no index bar or letter overlay.
     */
    fun setOverlayStyle_Center() {}

    fun setCompareMode(mode: Int) {
        // The mode is only stored; rows() sorts the same way whatever it is, unlike the library.
        compareMode = mode
    }

    internal fun refresh() {
        val adapter = adapter ?: return
        recyclerView.adapter = adapter.rows(headers)
    }
}
