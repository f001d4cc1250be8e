/*
 * Room table row for one logged span; a null id lets Room assign the key on insert.
 */
package com.belrofen.fapwatch.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CountLog(
  @PrimaryKey(autoGenerate = true)
  var id: Long?,
  @ColumnInfo(name = "start_date")
  var startDate: Long,
  @ColumnInfo(name = "end_date")
  var endDate: Long
)
