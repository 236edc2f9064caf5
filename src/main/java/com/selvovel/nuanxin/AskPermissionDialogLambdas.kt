package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

// The permission dialog's default slot, which draws nothing, built once for
// AskPermissionDialogComposables.kt.

internal fun askPermissionDialogLambda1(): @Composable () -> Unit = {}
