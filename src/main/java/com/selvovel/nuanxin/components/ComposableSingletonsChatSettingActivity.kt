/*
 * Top-level composable lambdas, each created once when the file is loaded and reused as content
 * slots for other composables. Several build on one another: lambda4 and lambda8 hand lambda3 and
 * lambda7 to HorizontalCompoundText with an online or offline icon, and lambda6 wraps lambda5 in a
 * pill-shaped Surface.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R

private val lambda1: @Composable () -> Unit = {
    Text(text = "标签")
}


private val lambda2: @Composable () -> Unit = {
    Text(text = "更多")
}

/**
 * The RowScope receiver matches the row-content slot that lambda4 passes it into, so these
 * children are laid out in a row.
 */
private val lambda3: @Composable (RowScope.() -> Unit) = {
    Text(text = "在线", color = Color.White.copy(alpha = 0.8f))
}

private val lambda4: @Composable () -> Unit = {
    HorizontalCompoundText(
        startIcon = R.mipmap.ic_online_circle_001,
        content = lambda3
    )
}


private val lambda5: @Composable () -> Unit = {
    Text(
        text = "默认",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        color = Color.White.copy(alpha = 0.8f),
    )
}

/**
 * RoundedCornerShape(50) rounds each corner by 50 percent, which gives a capsule shape. 0x1AFFFFFF
 * is ARGB white with alpha 0x1A (26 of 255, about 10%), a faint tint behind lambda5's padded text.
 */
private val lambda6: @Composable () -> Unit = {
    Surface(
        shape = RoundedCornerShape(50),
        color = Color(0x1AFFFFFF),
        content = lambda5
    )
}

/**
 * These run inside lambda8's row in this order: the label, HSpacer, then VipChip.
 */
private val lambda7: @Composable (RowScope.() -> Unit) = {
    Text(text = "隐身", color = Color.White.copy(alpha = 0.8f))
    HSpacer()
    VipChip()
}

private val lambda8: @Composable () -> Unit = {
    HorizontalCompoundText(
        startIcon = R.mipmap.ic_offline_circle_001,
        content = lambda7
    )
}

/**
 * Body fills the space it is given, inset 16dp on every side.
 */
private val lambda9: @Composable () -> Unit = {
    Body(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    )
}
