/*
 * Runs with the data of an unlock gift send: it clears the unlock target and gift data, which
 * makes TreeHoleGiftRequiredContent render nothing, then opens the to_user_id main page.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

internal class TreeHolePublisherUnlockHandler(
    private val unlockTarget: MutableState<Dynamic?>,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
    private val activity: TreeHoleActivity
) : (Boolean, TreeHoleUnlockGiftData) -> Unit {
    override fun invoke(sent: Boolean, data: TreeHoleUnlockGiftData) {
        unlockTarget.value = null
        unlockGiftData.value = null
        UserMainPageActivity.forward(activity, data.to_user_id)
    }
}
