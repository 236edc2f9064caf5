/*
 * A grid cell that shows the caller-supplied iconMute above fixed label content and forwards taps
 * to onMute.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VerticalCompoundText

/**
 * 静默按钮组件
 */
class AvCallMuteItem(
    private val onMute: (() -> Unit)?,
    private val iconMute: Int
) : (@Composable (LazyGridItemScope) -> Unit) {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // A null onMute keeps the cell visible, but its taps do nothing.
        TouchableOpacity(
            contentAlignment = Alignment.Center,
            onClick = {
                onMute?.let { it() }
            }
        ) {
            // iconMute is fixed at construction, so showing a different icon needs a new instance.
            VerticalCompoundText(icon = iconMute, content = `ComposableSingletons$AVCallKt`.`lambda-26`)
        }
    }
}
