package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.listOnlineReminders
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

/**
 * 上线提醒 (the online-reminder conversation of the 消息 tab): the users whose coming online was
 * reported to me, newest first. A row opens that user's home page.
 */
class ReminderOfOnlineActivity : BaseActivity() {

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("上线提醒", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val loader = useAsyncListLoader { page -> listOnlineReminders(page).map { it.data } }
        val listState = rememberLazyListState()
        val paging = rememberPagingState(1, listState)
        val users = loader.data.value.result.orEmpty()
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
                PagingList(paging, onLoadMore = { state, page -> loader.loadMore(page, state) }) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        items(users) { user ->
                            RelatedUserRow(Modifier.fillMaxWidth(), user) {
                                UserMainPageActivity.forward(this@ReminderOfOnlineActivity, user.id)
                            }
                            Divider(
                                Modifier.padding(horizontal = 16.dp),
                                color = Color.White.copy(alpha = 0.2f),
                                thickness = 0.5.dp
                            )
                        }
                    }
                }
                if (!loader.data.value.pending && users.isEmpty()) {
                    Text(
                        if (loader.data.value.error != null) "加载失败" else "暂无上线提醒",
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
            context.startActivity(Intent(context, ReminderOfOnlineActivity::class.java))
        }
    }
}
