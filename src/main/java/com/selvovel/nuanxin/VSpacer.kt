package com.selvovel.nuanxin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A vertical gap of height. */
@Composable
fun VSpacer(height: Dp = 8.dp) {
    Spacer(Modifier.height(height))
}

/** A horizontal gap of width. */
@Composable
fun HSpacer(width: Dp = 8.dp) {
    Spacer(Modifier.width(width))
}

/** Takes all the width left in the row, pushing the following children to the end. */
@Composable
fun RowScope.RSpring() {
    Spacer(Modifier.weight(1f))
}

/** Takes all the height left in the column, pushing the following children to the bottom. */
@Composable
fun ColumnScope.CSpring() {
    Spacer(Modifier.weight(1f))
}
