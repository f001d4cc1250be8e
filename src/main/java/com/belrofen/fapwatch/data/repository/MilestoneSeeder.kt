/*
 * Keeps one process-wide list of the same eight milestones and refreshes their statuses from a day
 * count on each getList call. Unlike MilestoneRepository, it puts the ONGOING mark on the last
 * reached milestone.
 */
package com.belrofen.fapwatch.data.repository

import com.belrofen.fapwatch.data.model.Milestone

object MilestoneSeeder {

    private const val NUMBER_OF_MILESTONES = 8

    private var mMilestones = ArrayList<Milestone>(NUMBER_OF_MILESTONES)

    init {
        generate()
    }

    private fun generate() {
        mMilestones.add(Milestone("New Kid", 0))
        mMilestones.add(Milestone("Cool Kid", 3))
        mMilestones.add(Milestone("Firm Believer", 7))
        mMilestones.add(Milestone("Apprentice", 14))
        mMilestones.add(Milestone("Resilient Bastard", 30))
        mMilestones.add(Milestone("Master", 90))
        mMilestones.add(Milestone("Grandmaster", 180))
        mMilestones.add(Milestone("Transcended Entity", 360))
    }

    // Milestone status: 0 reached, 1 current, 2 locked
    fun getList(dayCount: Int): List<Milestone> {
        var lastOk = -1
        for (i in mMilestones.indices) {
            val current = mMilestones[i]
            if (dayCount >= current.requiredDay) {
                current.status = Milestone.COMPLETED
                lastOk = i
            } else {
                current.status = Milestone.INCOMPLETED
            }
        }

        // For dayCount 10, indices 0 to 2 are reached and lastOk is 2, so the day-7 milestone
        // becomes ONGOING. A negative count leaves all of them INCOMPLETED.
        if (lastOk >= 0) {
            mMilestones[lastOk].status = Milestone.ONGOING
        }

        // The returned list is new but holds the same Milestone objects, so a later call also
        // changes the statuses earlier callers see.
        return ArrayList(mMilestones)
    }
}
