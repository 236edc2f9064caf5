package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

// The empty slots of the tab rows (such as a divider that draws nothing), built once for
// TheTabRowComposables.kt.

internal fun theTabRowLambda1(): @Composable () -> Unit = {}

internal fun theTabRowLambda2(): @Composable () -> Unit = {}

internal fun theTabRowLambda3(): @Composable () -> Unit = {}

internal fun theTabRowLambda4(): @Composable () -> Unit = {}
