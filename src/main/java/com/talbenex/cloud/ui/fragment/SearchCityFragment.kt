package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R

/**
 * The companion's cityView is shared by every instance and is reassigned on each onCreateView, so
 * it holds the most recently inflated view.
 */
class SearchCityFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_search_city, container, false)
        cityView = root.findViewById<View>(R.id.text_dashboard) as TextView


        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view goes with its activity, so it is not kept past the view's life.
        cityView = null
    }

    class SearchAdapter {
        class VH protected constructor() :
            RecyclerView.ViewHolder(null!!)
    }

    companion object {
        /**
         * Null before onCreateView has run and after onDestroyView.
         */
        var cityView: TextView? = null
    }

}
