/*
 * Shared do-nothing click callback for profile items that need no action.
 */
package com.selvovel.nuanxin.components

// 空操作点击回调。
internal object ProfileItemEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
