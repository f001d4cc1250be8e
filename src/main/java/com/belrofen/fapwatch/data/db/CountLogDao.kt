package com.belrofen.fapwatch.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.belrofen.fapwatch.data.model.CountLog

/**
 * Room generates this implementation. With REPLACE, inserting a row whose id already exists
 * overwrites it instead of failing.
 */
@Dao
interface CountLogDao {
  /**
   * SELECT operation that returns all records in the CountLog table.
   * @return All records in CountLog table.
   */
  @Query("SELECT * FROM CountLog")
  fun getAll(): List<CountLog>

  /**
   * Inserts a given CountLog record in the DB.
   * @param countLog CountLog record which will be inserted in the DB
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(countLog: CountLog)

  /**
   * Deletes all records in CountLog table.
   */
  @Query("DELETE from CountLog")
  fun deleteAll()
}
