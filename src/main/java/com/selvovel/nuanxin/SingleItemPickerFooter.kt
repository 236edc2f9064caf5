/*
 * Renders a picker list item made of a 12.dp divider followed by a full-width action labelled 取消
 * that calls onCancel when clicked.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 绘制单选 picker 的底部取消按钮。
 */
private class SingleItemPickerFooter(private val onCancel: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Divider(thickness = 12.dp)
        // remember keyed on onCancel keeps the same click lambda across recompositions and
        // rebuilds it only when a different onCancel arrives, so clickable does not get a new
        // lambda on every pass.
        val onClick = remember(onCancel) { { onCancel() } }
        PickerAction(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            "取消"
        )
    }
}
