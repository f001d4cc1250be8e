/*
 * Fills one milestone row with the required day count and a suffix from resources, the title, and
 * a status icon. The row background's alpha marks the milestone's state.
 */
package com.belrofen.fapwatch.milestone

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.data.model.Milestone

class MilestoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Drawable alpha runs from 0 to 255. A value of 80 dims completed rows, and 250 leaves
         * other rows almost opaque.
         */
        private const val BLUR_ALPHA = 80
        private const val SOLID_ALPHA = 250
    }

    private val mRequiredDayTextView: TextView = itemView.findViewById(R.id.item_milestone_required_day_tv)
    private val mTitleTextView: TextView = itemView.findViewById(R.id.item_milestone_title_tv)
    private val mStatusImageView: ImageView = itemView.findViewById(R.id.item_milestone_status_im)

    fun bind(milestone: Milestone) {
        val requiredDay = milestone.requiredDay
        mRequiredDayTextView.text = "${requiredDay} ${itemView.context.getString(R.string.counter_text_bottom)}"
        mTitleTextView.text = milestone.title

        // Every branch sets both the alpha and the icon's visibility, because recycled rows keep
        // whatever an earlier bind left on them. Without this, a row could show a stale icon or
        // dimming.
        if (milestone.status == Milestone.COMPLETED) {
            itemView.background.alpha = BLUR_ALPHA
            mStatusImageView.setVisibility(View.VISIBLE)
            mStatusImageView.setImageResource(R.drawable.milestone_complete_icon)
        } else if (milestone.status == Milestone.ONGOING) {
            itemView.background.alpha = SOLID_ALPHA
            mStatusImageView.setVisibility(View.VISIBLE)
            mStatusImageView.setImageResource(R.drawable.milestone_ongoing_icon)
        } else {
            itemView.background.alpha = SOLID_ALPHA
            mStatusImageView.setVisibility(View.GONE)
        }
    }
}
