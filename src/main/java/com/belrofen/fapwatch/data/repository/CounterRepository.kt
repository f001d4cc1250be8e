/*
 * Keeps the current streak in SharedPreferences as a start timestamp plus a reset counter. Elapsed
 * time is derived on each call from the stored start and the current clock, either as days or as a
 * Count. A stored DEFAULT_DATE means no start has been set.
 */
package com.belrofen.fapwatch.data.repository

import android.content.SharedPreferences
import com.belrofen.fapwatch.data.model.Count
import com.belrofen.fapwatch.data.model.toDays
import com.belrofen.fapwatch.util.DateUtil
import java.util.Calendar

class CounterRepository(private val mPreferences: SharedPreferences) {

    companion object {
        const val DEFAULT_COUNT = 0
        const val DEFAULT_DATE = 0L

        val TAG = CounterRepository::class.java.simpleName

        const val PREF_START_DATE = "start-date"
        const val PREF_DAY_COUNT = "day-count"
        const val PREF_RESET_COUNT = "reset-count"
        const val PREF_STATUS = "status"
    }

    fun getDayCount() = Calendar.getInstance().timeInMillis.minus(getStartDate()).toDays()

    fun getCount() = formatStartTime(getStartDate())

    private fun formatStartTime(startDate: Long): Count {
        // With no start stored, return Count.empty instead of measuring from the epoch.
        if (startDate == DEFAULT_DATE) return Count.empty
        return Count.from(startDate, DateUtil.currentTime)
    }

    fun getStartDate() =
            mPreferences.getLong(PREF_START_DATE, DEFAULT_DATE)

    fun getResetCount() =
            mPreferences.getInt(PREF_RESET_COUNT, DEFAULT_COUNT)

    @Synchronized
    fun setStartDate(startDate: Long) =
            mPreferences.edit().putLong(PREF_START_DATE, startDate).apply()

    /**
     * Reads the stored value and writes it plus one, so 4 becomes 5. apply() saves it
     * asynchronously.
     */
    fun increaseResetCount() =
        mPreferences.edit().putInt(PREF_RESET_COUNT, getResetCount() + 1).apply()
}
