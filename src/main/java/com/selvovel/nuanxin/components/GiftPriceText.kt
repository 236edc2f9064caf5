/*
 * Displays a gift price as 12sp coloured text; its RowScope receiver means it can be called only
 * within a Row's content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** 礼物价格文字（金色）。 */
@Composable
internal fun RowScope.GiftPriceText(price: Int) {
    Text("${price}", color = Color(0xFFFFE477), fontSize = 12.sp)
}
