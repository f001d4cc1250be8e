package com.belrofen.fapwatch.data

/**
 * Exception class used when there's an error in a data request.
 */
class DataRequestException(val msg: String) : Exception()
