/*
 * A callback bound to one loaded unlock gift payload. Invoking it starts the unlock operation with
 * that payload, which yields a Boolean.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

private class UnlockPublisherAction(
    private val opUnlockPublisherProfile: AsyncOperation<TreeHoleUnlockGiftData, Boolean>,
    private val data: TreeHoleUnlockGiftData,
) : Function0<Unit> {
    override operator fun invoke() {
        this.opUnlockPublisherProfile.call(this.data)
    }
}
