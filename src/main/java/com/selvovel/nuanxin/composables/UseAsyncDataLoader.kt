/*
 * Wraps a loading function in a remembered AsyncValue that starts pending and is kicked off by a
 * LaunchedEffect. Changing key both replaces the remembered holder and relaunches the effect, so
 * each key gets its own fresh holder and load.
 */
package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.selvovel.nuanxin.AsyncData

@Suppress("FunctionName")
@Composable
fun <T> useAsyncValue(key: Any? = Unit, fn: () -> Result<T>): AsyncValue<T> {
    return remember(key) { AsyncValue(mutableStateOf(false), mutableStateOf(AsyncData.pending()), fn) }.also {
        LaunchedEffect(key) { it.load(false) }
    }
}
