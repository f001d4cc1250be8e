/*
 * Callback that receives either loaded data of type T or a not-available signal.
 */
package com.belrofen.fapwatch.data

interface LoadDataCallback<in T> {
  fun onDataLoaded(data: T)

  fun onDataNotAvailable()
}
