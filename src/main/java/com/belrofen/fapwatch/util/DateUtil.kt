package com.belrofen.fapwatch.util

import com.belrofen.fapwatch.data.model.toDays
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object DateUtil {

    private val TAG: String = DateUtil::class.java.simpleName
    const val DATE_FORMAT = 0
    const val TIME_FORMAT = 1
    const val DATE_TIME_FORMAT = 3
    private var MILLISECONDS_IN_A_DAY: Long = 1000L * 60 * 60 * 24

    val currentTime: Long
        get() = Date().time

    /**
     * Get number of days since the specific start date
     * @param startDate
     */
    fun countDaySinceStart(startDate: Long?): Long? {
        // Integer division truncates: a start 36 hours ago (129,600,000 ms) counts as 1 day.
        // Throws if startDate is null.
        return (currentTime - startDate!!) / MILLISECONDS_IN_A_DAY
    }

    /**
     * Get number of days between 2 dates
     * @param startDate
     * @param endDate
     * @return day interval between 2 date
     */
    fun countDaysBetween(startDate: Long, endDate: Long): Int {
        return (endDate - startDate).toDays()
    }

    /**
     *
     * @param endDate
     * @param begindate
     * @return diff between 2 date in millisecond
     */
    fun getDiffInMillisecond(begindate: Long?, endDate: Long?): Long {
        // Negative when endDate precedes begindate; throws if either is null.
        return endDate!! - begindate!!
    }

    private fun getDatefromMillisecond(dateInMs: Long?): Date {
        return Date(dateInMs!!)
    }

    /**
     * @param type, valid types are DATE_FORMAT, TIME_FORMAT, DATE_TIME_FORMAT
     * @param dateInMs
     * @return readable format of this date
     */
    fun getReadableDate(type: Int, dateInMs: Long): String {
        // Uses the device's current default zone, so one instant can read differently after a zone
        // change.
        val time = DateTime(dateInMs, DateTimeZone.getDefault())
        return when (type) {
            DATE_FORMAT -> time.toString(DateTimeFormat.mediumDate())
            TIME_FORMAT -> time.toString(DateTimeFormat.mediumTime())
            else -> time.toString(DateTimeFormat.mediumDateTime())
        }
    }
}
