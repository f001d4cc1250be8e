package com.belrofen.fapwatch.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.belrofen.fapwatch.data.model.CountLog

@Database(entities = [CountLog::class], version = 1)
abstract class CountLogDatabase : RoomDatabase() {

  /**
   * Returns a DAO abstraction for its respective DB tables.
   */
  abstract fun countLogDao(): CountLogDao

  companion object {
    private var sINSTANCE: CountLogDatabase? = null

    /**
     * Creates a DB instance if it does not exist yet.
     *
     * @param context Context that will be used as the application context.
     * @return Singleton DB instance.
     */
    fun getInstance(context: Context) =
        sINSTANCE ?: synchronized(CountLogDatabase::class) {
          // The application context keeps the singleton from holding an Activity alive.
          sINSTANCE = Room.databaseBuilder(context.applicationContext,
                                           CountLogDatabase::class.java,
                                           "countLog.db").build()
          sINSTANCE
        }

    /**
     * Sets the DB instance to null.
     */
    fun destroyInstance() {
      // This only drops the reference, so the next getInstance call builds a new database.
      sINSTANCE = null
    }
  }
}
