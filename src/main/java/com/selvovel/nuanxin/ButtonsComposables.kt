/*
 * Holds one composable that renders nothing, usable wherever empty content is needed.
 */
package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

internal val buttonsComposableLambda1: @Composable () -> Unit = { }
