/*
 * Returns a click handler that marks the given config as selected by storing its id.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.VipMoneyConfig

internal fun selectVipConfig(
    selectedVipConfigId: MutableState<Int?>,
    config: VipMoneyConfig
): () -> Unit =
    {
        selectedVipConfigId.value = config.id
    }
