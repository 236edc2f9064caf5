package com.selvovel.nuanxin.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** px pixels in dp at this density. */
internal fun Density.toDp(px: Float): Dp = px.toDp()
