/*
 * Exposes the permission dialog's composable content as one shared top-level value.
 */
package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

internal val askPermissionDialogComposableLambda1: @Composable () -> Unit = askPermissionDialogLambda1()
