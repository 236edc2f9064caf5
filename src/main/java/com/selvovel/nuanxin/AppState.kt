package com.selvovel.nuanxin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * Process-wide change counters. Screens key their loads on them, and whoever changes the data
 * bumps the matching counter.
 */
object AppState {
    val conversationsModifications: MutableIntState = mutableIntStateOf(0)
    val loginInfoModifications: MutableIntState = mutableIntStateOf(0)
    val latestDynamicModifications: MutableIntState = mutableIntStateOf(0)
    val subscribedModifications: MutableIntState = mutableIntStateOf(0)
}
