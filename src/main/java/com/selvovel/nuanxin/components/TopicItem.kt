/*
 * Lazy-list item renderer for (Int, String) topic pairs. invoke takes the pair at the given index
 * and shows it with TopicContent inside a TouchableOpacity, whose onClick passes that same pair to
 * onTopicSelected.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.TouchableOpacity
import kotlin.Pair

class TopicItem(
    private val items: List<Pair<Int, String>>,
    private val onTopicSelected: (Pair<Int, String>) -> Unit
) : (@Composable (LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val item = items[p2]
        TouchableOpacity(
            onClick = { onTopicSelected(item) }
        ) {
            TopicContent(item)
        }
    }
}
