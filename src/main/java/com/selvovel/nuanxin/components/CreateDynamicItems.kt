package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.luck.picture.lib.entity.LocalMedia

/** Content type of the picked media rows: one shared type. */
internal fun mediaContentType(items: List<LocalMedia>): (Int) -> Any? = MediaItemContentType(items)

/** One picked media tile with its delete button. */
internal fun mediaItemContent(
    items: List<LocalMedia>,
    onDeleteMedia: (Int) -> Unit,
    context: Context,
): @Composable LazyItemScope.(Int) -> Unit {
    // The class is called through its own composable member: a class cannot stand in for a
    // composable function type at run time.
    val content = MediaItemContent(items, onDeleteMedia, context)
    return { index -> content.invoke(this, index) }
}

/** Content type of the topic rows: one shared type. */
internal fun topicContentType(): (Int) -> Any? = { null }

/** One topic chip; a tap hands its (id, label) pair to onTopicSelected. */
internal fun topicItemContent(
    items: List<Pair<Int, String>>,
    onTopicSelected: (Pair<Int, String>) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit {
    val content = TopicItem(items, onTopicSelected)
    return { index -> content.invoke(this, index) }
}

@Composable
internal fun TopicContent(item: Pair<Int, String>) {
    Text(
        text = item.second,
        modifier = Modifier
            .background(Color(0xFFF5F5F5), RoundedCornerShape(14.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = Color(0xE6000000),
        fontSize = 14.sp,
    )
}

/** The submit button of the centre-tab post form. */
@Composable
internal fun TouchableOpacityContent() {
    Text(
        text = "确定发布",
        modifier = Modifier
            .background(Color(0xFFFF5700), RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp, vertical = 6.dp),
        color = Color.White,
        fontSize = 14.sp,
    )
}

@Composable
internal fun AddTopicLabel() {
    Text(text = "添加文字自我介绍", color = Color(0xFF898A91), fontSize = 14.sp)
}
