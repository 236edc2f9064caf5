package com.selvovel.nuanxin

/**
 * One entry of TheBottomNavigationBar: its (unselected, selected) mipmap icons, its title and the
 * unread count shown as a badge. A null icon pair is kept as (0, 0), which draws no icon.
 */
class TheBottomNavigationItem(
    icons: Pair<Int, Int>?,
    val title: String,
    val badge: Int = 0,
) {
    val icons: Pair<Int, Int> = icons ?: Pair(0, 0)

}
