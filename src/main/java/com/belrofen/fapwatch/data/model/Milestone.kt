/*
 * Named milestone reached at a required day, with a status starting as incomplete.
 */
package com.belrofen.fapwatch.data.model

data class Milestone(
  val title: String,
  val requiredDay: Int
) {

  companion object {
    const val COMPLETED = 0
    const val ONGOING = 1
    const val INCOMPLETED = 2
  }

  var status = INCOMPLETED
    set(value) {
      // Unknown status values are ignored.
      if (value == COMPLETED || value == INCOMPLETED || value == ONGOING) {
        field = value
      }
    }
}
