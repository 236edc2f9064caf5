/*
 * Supplies two composables for the visiting-record screen. The first is the same invitation to
 * open nobility membership to view visitors. The second is a compound text that pairs the VIP flag
 * icon with that line.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R

// Shared composable lambdas used by V3VisitingRecordActivity.
@Suppress("unused")
internal object `ComposableSingletons$V3VisitingRecordActivityKt` {
    internal var `lambda-1`: @Composable() RowScope.() -> Unit = {
        Text(text = "开通贵族，查看访客信息", color = Color(4279506192), fontSize = 16.sp)
    }

    /**
     * The content argument reads lambda-1 each time this runs. Since both are vars, replacing
     * lambda-1 changes what this compound text displays.
     */
    internal var `lambda-2`: @Composable() () -> Unit = {
        HorizontalCompoundText(
            startIcon = R.mipmap.v3_ic_vip_flag,
            content = `lambda-1`
        )
    }
}
