/*
 * Holds eight fixed milestones, each with a required day, and recomputes their statuses from a day
 * count. getMilestones marks as COMPLETED every milestone whose required day is at most the count
 * and the rest as INCOMPLETED, then turns the first INCOMPLETED one into ONGOING.
 * getCurrentMilestone runs that and picks the last completed milestone. Statuses live in the
 * shared list, so each call overwrites the previous result.
 */
package com.belrofen.fapwatch.data.repository

import com.belrofen.fapwatch.data.model.Milestone

class MilestoneRepository {

    private var mMilestones: MutableList<Milestone> = mutableListOf()

    init {
        generate()
    }

    // Milestone status: 0 reached, 1 current, 2 locked
    fun getCurrentMilestone(dayCount: Int): Milestone {
        // Once dayCount reaches 360 every milestone is reached, and the last one is returned.
        val milestones = getMilestones(dayCount)
        // Example: dayCount 10 completes the milestones for days 0, 3 and 7 and makes the day-14
        // one ONGOING, so index 2 is returned.
        for (i in milestones.indices) {
            val current = mMilestones[i]
            if (current.status == Milestone.COMPLETED && (i == milestones.lastIndex || mMilestones[i + 1].status == Milestone.ONGOING)) {
                return current
            }
        }
        // Reached only when nothing is completed, as with a negative dayCount, so the first
        // milestone, now ONGOING, is returned.
        return milestones[0]
    }

    fun getMilestones(dayCount: Int): List<Milestone> {
        for (i in mMilestones.indices) {
            val current = mMilestones[i]
            if (dayCount >= current.requiredDay) {
                current.status = Milestone.COMPLETED
            } else {
                current.status = Milestone.INCOMPLETED
            }
        }

        for (m in mMilestones) {
            if (m.status == Milestone.INCOMPLETED) {
                m.status = Milestone.ONGOING
                return mMilestones
            }
        }
        // Every milestone is reached, so none is current.
        return mMilestones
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
}
