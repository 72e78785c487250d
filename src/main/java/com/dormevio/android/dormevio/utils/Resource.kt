/*
 * An immutable result wrapper whose status says whether success, error or loading holds. Each
 * factory fills only the fields that match its state and leaves the others null.
 */
package com.dormevio.android.dormevio.utils

/**
 * Wraps a result with its state, data, error code and exception.
 */
data class Resource<out T>(val status: ResultState, val data: T? = null, val errorCode: Int? = null, val exception: Exception? = null) {

    companion object ResourceFactory {
        fun <T> success(data: T): Resource<T> = Resource(ResultState.SUCCESS, data)

        fun <T> error(errorCode: Int? = null, exception: Exception? = null): Resource<T> = Resource(ResultState.ERROR, errorCode = errorCode, exception = exception)

        fun <T> loading(): Resource<T> = Resource(ResultState.LOADING)
    }

}
