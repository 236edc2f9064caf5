package com.selvovel.nuanxin

/**
 * The state of one asynchronously loaded value: the last result, the last error and whether a load
 * is running.
 */
data class AsyncData<T>(
    val result: T? = null,
    val error: Throwable? = null,
    val pending: Boolean = false,
) {
    companion object {
        fun <T> pending(): AsyncData<T> = AsyncData(pending = true)

        fun <T> success(result: T): AsyncData<T> = AsyncData(result = result)

        fun <T> failure(error: Throwable): AsyncData<T> = AsyncData(error = error)
    }
}
