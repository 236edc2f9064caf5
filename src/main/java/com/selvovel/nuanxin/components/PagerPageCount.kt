/*
 * Gives the pager its page count as the current number of tabs, read on each call.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.TheBottomNavigationItem

class PagerPageCount(
    private val tabs: MutableState<List<TheBottomNavigationItem>>
): () -> Int {
    override fun invoke(): Int {
        return tabs.value.size
    }
}
