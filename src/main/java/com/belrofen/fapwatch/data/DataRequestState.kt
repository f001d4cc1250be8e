package com.belrofen.fapwatch.data

/**
 * Data wrapper class that indicates the data in it is in one of these three states:
 * Start      - Start a request or execute the process.
 * Success    - Success state holding the requested data.
 * Error      - Error state when there's a failed exception in a request.
 */
sealed class DataRequestState<T> {
  class Start<T> : DataRequestState<T>()
  class Success<T>(var data: T) : DataRequestState<T>()
  /**
   * Without an explicit cause, Error carries a DataRequestException, so callers always have a
   * Throwable to inspect.
   */
  class Error<T>(val error: Throwable = DataRequestException("Data request failed")) : DataRequestState<T>()
}
