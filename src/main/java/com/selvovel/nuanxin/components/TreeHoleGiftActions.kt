package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

/** Sends the unlock gift of [data]; on success the publisher's profile opens. */
internal class TreeHoleGiftSendAction(
    private val opUnlockPublisherProfile: AsyncOperation<TreeHoleUnlockGiftData, Boolean>,
    private val data: TreeHoleUnlockGiftData,
) : () -> Unit {
    override fun invoke() {
        opUnlockPublisherProfile.call(data)
    }
}

/** Closes the unlock sheet: drops both the target dynamic and its gift data. */
internal class TreeHoleGiftDismissAction(
    private val unlockTarget: MutableState<Dynamic?>,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
) : () -> Unit {
    override fun invoke() {
        unlockTarget.value = null
        unlockGiftData.value = null
    }
}
