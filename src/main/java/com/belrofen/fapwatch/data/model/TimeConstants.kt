/*
 * Millisecond sizes of time units, and Long extensions that truncate a millisecond amount to whole
 * units.
 */
package com.belrofen.fapwatch.data.model

object TimeConstants {
  val TIME_ONE_SECOND = 1000
  val TIME_ONE_MINUTE = TIME_ONE_SECOND * 60
  val TIME_ONE_HOUR = TIME_ONE_MINUTE * 60
  val TIME_ONE_DAY = TIME_ONE_HOUR * 24
}

fun Long.toSeconds(): Int = (this / TimeConstants.TIME_ONE_SECOND).toInt()

fun Long.toMinutes(): Int = (this / TimeConstants.TIME_ONE_MINUTE).toInt()

fun Long.toHours(): Int = (this / TimeConstants.TIME_ONE_HOUR).toInt()

/**
 * E.g. 90000000L.toDays() gives 1, dropping the remainder.
 */
fun Long.toDays(): Int = (this / TimeConstants.TIME_ONE_DAY).toInt()
