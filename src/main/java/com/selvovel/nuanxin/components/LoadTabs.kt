package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.TheBottomNavigationItem
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.orm.ORM

/**
 * Puts the unread count of the stored conversations on the 消息 tab's badge. Runs off the main
 * thread; the new list is set on the main thread.
 */
fun loadTabs(activity: MainActivity, tabs: MutableState<List<TheBottomNavigationItem>>) {
    val unread = ORM.singleton(activity).listConversations().getOrNull()?.sumOf { it.weidu_num } ?: return
    Coroutines.ui {
        tabs.value = tabs.value.map {
            if (it.title == "消息" && it.badge != unread) TheBottomNavigationItem(it.icons, it.title, unread) else it
        }
    }
}
