/*
 * Shows a Dynamic's pinglun_num as 14sp black text at partial alpha, as a RowScope extension, so
 * it is placed inside a Row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.Dynamic

@Composable
fun RowScope.DynamicPinglunText(
    model: Dynamic
) {

    Text(
        model.pinglun_num.toString(),
        color = Color(0x99000000),
        fontSize = 14.sp
    )
}
