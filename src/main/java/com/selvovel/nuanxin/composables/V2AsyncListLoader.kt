package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * What a list request needs: the 1-based page and the refreshKey of the current (re)load.
 */
data class V2LoaderProps(val page: Int, val refreshKey: String)

/**
 * A list loader whose last loaded list is kept under [key], so loaders created again with the
 * same key start from it.
 */
class V2AsyncListLoader<T>(key: String, loader: (V2LoaderProps) -> Result<List<T>?>) :
    AsyncListLoader<T>(key, loader)

/**
 * A list loader that loads on entry and again (as a new loader) whenever [deps] or [key] changes.
 * The latest [loader] lambda is the one called.
 */
@Composable
fun <T> v2UseAsyncListLoader(
    deps: Any? = Unit,
    key: String,
    loader: (V2LoaderProps) -> Result<List<T>?>,
): V2AsyncListLoader<T> {
    val latest = rememberUpdatedState(loader)
    return remember(deps, key) { V2AsyncListLoader<T>(key) { latest.value(it) } }.also {
        LaunchedEffect(it) { it.load(false) }
    }
}
