/*
 * Renders a scrollable friends list that loads further pages on demand. Each row shows an avatar,
 * a nickname, a city and a chat button. The public overload gets a loader from useFriends and
 * passes it to a private overload. That overload turns the loader's current result into a plain
 * list and wraps the loader's loadMore in a callback that reports completion back to the paging
 * state. The last overload owns the scroll state, hands it to PagingList starting at page 1, and
 * draws one tappable FriendTile plus a divider per friend.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.api.Friend
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.useFriends

@Composable
fun FriendsList(
    modifier: Modifier = Modifier,
    onChat: (item: Friend) -> Unit = {},
    onTapFriend: (item: Friend) -> Unit = {},
) {
    // The loader returned here is the only source of both the rows shown and any further pages.
    val loader = useFriends()
    FriendsList(modifier.fillMaxSize(), loader, onChat, onTapFriend)
}

@Composable
private fun FriendsList(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<Friend>,
    onChat: (item: Friend) -> Unit = {},
    onTapFriend: (item: Friend) -> Unit = {},
) {
    // Until the loader has a result (null), an empty list is used, so the first frame renders zero
    // rows instead of failing.
    val data = loader.data.value.result ?: listOf()
    // Loads the requested page and reports the loaded result back to the paging state
    val loadMore = { state: PagingState<LazyListState>, page: Int ->
        loader.loadMore(page) {
            // The same page number is passed back, so the paging state can match this completion
            // to the request it issued.
            state.completeLoadMore(page, it)
        }
    }
    // loadMore is rebuilt on every composition of this overload, so PagingList always gets a
    // lambda tied to the current loader.
    FriendsList(modifier.fillMaxSize(), data, loadMore, onChat, onTapFriend)
}

@Composable
private fun FriendsList(
    modifier: Modifier = Modifier,
    list: List<Friend>,
    onLoadMore: (state: PagingState<LazyListState>, page: Int) -> Unit,
    onChat: (item: Friend) -> Unit = {},
    onTapFriend: (item: Friend) -> Unit = {},
) {
    // One scroll state is shared by the paging state and the LazyColumn, so both refer to the list
    // actually drawn.
    val state = rememberLazyListState()
    // Paging starts at page 1, and PagingList calls onLoadMore with its own state and the page it
    // wants next.
    PagingList(rememberPagingState(1, state), onLoadMore) {
        LazyColumn(modifier, state) {
            // Rows are addressed by index, so each row reads the friend at its position from the
            // list current at composition.
            items(list.size) {
                val item = list[it]
                // The whole tile triggers onTapFriend, while the chat button inside it is a
                // separate target that triggers onChat.
                TouchableOpacity(onClick = {
                    onTapFriend(item)
                }) {
                    FriendTile(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp, 16.dp),
                        item,
                        onChat = { onChat(item) }
                    )
                }
                // The start indent adds the tile's 8.dp spacing and 16.dp padding, giving 24.dp in
                // all.
                Divider(
                    Modifier.fillMaxWidth(),
                    Color.White.copy(0.25f), 0.25f.dp, startIndent = 8.dp + 16.dp
                )
            }
        }
    }
}

@Composable
internal fun FriendTile(modifier: Modifier = Modifier, item: Friend, onChat: () -> Unit = {}) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The boolean is true only when is_zaixian is exactly 1, so null or any other value yields
        // false.
        V3SocialUserAvatar(Modifier.size(52.dp), item.avatar, item.is_zaixian == 1)
        // weight(1f) gives this column all the width left after the 52.dp avatar and the chat
        // button, so long text is squeezed instead of the button.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null nickname shows fixed placeholder text.
                Text(text = item.nickname ?: "??/", color = Color.White, fontSize = 14.sp)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null city falls back to a fixed string, and one line with Ellipsis truncates
                // long values. The end padding keeps 16.dp of space before the button.
                Text(
                    text = item.suozaidi_city ?: "杭州",
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // RoundedCornerShape(50) means 50 percent corners, giving a pill shape, and the
            // padding after background sits inside the dark fill.
            TouchableOpacity(modifier = Modifier
                .wrapContentSize()
                .background(Color(0xFF232428), RoundedCornerShape(50))
                .padding(12.dp, 4.dp),
                onClick = onChat,
            ) {
                Row(
                    Modifier.padding(12.dp, 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.img_list),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFFFF8599)
                    )
                    Text("聊天", color = Color(0xFFFF8599), fontSize = 12.sp)
                }
            }
        }
    }
}


@Preview(
    device = "spec:width=1080px,height=2792px,dpi=480",
    showSystemUi = true, showBackground = true
)
@Composable
private fun PreviewFriendsList() {
    // The background is drawn first and the list is composed over it, and the preview uses the
    // public overload, so it also goes through useFriends.
    Background(R.drawable.main_bg3)
    FriendsList(modifier = Modifier.fillMaxSize(), onChat = {})
}
