/*
 * Stores three toolbar composables, each fetched once from its builder function at initialization.
 */
package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

internal val toolbarComposableLambda1: @Composable () -> Unit = toolbarLambda1()

internal val toolbarComposableLambda2: @Composable () -> Unit = toolbarLambda2()

internal val toolbarComposableLambda3: @Composable () -> Unit = toolbarLambda3()
