package com.selvovel.nuanxin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A row of an optional start icon, the content and an optional end icon (mipmap ids, 0 for none),
 * centred vertically. contentPadding surrounds the content, so it sets the gaps to the icons. The
 * content may use weights: it gets the width the icons leave.
 */
@Composable
fun HorizontalCompoundText(
    modifier: Modifier = Modifier,
    startIcon: Int = 0,
    endIcon: Int = 0,
    contentPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MipmapImage(startIcon)
        Row(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        MipmapImage(endIcon)
    }
}

/**
 * An icon (mipmap id, 0 for none) above the content, both centred horizontally; contentPadding
 * surrounds the content.
 */
@Composable
fun VerticalCompoundText(
    modifier: Modifier = Modifier,
    icon: Int = 0,
    contentPadding: PaddingValues = PaddingValues(top = 4.dp),
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MipmapImage(icon)
        Column(
            modifier = Modifier.padding(contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}
