/*
 * A second no-op click callback that ignores every invocation and returns Unit.
 */
package com.selvovel.nuanxin

/**
 * 空实现的点击回调。
 */
private object LabelPickerEmptyAction2 : @Suppress("UNUSED_ANONYMOUS_PARAMETER") () -> Unit {
    override fun invoke() {}
}
