/*
 * Shows one CommonWord's content as a single-line grey rounded chip, cut off with an ellipsis when
 * too long, and hands that same word to onPicked on tap; it keeps no state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.CommonWord

/** One common phrase; a tap picks it. */
@Composable
fun CommonWordItem(word: CommonWord, onPicked: (word: CommonWord) -> Unit) {
    // The padding sits inside TouchableOpacity, so the whole chip, padding included, is the tap
    // area.
    TouchableOpacity(onClick = { onPicked(word) }) {
        Text(
            word.content,
            Modifier
                .background(Color(0xFFF7F8FA), RoundedCornerShape(16.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color(0xE6000000),
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
