package com.belrofen.fapwatch.data

import androidx.lifecycle.MutableLiveData

/**
 * Live data class that holds the state of a data request.
 */
class DataRequestLiveData<T> : MutableLiveData<DataRequestState<T>>()
