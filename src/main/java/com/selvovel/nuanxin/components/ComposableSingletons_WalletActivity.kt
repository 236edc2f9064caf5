/*
 * Holds the wallet screen's labels. The first is a 14sp bill label with a RowScope receiver, so it
 * has to be used inside a Row. The other two are bold 16sp white labels for topping up and for
 * withdrawing now.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Shared composable lambdas used by WalletActivity.
@Suppress("unused")
internal object ComposableSingletons_WalletActivity {
    /**
     * The RowScope receiver limits this label to Row content, for example beside an icon in a
     * clickable bill entry.
     */
    internal var `lambda-1`: @Composable() RowScope.() -> Unit = {
        Text(text = "账单", color = Color(4288256409), fontSize = 14.sp)
    }

    internal var `lambda-2`: @Composable() () -> Unit = {
        Text(
            text = "立即充值",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }

    internal var `lambda-3`: @Composable() () -> Unit = {
        Text(
            text = "立即提现",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
