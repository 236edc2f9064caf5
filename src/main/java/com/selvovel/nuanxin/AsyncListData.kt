package com.selvovel.nuanxin

/**
 * The state of an asynchronously loaded list. Its editing helpers return a new value, so writing it
 * back into a State recomposes the readers.
 */
data class AsyncListData<T>(
    val result: List<T>? = null,
    val error: Throwable? = null,
    val pending: Boolean = false,
) {
    /** Replaces every item equal to [old] with [updated]. */
    fun update(old: T, updated: T): AsyncListData<T> =
        copy(result = result?.map { if (it == old) updated else it })

    /** Replaces every item matching [predicate] with [updated]. */
    fun update(updated: T, predicate: (T) -> Boolean): AsyncListData<T> =
        copy(result = result?.map { if (predicate(it)) updated else it })

    fun remove(item: T): AsyncListData<T> = copy(result = result?.filter { it != item })

    companion object {
        fun <T> pending(): AsyncListData<T> = AsyncListData(pending = true)

        fun <T> success(result: List<T>): AsyncListData<T> = AsyncListData(result = result)

        fun <T> failure(error: Throwable): AsyncListData<T> = AsyncListData(error = error)
    }
}
