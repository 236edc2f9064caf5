package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Emoji picker grid of the chat screen: lays out the emoji list and reports
// the emoji that the user picks.
@Composable
fun EmojiPanel(
    modifier: Modifier = Modifier,
    model: List<String> = listOf(
        "\ud83d\ude00", "\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude01", "\ud83d\ude06", "\ud83d\ude05",
        "\ud83e\udd23", "\ud83d\ude02", "\ud83d\ude42", "\ud83d\ude43", "\ud83d\ude09", "\ud83d\ude0a",
        "\ud83d\ude07", "\ud83e\udd70", "\ud83d\ude0d", "\ud83e\udd29", "\ud83d\ude18", "\ud83d\ude17",
        "\u263a\ufe0f", "\ud83d\ude1a", "\ud83d\ude19", "\ud83d\ude0b", "\ud83d\ude1b", "\ud83e\udd2a",
        "\ud83d\ude1d", "\ud83e\udd11", "\ud83e\udd17", "\ud83e\udd2d", "\ud83e\udd2b", "\ud83e\udd14",
        "\ud83e\udd10", "\ud83d\ude11", "\ud83d\ude36", "\ud83d\ude0f", "\ud83d\ude12", "\ud83d\ude44",
        "\ud83d\ude2c", "\ud83e\udd25", "\ud83d\udc4b", "\ud83e\udd1a", "\ud83d\udd90\ufe0f", "\u270b",
        "\ud83d\udd96", "\ud83d\udc4c", "\ud83e\udd0f", "\u270c\ufe0f", "\ud83e\udd1e", "\ud83e\udd1f",
        "\ud83e\udd18", "\ud83e\udd19", "\ud83d\udc48", "\ud83d\udc49", "\ud83d\udc46", "\ud83d\udd95",
        "\ud83d\udc47", "\u261d\ufe0f", "\ud83d\udc4d", "\ud83d\udc4e", "\u270a", "\ud83d\udc4a",
        "\ud83e\udd1b", "\ud83e\udd1c", "\ud83d\udc4f", "\ud83d\ude4c", "\ud83d\udc50", "\ud83e\udd32",
        "\ud83e\udd1d", "\ud83d\ude4f",
    ),
    onEmojiPicked: ((String) -> Unit)? = null,
) {
    // Six fixed columns whatever the width, so cells shrink on narrow screens. At 360dp wide: 360
    // − 24 content padding − 5 × 12 gaps = 276, so each cell is 46dp, leaving 34dp inside the 6dp
    // text padding for 26sp glyphs.
    LazyVerticalGrid(
        modifier = modifier.background(color = Color(0xFF1A1A1A)),
        columns = GridCells.Fixed(6),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each string fills one cell. Items have no key, so duplicate entries are allowed, and an
        // empty list shows only the background.
        items(model) { emoji ->
            Text(
                modifier = Modifier
                    .clickable {
                        // With no callback, taps still register but report nothing. Because
                        // clickable comes before padding, the 6dp padding is part of the tap
                        // target.
                        onEmojiPicked?.invoke(emoji)
                    }
                    .padding(6.dp),
                textAlign = TextAlign.Center,
                style = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center, // 设置当前行内文字的水平对齐方式
                    fontSize = 26.sp
                ),
                text = emoji
            )
        }
    }
}
