/*
 * Holds a span as day, hour, minute and second fields plus its total in milliseconds.
 */
package com.belrofen.fapwatch.data.model

import com.belrofen.fapwatch.data.model.TimeConstants.TIME_ONE_DAY
import com.belrofen.fapwatch.data.model.TimeConstants.TIME_ONE_HOUR
import com.belrofen.fapwatch.data.model.TimeConstants.TIME_ONE_MINUTE
import com.belrofen.fapwatch.data.model.TimeConstants.TIME_ONE_SECOND
import org.joda.time.Period
import org.joda.time.PeriodType

data class Count(
  val day: Int,
  val hour: Int,
  val minute: Int,
  val second: Int
) {
  /**
   * Long math avoids Int overflow: Count(1, 2, 0, 5) gives 86400000 + 7200000 + 5000 = 93605000.
   */
  val duration = (day.toLong() * TIME_ONE_DAY) +
                  (hour.toLong() * TIME_ONE_HOUR) +
                  (minute.toLong() * TIME_ONE_MINUTE) +
                  (second.toLong() * TIME_ONE_SECOND)

  companion object {
    val empty = Count(-1, -1, -1, -1)

    fun from(startDate: Long, endDate: Long): Count {
      // The day-time type has no months or weeks, so a 40-day span stays days = 40.
      val period = Period(startDate, endDate, PeriodType.dayTime())

      return Count(period.days,
                   period.hours,
                   period.minutes,
                   period.seconds)
    }
  }
}
