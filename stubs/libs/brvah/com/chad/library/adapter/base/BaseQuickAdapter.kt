// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base; only v4, with
// another API, is served): a RecyclerView adapter over a list, one layout a row, with item and
// child-view clicks. Members the app calls only.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    lateinit var context: Context
        private set

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    protected abstract fun convert(holder: VH, item: T)

    override fun getItemCount() = data.size

    fun getItem(position: Int): T = data[position]

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        var adapterClass: Class<*> = javaClass
        while (adapterClass.superclass != BaseQuickAdapter::class.java) adapterClass = adapterClass.superclass
        val holderType = (adapterClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val holderClass = holderType as? Class<*> ?: BaseViewHolder::class.java
        val holder = holderClass.getDeclaredConstructor(View::class.java).newInstance(view) as VH
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, it, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemChildClickListener?.onItemChildClick(this, it, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])

    fun setList(list: Collection<T>?) {
        // This stub puts a new list in data. A list the caller passed in earlier, or read from
        // data, stops tracking the adapter. The library's setList instead clears and refills the
        // list it already holds.
        data = if (list === data) data else ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    fun addData(item: T) = addData(listOf(item))

    fun removeAt(position: Int) {
        // Here a position past the end throws. The library's removeAt returns without change.
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, data.size - position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun addChildClickViewIds(vararg viewIds: Int) {
        childClickViewIds.addAll(viewIds.toList())
    }
}
