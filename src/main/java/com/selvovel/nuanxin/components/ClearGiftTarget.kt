/*
 * Resets the shared gift target state to null when invoked as a no-argument callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.Dynamic

internal class ClearGiftTarget(
    private val giftTarget: MutableState<Dynamic?>,
) : Function0<Unit> {
    override operator fun invoke() {
        this.giftTarget.value = null
    }
}
