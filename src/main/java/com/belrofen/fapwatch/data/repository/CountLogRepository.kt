/*
 * Stores and reads CountLog rows through the DAO of a CountLogDatabase, doing all database work on
 * the diskIO executor of AppExecutors. One repository is kept in the companion object; getInstance
 * creates it and destroyInstance clears it. Loaded rows reach a LoadDataCallback through the
 * mainThread executor.
 */
package com.belrofen.fapwatch.data.repository

import android.util.Log
import com.belrofen.fapwatch.data.LoadDataCallback
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.util.AppExecutors

class CountLogRepository(
        private val appExecutors: AppExecutors,
        private val countLogDatabase: CountLogDatabase) {

    companion object {
        private var sINSTANCE: CountLogRepository? = null

        /**
         * The arguments are used only when no instance is stored. Later calls return the existing
         * one and ignore what they pass, until destroyInstance is called.
         */
        fun getInstance(appExecutors: AppExecutors, countLogDatabase: CountLogDatabase): CountLogRepository? {
            if (sINSTANCE == null) {
                synchronized(CountLogRepository::class) {
                    sINSTANCE = CountLogRepository(appExecutors, countLogDatabase)
                }
            }
            return sINSTANCE
        }

        fun destroyInstance() {
            sINSTANCE = null
        }
    }

    fun insert(countLog: CountLog) {
        appExecutors.diskIO.execute {
            countLogDatabase.countLogDao().insert(countLog)
            // After each insert, every stored row is read back and logged.
            val list = countLogDatabase.countLogDao().getAll()
            for (log in list) {
                Log.d("CountLogRepo", "CountLog ${log.id} with startDate: ${log.startDate} and endDate: ${log.endDate}")
            }
        }
    }

    fun getAll(callback: LoadDataCallback<List<CountLog>>) {
        appExecutors.diskIO.execute {
            val countLogs = countLogDatabase.countLogDao().getAll()
            appExecutors.mainThread.execute {
                callback.onDataLoaded(countLogs)
            }
        }
    }
}
