/*
 * Holds content lambdas that fill their space with a Ringing or Calling view, and one Ringing that
 * is passed a second argument of 2. Lambdas 1 and 3 are identical, and so are 2 and 4.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val calleeLambda1: @Composable () -> Unit = { Ringing(modifier = Modifier.fillMaxSize()) }

internal val calleeLambda2: @Composable () -> Unit = { Calling(modifier = Modifier.fillMaxSize()) }

internal val calleeLambda3: @Composable () -> Unit = { Ringing(modifier = Modifier.fillMaxSize()) }

internal val calleeLambda4: @Composable () -> Unit = { Calling(modifier = Modifier.fillMaxSize()) }

internal val calleeLambda5: @Composable () -> Unit = { Ringing(Modifier.fillMaxSize(), 2) }
