/*
 * Builds each grid item's key by passing the index and the label at that index to the supplied key
 * function.
 */
package com.selvovel.nuanxin

/**
 * 让标签网格项保持稳定身份。
 */
private class LabelPickerItemKey(private val key: (Int, LabelOption) -> Any, private val items: List<LabelOption>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
