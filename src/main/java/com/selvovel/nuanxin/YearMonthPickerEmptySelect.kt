/*
 * A no-op selection callback that ignores both integer arguments and returns Unit.
 */
package com.selvovel.nuanxin

/**
 * 空实现的选中回调。
 */
private object YearMonthPickerEmptySelect : @Suppress("UNUSED_ANONYMOUS_PARAMETER") (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {}
}
