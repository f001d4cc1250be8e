/*
 * Fills one history row from a CountLog, showing its duration and its start and end dates and
 * times.
 */
package com.belrofen.fapwatch.milestone

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.data.model.Count
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.util.DateUtil

class HistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    // getReadableDate format: 0 for the date, 1 for the time
    fun bind(countLog: CountLog) {
        // The duration comes from the log's own start and end, not from the current clock, and is
        // shown as days, hours, minutes and seconds.
        val count = Count.from(countLog.startDate, countLog.endDate)
        itemView.findViewById<TextView>(R.id.tvTotalDays).text = "${count.day}d ${count.hour}h ${count.minute}m ${count.second}s"
        // Each timestamp is formatted twice, once for the date views and once for the time views.
        // The views are looked up again on every bind.
        itemView.findViewById<TextView>(R.id.tvStartDate).text = DateUtil.getReadableDate(DateUtil.DATE_FORMAT, countLog.startDate)
        itemView.findViewById<TextView>(R.id.tvEndDate).text = DateUtil.getReadableDate(DateUtil.DATE_FORMAT, countLog.endDate)
        itemView.findViewById<TextView>(R.id.tvStartTime).text = DateUtil.getReadableDate(DateUtil.TIME_FORMAT, countLog.startDate)
        itemView.findViewById<TextView>(R.id.tvEndTime).text = DateUtil.getReadableDate(DateUtil.TIME_FORMAT, countLog.endDate)
    }
}
