/*
 * A no-argument callback that clears both the unlock target and the unlock gift data loaded for
 * it, so no stale pair remains.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

private class ClearUnlockStateAction(
    private val unlockTarget: MutableState<Dynamic?>,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
) : Function0<Unit> {
    override operator fun invoke() {
        this.unlockTarget.value = null
        this.unlockGiftData.value = null
    }
}
