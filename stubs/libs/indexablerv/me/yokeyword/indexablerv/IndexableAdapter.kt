// Stand-in for IndexableRecyclerView (see IndexableLayout.kt): the app's rows and their titles.
package me.yokeyword.indexablerv

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class IndexableAdapter<T : IndexableEntity> {
    internal var layout: IndexableLayout? = null
    private var datas: List<T> = emptyList()
    private var listener: ((View, Int, Int, T) -> Unit)? = null

    abstract fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String)
    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: T)

    fun setDatas(datas: List<T>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setOnItemContentClickListener(listener: (v: View, originalPosition: Int, currentPosition: Int, entity: T) -> Unit) {
        this.listener = listener
    }

    fun notifyDataSetChanged() {
        layout?.refresh()
    }

    /** One row: a title (entity null) or an entry with its place in the data. */
    private class Row<T>(val title: String?, val entity: T?, val original: Int)

    private fun indexOf(entity: T): String {
        /**
         * This takes the field's literal first character, so a Chinese name falls under "#". The
         * library groups by pinyin, and this stub never calls setFieldIndexBy or
         * setFieldPinyinIndexBy.
         */
        val first = entity.getFieldIndexBy().trim().firstOrNull()?.uppercaseChar() ?: '#'
        return if (first in 'A'..'Z') first.toString() else "#"
    }

    @Suppress("UNCHECKED_CAST")
    internal fun rows(headers: List<IndexableHeaderAdapter<*>>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val rows = ArrayList<Row<T>>()
        for (header in headers) {
            header.indexTitle?.let { rows.add(Row(it, null, -1)) }
            header.datas.forEach { rows.add(Row(null, it as T, -1)) }
        }
        var last: String? = null
        datas.withIndex().sortedWith(compareBy({ indexOf(it.value).replace("#", "~") }, { it.value.getFieldIndexBy() }))
            .forEach { (original, entity) ->
                val index = indexOf(entity)
                if (index != last) rows.add(Row(index, null, -1))
                last = index
                rows.add(Row(null, entity, original))
            }
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun getItemViewType(position: Int) = if (rows[position].entity == null) 0 else 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                if (viewType == 0) onCreateTitleViewHolder(parent) else onCreateContentViewHolder(parent)

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = rows[position]
                if (row.entity == null) onBindTitleViewHolder(holder, row.title ?: "")
                else {
                    onBindContentViewHolder(holder, row.entity)
                    holder.itemView.setOnClickListener { listener?.invoke(it, row.original, holder.bindingAdapterPosition, row.entity) }
                }
            }
        }
    }
}

abstract class IndexableHeaderAdapter<T>(val index: String?, val indexTitle: String?, val datas: List<T>)

/** Header entries shown above the letters, drawn by the same adapter. */
class SimpleHeaderAdapter<T : IndexableEntity>(adapter: IndexableAdapter<T>, index: String?, indexTitle: String?, datas: List<T>) :
    IndexableHeaderAdapter<T>(index, indexTitle, datas)
