/*
 * Lazy-list header item showing a full-width white 24sp title, with the own-profile wording when
 * isMySelf is true and the other-person wording otherwise.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class UserMediaHeader(
    private val isMySelf: Boolean
) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        // A 16.dp horizontal padding on both sides insets the title from the list edges.
        Text(
            text = if (isMySelf) "我的朋友圈" else "TA的朋友圈",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = Color.White,
            fontSize = 24.sp
        )
    }
}
