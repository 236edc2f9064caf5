/*
 * Row label for the member filter, drawn as black 14sp medium-weight text showing the picked
 * member's nickname, or a fixed placeholder instead.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.FamilyMember

internal class PickedMemberLabel(
    private val pickedMember: FamilyMember?
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = pickedMember?.nickname ?: "用户选择",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
