package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

// The toolbar's default slots (navigation, actions, content), which draw nothing, built once for
// ToolbarComposables.kt.

internal fun toolbarLambda1(): @Composable () -> Unit = {}

internal fun toolbarLambda2(): @Composable () -> Unit = {}

internal fun toolbarLambda3(): @Composable () -> Unit = {}
