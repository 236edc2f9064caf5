/*
 * Draws one emoji cell of a lazy grid. The instance holds the emoji list and the pick callback,
 * and invoking it with an index shows that emoji as centered 24sp tappable text.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.TouchableOpacity

class EmojiPanelItem(
    private val items: List<String>,
    private val onEmojiPicked: (String) -> Unit,
)
{
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int)
    {
        val emoji = items[index]
        // Keying remember on both the callback and the emoji reuses the same action across
        // recompositions, so TouchableOpacity gets a stable onClick until either one changes.
        val action = remember(onEmojiPicked, emoji) {
            EmojiPickAction(onEmojiPicked, emoji)
        }
        TouchableOpacity(
            contentAlignment = Alignment.Center,
            onClick = action,
        ) {
            Text(
                text = emoji,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
