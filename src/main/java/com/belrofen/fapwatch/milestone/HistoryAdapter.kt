/*
 * Shows CountLog items in a RecyclerView. ListAdapter computes list updates with one shared
 * CountLogDiffCallback. Each holder gets its own item_history view, inflated without attaching it
 * to the parent, and binding passes the item at the given position to HistoryViewHolder.bind.
 */
package com.belrofen.fapwatch.milestone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.data.model.CountLog

class HistoryAdapter : ListAdapter<CountLog, HistoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = CountLogDiffCallback()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val countLog = getItem(position)
        holder.bind(countLog)
    }
}
