/*
 * Hands every caller the same AppExecutors instance, created with the companion object.
 */
package com.belrofen.fapwatch.di

import com.belrofen.fapwatch.util.AppExecutors

class Injector {

    companion object {

        private val appExecutors = AppExecutors()

        fun provideAppExecutors() = appExecutors
    }
}
