/*
 * A no-op close callback: invoking it does nothing and returns Unit.
 */
package com.selvovel.nuanxin

/**
 * 空实现的关闭回调。
 */
private object YearMonthPickerEmptyAction : @Suppress("UNUSED_ANONYMOUS_PARAMETER") () -> Unit {
    override fun invoke() {}
}
