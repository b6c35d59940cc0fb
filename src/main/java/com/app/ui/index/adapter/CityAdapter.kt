package com.app.ui.index.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.list.adapter.CountryAdapter
import com.talbenex.cloud.data.model.response.CountryResponse

/**
 * The cities of the chosen country, under their index letters, as CountryAdapter shows the
 * countries; the chosen one is marked.
 */
class CityAdapter(context: Context) : CountryAdapter(context) {
    /**
     * -1 marks no row, since adapter positions start at 0.
     */
    private var selectedPosition = -1

    /**
     * No rebind happens here, so the caller has to notify the adapter for the mark to show.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CountryResponse) {
        super.onBindContentViewHolder(holder, entity)
        // This is set on every bind, so a recycled view never keeps another row's mark.
        holder.itemView.isSelected = holder.bindingAdapterPosition == selectedPosition
    }
}
