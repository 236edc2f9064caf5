/*
 * Two stateless text tab rows. In each, the caller owns the selected index and updates it from
 * onSelectTab. TheTabRow builds one indicator and one tab slot and hands them to either a material
 * TabRow or a ScrollableTabRow. TheScrollableTabRow lays out its own scrolling row instead. It
 * measures each title after layout, so that its indicator can be sized from the title's width.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text tabs of equal width (or scrollable ones) under an indicator in the selected colour. The row
 * holds no state: it shows selectedTabIndex and reports taps through onSelectTab.
 */
@Composable
fun TheTabRow(
    modifier: Modifier = Modifier,
    tabs: Array<String>,
    backgroundColor: Color = Color.Transparent,
    scrollable: Boolean = false,
    selectedColor: Color = Color.White,
    unselectedColor: Color = Color.LightGray,
    selectedTabIndex: Int = 0,
    onSelectTab: (Int) -> Unit = {},
    unselectedAlpha: Float = 1f,
) {
    // The index is clamped into the tabs' range, so an out-of-range value still marks a real tab.
    // With 3 tabs, 5 becomes 2 and -1 becomes 0. With no tabs the range is 0..0, so the result is
    // 0.
    val selected = selectedTabIndex.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
    val indicator = @Composable { positions: List<TabPosition> ->
        if (selected < positions.size) {
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(positions[selected]),
                color = selectedColor,
            )
        }
    }
    // The same slot feeds both row types, so the tabs look the same whether or not the row
    // scrolls.
    val tabItems = @Composable {
        // Unselected titles scale unselectedColor's own alpha by unselectedAlpha. Example:
        // LightGray at alpha 1 with 0.5 gives alpha 0.5.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = index == selected,
                onClick = { onSelectTab(index) },
                selectedContentColor = selectedColor,
                unselectedContentColor = unselectedColor.copy(alpha = unselectedColor.alpha * unselectedAlpha),
                text = {
                    Text(
                        text = title,
                        fontSize = 16.sp,
                        fontWeight = if (index == selected) FontWeight.Bold else FontWeight.Normal,
                    )
                },
            )
        }
    }
    if (scrollable) {
        // edgePadding of 0 lets the first tab start at the row's edge. The empty divider removes
        // the line material draws under the tabs.
        ScrollableTabRow(
            selectedTabIndex = selected,
            modifier = modifier,
            backgroundColor = backgroundColor,
            contentColor = selectedColor,
            edgePadding = 0.dp,
            indicator = indicator,
            divider = {},
            tabs = tabItems,
        )
    } else {
        // The fixed row gives every tab an equal share of the width.
        TabRow(
            selectedTabIndex = selected,
            modifier = modifier,
            backgroundColor = backgroundColor,
            contentColor = selectedColor,
            indicator = indicator,
            divider = {},
            tabs = tabItems,
        )
    }
}

/**
 * Text tabs laid out at their own widths, tabSpacing apart, scrolling sideways when they do not
 * fit. The selected tab is larger and bold, with a rounded indicator under it: indicatorWidth wide
 * when given, else indicatorWidthFraction of the text width. Unselected tabs use unselectedColor,
 * or when it is unspecified the selected colour at unselectedAlpha. No state is held here.
 */
@Composable
fun TheScrollableTabRow(
    modifier: Modifier = Modifier,
    tabs: Array<String>,
    tabSpacing: Dp = 16.dp,
    backgroundColor: Color = Color.Transparent,
    showDivider: Boolean = false,
    edgePadding: Dp = 0.dp,
    indicatorColor: Color = Color(0xFFFF5700),
    indicatorWidthFraction: Float = 0.7f,
    indicatorWidth: Dp = Dp.Unspecified,
    selectedColor: Color = Color.White,
    unselectedColor: Color = Color.Unspecified,
    unselectedAlpha: Float = 0.6f,
    selectedTabIndex: Int = 0,
    onSelectTab: (Int) -> Unit = {},
) {
    // Density is captured here because the onSizeChanged callback below runs outside composition
    // and cannot read LocalDensity.
    val density = LocalDensity.current
    // Holds each title's width in dp, filled in after layout. Every entry starts at 0, so on the
    // first frame the fraction-based indicator has no width. The list is rebuilt when the tab
    // count changes, which keeps its size equal to tabs.size.
    val textWidths = remember(tabs.size) { mutableStateListOf(*Array(tabs.size) { 0.dp }) }
    // With the defaults, unselected titles are white at alpha 0.6. When unselectedColor is given
    // it is used as is, and unselectedAlpha is then ignored.
    val inactive = if (unselectedColor == Color.Unspecified) selectedColor.copy(alpha = unselectedAlpha) else unselectedColor
    Column(modifier.background(backgroundColor)) {
        // Bottom alignment puts the indicator bars of all tabs on one line, even though the
        // selected title is taller.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(PaddingValues(horizontal = edgePadding)),
            horizontalArrangement = Arrangement.spacedBy(tabSpacing),
            verticalAlignment = Alignment.Bottom,
        ) {
            tabs.forEachIndexed { index, title ->
                val active = index == selectedTabIndex
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    TouchableOpacity(onClick = { onSelectTab(index) }) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(vertical = 6.dp)
                                .onSizeChanged {
                                    // Writing into the state list triggers recomposition, so the
                                    // indicator picks up a new width one frame after the title
                                    // resizes. That includes the switch to the larger selected
                                    // font. The index check skips writes beyond the list's size.
                                    if (index < textWidths.size) textWidths[index] = with(density) { it.width.toDp() }
                                },
                            color = if (active) selectedColor else inactive,
                            fontSize = if (active) 18.sp else 16.sp,
                            fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                        )
                    }
                    // Example: a title measured at 40 dp with the default fraction 0.7 gives a 28
                    // dp indicator. A given indicatorWidth overrides the measured width for every
                    // tab.
                    val width = when {
                        indicatorWidth != Dp.Unspecified -> indicatorWidth
                        index < textWidths.size -> textWidths[index] * indicatorWidthFraction
                        else -> 0.dp
                    }
                    // Every tab gets the 3 dp bar, transparent unless selected, so changing the
                    // selection does not change the row's height.
                    Box(
                        Modifier
                            .width(width)
                            .height(3.dp)
                            .background(if (active) indicatorColor else Color.Transparent, RoundedCornerShape(50))
                    )
                }
            }
        }
        // The divider sits below the scrolling row and spans the full width, not just the tabs.
        if (showDivider) Divider(Modifier.fillMaxWidth(), color = Color(0x1F000000))
    }
}
