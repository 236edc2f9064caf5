/*
 * Stores four tab-row composables, each built once by calling its builder function when the file's
 * values first initialize.
 */
package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

internal val theTabRowComposableLambda1: @Composable () -> Unit = theTabRowLambda1()

internal val theTabRowComposableLambda2: @Composable () -> Unit = theTabRowLambda2()

internal val theTabRowComposableLambda3: @Composable () -> Unit = theTabRowLambda3()

internal val theTabRowComposableLambda4: @Composable () -> Unit = theTabRowLambda4()
