/*
 * Defaults the VIP selection to the first config when none is chosen yet.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.VipMoneyConfig

internal suspend fun ChatActivity.initSelectedVipConfig(
    selectedVipConfigId: MutableState<Int?>,
    allMoneyConfigs: List<VipMoneyConfig>
) {
    // An existing choice is kept, and an empty list leaves the selection null.
    if (selectedVipConfigId.value == null && allMoneyConfigs.isNotEmpty()) {
        selectedVipConfigId.value = allMoneyConfigs[0].id
    }
}
