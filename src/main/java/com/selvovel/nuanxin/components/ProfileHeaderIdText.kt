/*
 * Composable lambda, taking a RowScope, that shows the user's ID formatted by LoginInfo.prettyId
 * as white 14sp text.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.LoginInfo

internal class ProfileHeaderIdText(
    private val loginInfo: LoginInfo,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Line height equal to the font size keeps the line no taller than the glyphs.
        Text(
            "ID: ${loginInfo.prettyId()}",
            color = Color.White,
            fontSize = 14.sp,
            lineHeight = 14.sp
        )
    }
}
