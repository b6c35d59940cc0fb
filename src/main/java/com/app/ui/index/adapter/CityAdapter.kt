package com.app.ui.index.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.CountryResponse
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * The cities of the chosen country, under their index letters; the chosen one is marked.
 */
class CityAdapter(context: Context) : IndexableAdapter<CountryResponse>() {
    private val inflater = LayoutInflater.from(context)
    private var selectedPosition = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.name)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(inflater.inflate(R.layout.item_index_contact, parent, false))

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(inflater.inflate(R.layout.item_contact, parent, false))

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as Holder).text.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CountryResponse) {
        (holder as Holder).text.text = entity.name
        holder.itemView.isSelected = holder.bindingAdapterPosition == selectedPosition
    }
}
