package com.selvovel.nuanxin.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Fire-and-forget launchers on an application-wide scope. A failing block does not cancel the
 * others.
 */
object Coroutines {
    private val scope = CoroutineScope(SupervisorJob())

    /** Runs the block on the IO dispatcher. */
    fun io(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.IO, block = block)

    /** Runs the block on the main thread. */
    fun ui(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)
}
