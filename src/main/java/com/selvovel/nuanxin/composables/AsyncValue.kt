package com.selvovel.nuanxin.composables

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.AsyncData
import com.selvovel.nuanxin.base.Coroutines

/**
 * One value loaded by a blocking request. The request runs on the IO dispatcher and its outcome is
 * written back on the UI thread; a result that arrives after a newer load started is dropped.
 */
class AsyncValue<T>(
    val refreshing: MutableState<Boolean>,
    val data: MutableState<AsyncData<T>>,
    private val fn: () -> Result<T>,
) {
    @Volatile
    private var generation = 0

    /**
     * A plain load drops the shown value and goes pending; a refresh keeps it on screen, raises
     * [refreshing], and on failure keeps it with the error beside it.
     */
    fun load(refresh: Boolean = false) {
        val gen = ++generation
        if (refresh) {
            refreshing.value = true
        } else {
            data.value = AsyncData.pending()
        }
        Coroutines.io {
            val res = try {
                fn()
            } catch (e: Exception) {
                Result.failure(e)
            }
            Coroutines.ui {
                if (gen != generation) return@ui
                refreshing.value = false
                data.value = res.fold(
                    { AsyncData.success(it) },
                    { if (refresh) data.value.copy(error = it, pending = false) else AsyncData.failure(it) }
                )
            }
        }
    }

    fun reload() = load(true)
}
