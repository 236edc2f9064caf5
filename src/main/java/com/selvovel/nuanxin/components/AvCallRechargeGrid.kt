/*
 * Appends five cells to a lazy grid: four fixed content cells, then a recharge item wired to
 * onRecharge.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope

/**
 * 充值按钮区域
 */
class AvCallRechargeGrid(
    private val onRecharge: () -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-14`)
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-15`)
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-16`)
        scope.item(content = `ComposableSingletons$AVCallKt`.`lambda-17`)
        // Builds the recharge item inside the item lambda and invokes it with that item scope.
        // onRecharge is non-null here.
        scope.item { VoiceCallingRechargeItem(onRecharge)(this) }
    }
}
