/*
 * Uses the same package check as the balance label: only the matching package name gets the short
 * text, and any other name gets the longer one.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun NavRechargeLabel(context: Context) {
    Text(
        text = if (context.packageName == "com.liaoxin.rchz") "充值" else "充值钻石",
        color = Color(0xE6000000),
        fontSize = 12.sp
    )
}
