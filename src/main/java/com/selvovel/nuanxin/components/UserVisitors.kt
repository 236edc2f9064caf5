package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.Visitor
import com.selvovel.nuanxin.composables.AsyncListLoader

/**
 * The recent visitors of a user's home page in a row; reaching the last one calls [loadMore],
 * once for each length of [items], and a tap hands the visitor to [onClick].
 */
@Composable
fun UserVisitors(
    modifier: Modifier = Modifier,
    items: List<Visitor>,
    onClick: (Visitor) -> Unit,
    loadMore: () -> Unit,
) {
    UserHomeSection(modifier, "最近访客") {
        if (items.isEmpty()) UserHomeSectionEmpty("暂无访客记录")
        LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            itemsIndexed(items) { index, visitor ->
                if (index == items.lastIndex) {
                    LaunchedEffect(items.size) { loadMore() }
                }
                Column(
                    Modifier.width(56.dp).clickable { onClick(visitor) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ProfileAvatar001(size = 48.dp, avatar = visitor.avatar ?: "")
                    Text(visitor.nickname ?: "???", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(visitor.createtime_text ?: "", color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp, maxLines = 1)
                }
            }
        }
    }
}

/** A tap on a visitor of [user]'s home page opens the visitor's own home page. */
internal class UserVisitorsCallback(
    private val context: Context,
    private val user: SocialUser,
) : (Visitor) -> Unit {
    override fun invoke(visitor: Visitor) {
        if (visitor.userId != user.id) UserMainPageActivity.forward(context, visitor.userId)
    }
}

/** Loads the next page of visitors; the loader counts its pages itself, so no page is passed on. */
internal class UserVisitorsLoadMore(
    private val visitors: AsyncListLoader<Visitor>,
) : () -> Unit {
    override fun invoke() {
        visitors.loadMore(0)
    }
}
