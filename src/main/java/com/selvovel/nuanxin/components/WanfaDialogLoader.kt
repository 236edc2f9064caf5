package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.fetchMangheWanfa
import com.selvovel.nuanxin.base.Coroutines

/**
 * Fetches the manghe wanfa text for the WanfaDialog and routes it into the
 * content state on the UI thread, or sets `error=true` when the fetch fails.
 */
internal class WanfaDialogLoader(
    private val content: MutableState<String>,
    private val error: MutableState<Boolean>,
    private val loading: MutableState<Boolean>
) {
    suspend fun load() {
        val result = fetchMangheWanfa()
        // Any failed Result yields null here and takes the error branch below.
        val resp = result.getOrNull()
        Coroutines.ui {
            if (resp != null) {
                content.value = resp.manghe_wanfa
            } else {
                error.value = true
            }
            // Cleared on both paths, so loading never stays true once the fetch returns.
            loading.value = false
        }
    }
}
