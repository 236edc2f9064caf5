/*
 * Builds the messaging main tab: a header with a friend-request badge, a clear icon and a settings
 * icon, a two-label tab row, a search button, and a horizontal pager that shows either the friends
 * list or the chat conversations. Conversation lists are read from the local ORM through async
 * loaders that are given AppState.conversationsModifications as their argument. Every list action
 * (pin, delete, recreate, read) runs on Coroutines.io, changes server and/or local data, and then
 * increments that counter. Pin and delete show the HUD before their work and hide it once they
 * finish.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.BadgedBox
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.LocalSysMsg
import com.selvovel.nuanxin.LocalTvNews
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NotImplemented
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TheBadge
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.Friend
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.deleteConversation
import com.selvovel.nuanxin.api.listReservedCalls
import com.selvovel.nuanxin.api.toppingConversation
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.orm.ORM
import com.selvovel.nuanxin.utils.shift

import com.hjq.toast.Toaster

import kotlinx.coroutines.launch

/**
 * Most of the callback parameters are passed down to the header icons and the Conversations
 * children. Local state is held in remembered lambdas, loaders and the pager.
 */
@Composable
fun V3MainTabIM(
  modifier: Modifier = Modifier,
  onReadAllConversations: () -> Unit = {},
  onOneKeyGreet: (() -> Unit)? = null,
  onPullTvNews: (() -> Unit)? = null,
  onClearAllMessages: (() -> Unit)? = null,
  onClearSysMsgUnread: (() -> Unit)? = null,
  onChatWithFriend: (Friend) -> Unit = {}
) {
  val context = LocalContext.current
  val hud = LocalHud.current
  val tvNews = LocalTvNews.current
  val sysMsg = LocalSysMsg.current
  // Both ORM-backed loaders take the same modification counter, so each action that increments it
  // affects the chat list and the call list together.
  val conversationLoader =
    useAsyncListLoader(AppState.conversationsModifications.intValue) {
      ORM.singleton(context).listConversations()
    }
  val callLoader =
    useAsyncListLoader(AppState.conversationsModifications.intValue) {
      ORM.singleton(context).listConversationOfCalls()
    }
  // This loader is paged by its page argument and does not take the modification counter.
  val reservedCallsLoader =
    useAsyncListLoader { page -> listReservedCalls(page) }
  val unreadFriendRequestCount = useUnreadFriendRequestCount()
  val coroutineScope = rememberCoroutineScope()

  val tabs = remember { arrayOf("好友", "聊天") }
  // The pager starts on page 1, which is the "聊天" label in tabs. Its page count is taken from
  // tabs.size, so it has two pages.
  val pagerState = rememberPagerState(1) { tabs.size }
  // 在列表中置顶/取消置顶
  val topping: (Conversation) -> Unit = remember {
    { conversation: Conversation ->
      hud?.show()
      Coroutines.io {
        val response = toppingConversation(
          conversation.huihua_bianma,
          conversation.is_top.shift(0, 1)
        )
        // The local pin and the counter bump happen only after the server call succeeds. A failure
        // shows its message in a toast, or a fallback text if the message is null.
        response.onSuccess {
          ORM.singleton(context)
            .pinConversation(conversation.huihua_bianma, conversation.is_top.shift(0, 1))
          AppState.conversationsModifications.intValue++
        }.onFailure {
          Toaster.show(it.message ?: "发生未知的错误")
        }
        hud?.hide()
      }
    }
  }
  // 在列表中删除对话
  val delete: (Conversation) -> Unit = remember {
    { conversation: Conversation ->
      hud?.show()
      Coroutines.io {
        // Comment-notice conversations are removed only from the local store, with no server call.
        // The counter is bumped only when the ORM reports that a row was deleted. return@io leaves
        // the block early, so the server path below is skipped.
        if (conversation.huihua_type == IMEngine.CONVERSATION_TYPE_COMMENT_NOTICE) {
          if (ORM.singleton(context).deleteConversation(conversation.huihua_bianma)) AppState.conversationsModifications.intValue++
          hud?.hide()
          return@io
        }
        // All other conversation types are deleted on the server first. The local row is removed
        // only after the server reports success.
        val response = deleteConversation(conversation.huihua_bianma)
        response.onSuccess {
          if (ORM.singleton(context)
              .deleteConversation(conversation.huihua_bianma)
          ) AppState.conversationsModifications.intValue++
        }.onFailure {
          Toaster.show(it.message ?: "发生未知的错误")
        }
        hud?.hide()
      }
    }
  }
  // 为指定会话的对方重新创建会话
  val invalidate: (Conversation) -> Unit = remember {
    { old: Conversation ->
      Coroutines.io {
        // No HUD is shown here, and a failed create is silently ignored. The counter changes only
        // when a new conversation object is returned.
        val neo = createConversation(old.to_user_id)
        if (neo.getOrNull() != null) {
          AppState.conversationsModifications.intValue++
        }
      }
    }
  }
  // A conversation is marked read only in the local store, and then the counter is bumped.
  val readConversation: (String) -> Unit = remember {
    { conversationId: String ->
      Coroutines.io {
        ORM.singleton(context).readConversation(conversationId)
        AppState.conversationsModifications.intValue++
      }
    }
  }
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    StatusBarHolder()
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
      Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
      ) {
        // The count falls back to 0 while the request has no result. The badge is drawn only when
        // the count is positive.
        val count = unreadFriendRequestCount.data.value.result ?: 0
        TouchableOpacity(onClick = { FriendRequestActivity.forward(context) }) {
          BadgedBox(badge = {
            if (count > 0) TheBadge(content = {
              Text(
                count.toString(),
                color = Color.White,
                fontSize = 8.sp,
                lineHeight = 8.sp
              )
            }, containerColor = Color.Red)
          }, offset = DpOffset((-4).dp, 4.dp)) {
            Bagua()
          }
        }
        Spacer(Modifier.weight(1f))
        // The clear-all icon appears only while the chat page (index 1) is showing.
        if (pagerState.currentPage == 1) {
          MipmapImage(
            R.mipmap.ic_clear_conversation_001,
            onClick = onClearAllMessages
          )
        }
        MipmapImage(R.mipmap.ic_settings, onClick = {
          ChatSettingActivity.forward(context)
        })
      }
      // scrollToPage is a suspend function, so a tab tap launches it in the composition's
      // coroutine scope. The tab row takes half the header width.
      TheTabRow(
        Modifier.fillMaxWidth(.5f),
        tabs, Color.Transparent, false, Color.White, Color.LightGray,
        pagerState.currentPage, { coroutineScope.launch { pagerState.scrollToPage(it) } }, .7f
      )
    }
    VSpacer(16.dp)
    TheSearchButton(
      Modifier.padding(horizontal = 16.dp).fillMaxWidth()
        .background(Color(0x4A0D0D0D), RoundedCornerShape(16.dp))
        .border(1.dp, Color(0x63FFFFFF), RoundedCornerShape(16.dp)),
      onClick = { SearchActivity.forward(context) }
    )
    // weight(1f) gives the pager all the height left under the search button. Each page picks its
    // content by matching the label at tabs[page].
    HorizontalPager(
      state = pagerState,
      modifier = Modifier.weight(1f)
    ) { page ->
      when (tabs[page]) {
        "预约" -> {
          V3ReservedCalls(Modifier.fillMaxSize(), reservedCallsLoader)
        }

        "通话" -> {
          Conversations(
            Modifier.fillMaxSize(),
            callLoader.data.value.result ?: emptyList(),
            false, false, false, tvNews, sysMsg, false, onOneKeyGreet,
            topping, delete, invalidate, onPullTvNews, onClearSysMsgUnread, readConversation
          )
        }

        "好友" -> {
          // Tapping a friend opens their user page by id. The chat callback is passed through
          // unchanged.
          FriendsList(Modifier.fillMaxSize(), onChatWithFriend) { UserMainPageActivity.forward(context, it.id) }
        }

        "消息", "聊天" -> {
          // Until the loader has a result, an empty list is shown.
          val conversations = conversationLoader.data.value.result ?: emptyList()
          // The second boolean argument is true only when the app's package name equals
          // "app.chat.by0311". Otherwise the same callbacks are passed as on the call page.
          Conversations(
            Modifier.fillMaxSize(),
            conversations,
            false, context.packageName == "app.chat.by0311", false,
            tvNews, sysMsg, false, onOneKeyGreet, topping, delete, invalidate,
            onPullTvNews, onClearSysMsgUnread, readConversation
          )
        }

        else -> {
          NotImplemented()
        }
      }
    }
  }
}

@Preview
@Composable
private fun PreviewConversations() {
  // Only LocalTvNews is given sample data here. The HUD is used through safe calls, so a missing
  // value does not stop the preview.
  CompositionLocalProvider(
    LocalTvNews provides TVNews(
      "Title",
      "Content",
      "Image"
    )
  ) {
    V3MainTabIM()
  }
}
