/*
 * A content-type lookup for the label grid that returns null for every index, so all items share
 * one type.
 */
package com.selvovel.nuanxin

/**
 * 标签网格项不区分内容类型。
 */
private class LabelPickerItemContentType(private val items: List<LabelOption>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
