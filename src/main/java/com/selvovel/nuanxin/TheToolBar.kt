/*
 * Lays out a fixed-height horizontal bar from three caller-supplied slots, each defaulting to an
 * empty lambda, so a caller fills only the slots it needs.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A 56dp bar: navigation at the start, content in the middle taking the rest, actions at the end. */
@Composable
fun TheToolBar(
    modifier: Modifier = Modifier,
    navigation: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigation()
        // The weight(1f) makes this inner Row take only the width that navigation and actions
        // leave, so long content cannot push the actions off the end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        actions()
    }
}
