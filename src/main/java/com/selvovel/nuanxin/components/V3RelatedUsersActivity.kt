/*
 * Shows one list of related users as a paged screen: the type string from the launching intent
 * picks both the title and the server call, and falls back to the focusing list when it is absent.
 * PageContent hands load to an async list loader, which fetches pages as the paging list asks for
 * more. Each SocialUser is drawn through RelatedUserRow, and tapping a row opens that user's home
 * page. The empty or failure message appears only once loading has stopped with no rows. forward
 * is the way in, since it writes the type under the same extra key the lazy field reads.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.TYPE_FLIRTED
import com.selvovel.nuanxin.api.TYPE_FOCUSING
import com.selvovel.nuanxin.api.TYPE_I_LIKE
import com.selvovel.nuanxin.api.TYPE_LIKE_ME
import com.selvovel.nuanxin.api.TYPE_WHOM_VISITED_ME
import com.selvovel.nuanxin.api.V3_TYPE_FANS
import com.selvovel.nuanxin.api.V3_TYPE_FOCUSING_FOCUSED
import com.selvovel.nuanxin.api.V3_TYPE_WHOM_I_VISITED
import com.selvovel.nuanxin.api.usersFocusAndFocused
import com.selvovel.nuanxin.api.usersIFlirted
import com.selvovel.nuanxin.api.usersIFocus
import com.selvovel.nuanxin.api.usersILike
import com.selvovel.nuanxin.api.usersIVisited
import com.selvovel.nuanxin.api.usersLikeMe
import com.selvovel.nuanxin.api.usersSawMe
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

/**
 * A list of users related to me, chosen by the type it is opened with: my fans, the users I
 * follow, mutual follows, who saw me, whom I saw, who likes me, whom I like, who flirted with me.
 * A row opens that user's home page.
 */
class V3RelatedUsersActivity : BaseActivity() {

    /**
     * Read lazily because the intent is only available once the activity exists; a missing extra
     * falls back to TYPE_FOCUSING, so the title becomes 关注 and load uses usersIFocus.
     */
    private val type by lazy { intent.getStringExtra(EXTRA_TYPE) ?: TYPE_FOCUSING }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // The drawable background is drawn first and the base page is then given a transparent
        // color, so the passed backgroundColor is ignored and the image shows through.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle(titleOf(type), Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The loader is keyed on type and fetches each requested page through load, which runs the
        // server call chosen for that type.
        val loader = useAsyncListLoader(type) { page -> load(type, page) }
        val listState = rememberLazyListState()
        // The same listState goes to the paging state and to the LazyColumn below, so both work
        // from one scroll position.
        val paging = rememberPagingState(1, listState)
        // A null result, as before any page has arrived, becomes an empty list, so the column
        // simply shows no rows.
        val users = loader.data.value.result.orEmpty()
        Column(Modifier.fillMaxSize().padding(paddingValues)) {
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // PagingList passes each requested page number and its state straight to the
                // loader's loadMore.
                PagingList(paging, onLoadMore = { state, page -> loader.loadMore(page, state) }) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        items(users) { user ->
                            RelatedUserRow(Modifier.fillMaxWidth(), user) {
                                // Opens the tapped user's home page by id; a divider follows every
                                // row, the last one included.
                                UserMainPageActivity.forward(this@V3RelatedUsersActivity, user.id)
                            }
                            Divider(
                                Modifier.padding(horizontal = 16.dp),
                                color = Color.White.copy(alpha = 0.2f),
                                thickness = 0.5.dp
                            )
                        }
                    }
                }
                // Shown only when nothing is pending and there are no rows: a load that ended with
                // an error gives 加载失败 and an empty success gives 暂无数据, while rows already loaded
                // stay on screen with no message.
                if (!loader.data.value.pending && users.isEmpty()) {
                    Text(
                        if (loader.data.value.error != null) "加载失败" else "暂无数据",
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
        private const val EXTRA_TYPE = "type"

        fun forward(context: Context, type: String) {
            context.startActivity(Intent(context, V3RelatedUsersActivity::class.java).putExtra(EXTRA_TYPE, type))
        }

        /**
         * Unknown types get an empty title but still load a list, because load's else branch falls
         * back to usersIFocus; an extra holding any other string shows a blank title over the
         * focusing list.
         */
        private fun titleOf(type: String) = when (type) {
            V3_TYPE_FANS -> "粉丝"
            TYPE_FOCUSING -> "关注"
            V3_TYPE_FOCUSING_FOCUSED -> "互相关注"
            TYPE_WHOM_VISITED_ME -> "看过我"
            V3_TYPE_WHOM_I_VISITED -> "我看过"
            TYPE_LIKE_ME -> "喜欢我"
            TYPE_I_LIKE -> "我喜欢"
            TYPE_FLIRTED -> "搭讪我的"
            else -> ""
        }

        // Fans are the users who follow (like) me; the server has no other list of them.
        private fun load(type: String, page: Int): Result<List<SocialUser>?> = when (type) {
            // Both types call usersLikeMe, so the fans screen and the 喜欢我 screen list the same
            // users under different titles; in every branch the map keeps a failure as it is and
            // turns a success into its data, which may be null.
            V3_TYPE_FANS, TYPE_LIKE_ME -> usersLikeMe(page)
            V3_TYPE_FOCUSING_FOCUSED -> usersFocusAndFocused(page)
            TYPE_WHOM_VISITED_ME -> usersSawMe(page)
            V3_TYPE_WHOM_I_VISITED -> usersIVisited(page)
            TYPE_I_LIKE -> usersILike(page)
            TYPE_FLIRTED -> usersIFlirted(page)
            else -> usersIFocus(page)
        }.map { it.data }
    }
}

@Composable
internal fun RelatedUserRow(modifier: Modifier, user: SocialUser, onClick: () -> Unit) {
    Row(
        modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The online flag is true only when is_zaixian is exactly 1.
        V3SocialUserAvatar(Modifier.size(48.dp), user.avatar, user.is_zaixian == 1, true)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            V3PrettyName(user = user, color = Color.White, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Null or blank parts are dropped before joining with a middle dot; for example, age
            // 25, an empty city and a declaration hi give 25岁 · hi.
            val info = listOfNotNull(
                user.age?.takeIf { it.isNotBlank() }?.let { "${it}岁" },
                user.suozaidi_city?.takeIf { it.isNotBlank() },
                user.jiaoyou_xuanyan?.takeIf { it.isNotBlank() },
            ).joinToString(" · ")
            // When all three parts are missing the second line is left out, so the row shows only
            // the avatar and the name.
            if (info.isNotEmpty()) {
                Text(
                    info,
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
