/*
 * Appends three cells to a lazy grid. The first two have fixed content, and the third is a hang-up
 * button that forwards taps to the optional onHangup callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

/**
 * 挂断按钮
 */
class AvCallHangupGrid(
    private val onHangup: (() -> Unit)?
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-18`)
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-19`)
        // The button is always the third item, after the two fixed cells. With a null onHangup,
        // tapping it does nothing.
        scope.item {
            TouchableOpacity(
                contentAlignment = Alignment.Center,
                onClick = {
                    onHangup?.let { it() }
                },
                content = `ComposableSingletons$AVCallKt`.`lambda-21`
            )
        }
    }
}
