package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.BonusDescriptor
import com.selvovel.nuanxin.api.fetchBonus

/**
 * Grabs the red packet and puts the amount won into holder; a failure is shown and leaves holder
 * unset, so the packet can be tapped again.
 */
internal fun fetchBonusValue(descriptor: BonusDescriptor, holder: MutableState<Float?>) {
    fetchBonus(descriptor.id)
        .onSuccess { holder.value = it.money }
        .onFailure { Toaster.show(it.message ?: "领取失败") }
}
