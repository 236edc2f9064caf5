/*
 * Resets both unlock states to null together when invoked. This drops the pending unlock target
 * along with any gift data loaded for it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

private class ClearUnlockTargets(
    private val unlockTarget: MutableState<Dynamic?>,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
) : Function0<Unit> {
    override operator fun invoke() {
        this.unlockTarget.value = null
        this.unlockGiftData.value = null
    }
}
