/*
 * Loads the blocked users page by page and shows each one with an avatar, a name and a 移出 button.
 * A centred message appears when nothing is left to show. The loader is created in PageContent and
 * kept in a field, so the unblock operation, which runs outside composition, can drop the user
 * from the same loaded data. Tapping a row opens that user's main page.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.toggleBlacking
import com.selvovel.nuanxin.api.usersInMyBlackList
import com.selvovel.nuanxin.composables.AsyncListLoader
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

/**
 * 黑名单 (from Settings): the users I blocked. 移出 unblocks one (the same toggle that blocked it)
 * and drops the row.
 */
class BlackListActivity : BaseActivity() {

    /**
     * This is set on every composition of PageContent. While it is still null, a successful
     * unblock only shows the toast.
     */
    private var loader: AsyncListLoader<SocialUser>? = null

    /**
     * Unblocking calls the same toggle used to block, so it only unblocks because every listed
     * user is already blocked. On success the user is removed from the loaded data, which
     * recomposes the list without a reload.
     */
    private val opUnblock by lazy {
        AsyncOperation<SocialUser, Any>(this, request = { toggleBlacking(it.id) }, onSuccess = { _, user ->
            loader?.let { it.data.value = it.data.value.remove(user) }
            Toaster.show("已移出黑名单")
        })
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background image is drawn first, and the scaffold gets a transparent colour so the
        // image shows through.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("黑名单", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each page number goes to usersInMyBlackList; loadMore below asks for the later pages.
        val list = useAsyncListLoader { page -> usersInMyBlackList(page) }
        loader = list
        val listState = rememberLazyListState()
        val paging = rememberPagingState(1, listState)
        // A result that has not loaded yet (null) shows as an empty list.
        val users = list.data.value.result.orEmpty()
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                PagingList(paging, onLoadMore = { state, page -> list.loadMore(page, state) }) {
                    // The same listState is also given to rememberPagingState, which ties paging
                    // to this list's scrolling.
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        items(users) { user ->
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { UserMainPageActivity.forward(this@BlackListActivity, user.id) }
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                V3SocialUserAvatar(Modifier.size(48.dp), user.avatar, false, false)
                                // The weight and the one-line ellipsis keep a long name from
                                // pushing the 移出 button out of the row.
                                Text(
                                    user.nickname ?: "???",
                                    Modifier.weight(1f),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Text(
                                    "移出",
                                    Modifier
                                        .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(50))
                                        .clickable { opUnblock.call(user) }
                                        .padding(horizontal = 16.dp, vertical = 4.dp),
                                    color = Color.White,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }
                // The message appears only after loading finishes with no users: 加载失败 if the load
                // ended in an error, otherwise 黑名单为空. Unblocking the last user also leads here.
                if (!list.data.value.pending && users.isEmpty()) {
                    Text(
                        if (list.data.value.error != null) "加载失败" else "黑名单为空",
                        Modifier.align(Alignment.Center),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }
            }
            NavigationBarHolder()
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
