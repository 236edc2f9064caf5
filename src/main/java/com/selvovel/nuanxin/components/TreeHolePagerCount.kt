/*
 * Gives the pager its page count as the number of tab titles, read on each call.
 */
package com.selvovel.nuanxin.components

internal class TreeHolePagerCount(private val tabs: Array<String>) : () -> Int {
    override fun invoke(): Int {
        return tabs.size
    }
}
