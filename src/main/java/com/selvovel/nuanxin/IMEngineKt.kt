/*
 * Declares two composition locals and a composable that keeps IMEngine connected. IMEngineObserver
 * tracks the default network in a remembered flag. Whenever that flag or IMEngine.state.intValue
 * changes, it calls IMEngine.launch, then retries each second while the network is up and the
 * state is -1. The network callback is removed when the composable leaves composition.
 */
package com.selvovel.nuanxin

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay

val DEBUG_TV_NEWS = TVNews(
    "热烈庆祝日本岛沉没",
    "新华社消息：日本岛与昨日凌晨沉没，所有小日本都葬身大海!",
    "https://img3.redocn.com/20100915/20100915_be93a0e4e989554756164qRY01VcI5YW.jpg"
)

/**
 * A null default means a reader with no provider above it gets no TVNews; LocalSysMsg works the
 * same way.
 */
val LocalTvNews = compositionLocalOf<TVNews?> { null }
val LocalSysMsg = compositionLocalOf<SysMsg?> { null }

@Composable
fun IMEngineObserver() {
    val context = LocalContext.current
    val hasNetwork = remember { mutableStateOf(false) }
    // The constant key means the callback is registered once per entry into composition, not on
    // every recomposition.
    DisposableEffect("") {
        val blockManager = context.getSystemService(ConnectivityManager::class.java)
        val networkStateCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                hasNetwork.value = true
            }

            override fun onLost(network: Network) {
                hasNetwork.value = false
            }
        }
        blockManager?.registerDefaultNetworkCallback(networkStateCallback)
        onDispose {
            blockManager?.unregisterNetworkCallback(networkStateCallback)
        }
    }
    // Either key changing cancels any running retry loop and starts a fresh launch-then-retry
    // cycle.
    LaunchedEffect(IMEngine.state.intValue, hasNetwork.value) {
        Log.i("IMEngine", "IMEngine.connected: ${IMEngine.state.intValue}")
        IMEngine.launch(context)
        // The loop condition is first checked a second after the launch, not right away.
        delay(1000)
        // Keep retrying while the network is up and the engine is still disconnected
        while (hasNetwork.value && IMEngine.state.intValue == -1) {
            IMEngine.launch(context)
            delay(1000)
        }
    }
}
