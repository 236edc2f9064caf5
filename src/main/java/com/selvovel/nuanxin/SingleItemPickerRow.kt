/*
 * Renders the row at index p2 of model as a full-width clickable PickerChild followed by a
 * divider. The row is marked picked when p2 equals current, and a click hands both the index and
 * the item to onPick.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 渲染一个单选行并在点击后交给上层处理。
 */
private class SingleItemPickerRow(
    private val model: List<PickerItem>,
    private val current: Int,
    private val onPick: (Int, PickerItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // current is fixed at construction, so the picked mark moves only when the caller builds a
        // new row with a new index. A value such as -1 marks no row at all.
        PickerChild(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { onPick(p2, model[p2]) }),
            model = model[p2],
            picked = current == p2
        )
        Divider()
    }
}
