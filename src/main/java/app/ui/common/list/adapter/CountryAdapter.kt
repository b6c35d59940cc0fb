/*
 * Binds CountryResponse entries into a list grouped under index letters. IndexableAdapter asks for
 * two kinds of holder, title rows for the letters and content rows for the entries, and both use
 * Holder, which only exposes the name TextView. The class is open so that a subclass can add to
 * content binding.
 */
package app.ui.common.list.adapter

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
 * The countries of the region picker, under their index letters; CityAdapter shows the cities so.
 */
open class CountryAdapter(context: Context) : IndexableAdapter<CountryResponse>() {
    private val inflater = LayoutInflater.from(context)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.name)
    }

    /**
     * Title rows inflate item_index_contact and content rows item_contact. Both layouts need a
     * view with id name, because Holder reads it into a non-null field.
     */
    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(inflater.inflate(R.layout.item_index_contact, parent, false))

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(inflater.inflate(R.layout.item_contact, parent, false))

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as Holder).text.text = indexTitle
    }

    /**
     * Shows only the entity's name. The cast assumes every holder came from the two create methods
     * above.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CountryResponse) {
        (holder as Holder).text.text = entity.name
    }
}
