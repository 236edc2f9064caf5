/*
 * A no-op click callback: invoking it does nothing and returns Unit.
 */
package com.selvovel.nuanxin

/**
 * 空实现的点击回调。
 */
private object LabelPickerEmptyAction : @Suppress("UNUSED_ANONYMOUS_PARAMETER") () -> Unit {
    override fun invoke() {}
}
