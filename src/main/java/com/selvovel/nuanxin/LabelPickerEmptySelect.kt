/*
 * A no-op selection callback that ignores both the index and the boolean flag.
 */
package com.selvovel.nuanxin

/**
 * 空实现的选中回调。
 */
private object LabelPickerEmptySelect : @Suppress("UNUSED_ANONYMOUS_PARAMETER") (Int, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: Boolean) {}
}
