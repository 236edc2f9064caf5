package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.base.Coroutines

import java.util.concurrent.ConcurrentHashMap

// Last loaded list of each named store, so a loader created again under the same name shows it at
// once while it reloads.
private val listStores = ConcurrentHashMap<String, AsyncListData<*>>()

/**
 * A paged list loaded by a blocking request, page 1 first. Requests run on the IO dispatcher and
 * their results are written back on the UI thread. Each (re)load takes a new refreshKey, which the
 * following pages send too, so the server can keep one ordering across them.
 */
open class AsyncListLoader<T>(
    private val storeKey: String? = null,
    private val fetch: (V2LoaderProps) -> Result<List<T>?>,
) {
    @Suppress("UNCHECKED_CAST")
    val data: MutableState<AsyncListData<T>> = mutableStateOf(
        (storeKey?.let { listStores[it] } as AsyncListData<T>?) ?: AsyncListData.pending()
    )
    val refreshing = mutableStateOf(false)

    @Volatile
    private var generation = 0
    private var refreshKey = newRefreshKey()
    private var loadedPage = 0
    private var loadingMore = false
    private var reloading = false

    /**
     * Loads page 1 again. A refresh keeps the shown list and raises [refreshing]; a plain load marks
     * the list pending. Once page 1 is in, the given paging state starts over from it.
     */
    fun load(refresh: Boolean = true, pagingState: PagingState<*>? = null) {
        val gen = ++generation
        val key = newRefreshKey()
        refreshKey = key
        loadingMore = false
        reloading = true
        if (refresh) {
            refreshing.value = true
        } else {
            data.value = data.value.copy(pending = true, error = null)
        }
        Coroutines.io {
            val res = request(V2LoaderProps(1, key))
            Coroutines.ui {
                if (gen != generation) return@ui
                reloading = false
                refreshing.value = false
                res.onSuccess {
                    loadedPage = 1
                    setData(AsyncListData.success(it.orEmpty()))
                    pagingState?.apply {
                        page = 1
                        loading = false
                    }
                }.onFailure {
                    data.value = data.value.copy(error = it, pending = false)
                    pagingState?.loading = false
                }
            }
        }
    }

    /**
     * Appends the page after the last one loaded. [page] is the paging state's request; the loader
     * follows its own count instead, because a paging state can outlive a reload or be recreated
     * over a loaded list. Afterwards [pagingState] and [onDone] get the number of new items (0 on
     * failure, or when a load of page 1 is running or overtakes it).
     */
    fun loadMore(page: Int, pagingState: PagingState<*>? = null, onDone: ((Int) -> Unit)? = null) {
        if (loadingMore || reloading) {
            pagingState?.completeLoadMore(page, 0)
            onDone?.invoke(0)
            return
        }
        loadingMore = true
        val gen = generation
        val next = loadedPage + 1
        val props = V2LoaderProps(next, refreshKey)
        Coroutines.io {
            val res = request(props)
            Coroutines.ui {
                var size = 0
                if (gen == generation) {
                    loadingMore = false
                    res.onSuccess { list ->
                        size = list?.size ?: 0
                        if (size > 0) {
                            loadedPage = next
                            setData(AsyncListData.success(data.value.result.orEmpty() + list!!))
                        }
                    }.onFailure {
                        data.value = data.value.copy(error = it)
                    }
                }
                pagingState?.completeLoadMore(next, size)
                onDone?.invoke(size)
            }
        }
    }

    private fun request(props: V2LoaderProps): Result<List<T>?> = try {
        fetch(props)
    } catch (e: Exception) {
        Result.failure(e)
    }

    private fun setData(value: AsyncListData<T>) {
        data.value = value
        storeKey?.let { listStores[it] = value }
    }

    private fun newRefreshKey() = System.currentTimeMillis().toString()
}

/**
 * A list loaded page by page; loading starts on entry and again whenever [key] changes.
 */
@Composable
fun <T> useAsyncListLoader(key: Any? = Unit, loader: (page: Int) -> Result<List<T>?>): AsyncListLoader<T> {
    val latest = rememberUpdatedState(loader)
    return remember(key) { AsyncListLoader<T> { latest.value(it.page) } }.also {
        LaunchedEffect(it) { it.load(false) }
    }
}
