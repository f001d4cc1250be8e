/*
 * Binds a list of milestones to rows, with one MilestoneViewHolder per item. The list is fixed at
 * construction, so showing new data means building a new adapter. It also reports where the first
 * ongoing milestone sits.
 */
package com.belrofen.fapwatch.milestone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.data.model.Milestone

class MilestoneAdapter(private val mMilestones: List<Milestone>) : RecyclerView.Adapter<MilestoneViewHolder>() {
    /**
     * This is a linear scan that returns the first ONGOING index, so statuses [COMPLETED,
     * COMPLETED, ONGOING] give 2. An empty list or a list with no ongoing milestone gives 0.
     */
    fun getOngoingMilestonePosition() : Int {
        for (i in 0 until mMilestones.size) {
            if (mMilestones[i].status == Milestone.ONGOING) {
                return i
            }
        }

        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MilestoneViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_milestone, parent, false)
        return MilestoneViewHolder(layout)
    }

    override fun onBindViewHolder(holder: MilestoneViewHolder, position: Int) {
        holder.bind(mMilestones[position])
    }

    override fun getItemCount(): Int = mMilestones.size
}
