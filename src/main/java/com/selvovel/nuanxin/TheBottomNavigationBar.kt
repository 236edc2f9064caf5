/*
 * Draws Material bottom navigation bars whose tabs are picked by index. TheBottomNavigationBar
 * makes one tab per list entry. CustomBottomAppBar lays out four fixed tabs around a blank middle
 * slot, using BottomBarItem for each slot. None of them keeps the selection itself. A tap reports
 * an index through the callback, and the caller must pass that index back as the selected value
 * before the highlight moves. Badges and label colours follow the same rules in both the
 * list-based item and BottomBarItem.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TheBottomNavigationBar(
    items: List<TheBottomNavigationItem>,
    selectedTab: Int,
    onTabChanged: ((Int) -> Unit)? = null,
    backgroundColor: Color = Color.White,
) {
    // The cutout shape uses 50 percent corners, so any notch it makes is fully rounded. Elevation
    // is zero, so the bar draws no shadow.
    BottomAppBar(
        backgroundColor = backgroundColor,
        cutoutShape = MaterialTheme.shapes.small.copy(CornerSize(percent = 50)),
        elevation = 0.dp,
    ) {
        // Each tab counts as selected when its list position equals selectedTab. If selectedTab is
        // outside the list, no tab is highlighted. If onTabChanged is null, taps do nothing.
        items.forEachIndexed { index, item ->
            BottomNavigationItem(
                selected = selectedTab == index,
                onClick = { onTabChanged?.invoke(index) },
                icon = {
                    BadgedBox(
                        badge = {
                            if (item.badge > 0) {
                                // The badge shows only for a positive count. For example, 0 shows
                                // nothing, 7 shows "7", 99 shows "99", and 100 or more shows
                                // "99+".
                                TheBadge(containerColor = Color.Red) {
                                    androidx.compose.material.Text(
                                        if (item.badge < 100) "${item.badge}" else "99+",
                                        color = Color.White
                                    )
                                }
                            }
                        }
                    ) {
                        // The icon pair is read as unselected first and selected second, so
                        // swapping its order would invert the highlight.
                        MipmapImage(
                            if (selectedTab == index) {
                                item.icons.second
                            } else {
                                item.icons.first
                            }
                        )
                    }
                },
                label = {
                    Text(
                        item.title,
                        color = if (selectedTab == index) Color(0xFFFF5700) else Color(0xFFABB0C2),
                        fontSize = 12.sp,
                        lineHeight = 12.sp
                    )
                }
            )
        }
    }
}

/**
 * Declared on RowScope because BottomNavigationItem can only be called inside a row. Unlike the
 * list-based bar, the caller decides selection directly with a Boolean.
 */
@Composable
fun RowScope.BottomBarItem(
    icon: ImageVector,
    label: String,
    badge: Int = 0,
    selected: Boolean,
    onClick: () -> Unit,
) {
    BottomNavigationItem(
        selected = selected,
        onClick = onClick,
        icon = {
            BadgedBox(
                badge = {
                    if (badge > 0) {
                        TheBadge(containerColor = Color.Red) {
                            androidx.compose.material.Text(
                                if (badge < 100) "$badge" else "99+",
                                color = Color.White
                            )
                        }
                    }
                }
            ) {
                // The empty content description gives the icon no spoken label.
                Image(
                    imageVector = icon,
                    contentDescription = "",
                )
            }
        },
        label = {
            androidx.compose.material.Text(
                text = label,
                color = if (selected) Color(0xFFFF5700) else Color(0xFFABB0C2),
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
        }
    )
}

/**
 * Tabs report indices 0 to 3 in left-to-right order, and the middle blank slot has no index.
 */
@Composable
fun CustomBottomAppBar(
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit,
) {
    BottomAppBar(
        cutoutShape = MaterialTheme.shapes.small.copy(CornerSize(percent = 50))
    ) {
        // SpaceEvenly spreads all five slots, the blank one included, across the full width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BottomBarItem(
                icon = Icons.Filled.Home,
                label = "首页",
                selected = selectedIndex == 0,
                onClick = { onItemSelected(0) }
            )

            BottomBarItem(
                icon = Icons.Filled.Favorite,
                label = "广场",
                selected = selectedIndex == 1,
                onClick = { onItemSelected(1) }
            )

            // 占位用的空白按钮
            BottomBarItem(
                icon = Icons.Default.Close,
                label = "",
                selected = false,
                onClick = {}
            )

            // Index 2 belongs to the fourth slot, because the blank placeholder before it is
            // skipped in the numbering.
            BottomBarItem(
                icon = Icons.Filled.Email,
                label = "消息",
                selected = selectedIndex == 2,
                onClick = { onItemSelected(2) }
            )

            BottomBarItem(
                icon = Icons.Filled.Person,
                label = "我的",
                selected = selectedIndex == 3,
                onClick = { onItemSelected(3) }
            )

        }
    }
}
