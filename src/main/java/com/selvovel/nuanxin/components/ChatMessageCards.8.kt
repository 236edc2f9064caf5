package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.composables.UserDecorationBundle

// Preview that lays out sample chat message cards in one column.
@Composable
fun PreviewRenderChatMessage() {
    // The background is ARGB with a 0xFF alpha, so it is fully opaque behind every card, and the
    // 16.dp spacing keeps neighbouring cards from touching.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1E1E24))
    ) {
        // One Conversation instance is shared by every card below, so changing it here changes all
        // of them at once.
        val conversation = Conversation(
            "1_2",
            0,
            0,
            0,
            1724752927,
            1724752927,
            null,
            "您有新的外卖订单",
            1,
            0,
            "饿尼玛",
            "",
            1
        )
        // This card and the one at the next ChatMessageCard call differ only in isSelfSend, so the
        // two sides of the same text message can be compared directly.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 1, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(4, 0, "1_2", "Hello world!")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // The notice passes no create_time or create_time_str, so it relies on ChatMessage's
        // defaults for those parameters.
        ChatNoticeCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            model = ChatMessage(
                0, 1, 0, 0, 0,
                content = ChatContent(4, 0, "1_2", "一条居中显示的通知")
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 1, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(4, 0, "1_2", "Hello world!")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // This card passes gift fields by name instead of text, and its ChatMessage type and
        // ChatContent type are both 4.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 4, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(
                    4, 0, "1_2",
                    gift_id = "0",
                    gift_name = "一个礼物",
                    gift_num = "3",
                    gift_icon_image = ""
                )
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // This card and the next differ only in isSelfSend, giving both sides of the same media
        // message.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 11, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(11, 0, "1_2", yuyin = "32")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 11, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(11, 0, "1_2", yuyin = "32")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // In this card and the next, the ChatMessage type matches the ChatContent type (9 here, 10
        // below), and the two also differ in isSelfSend.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 9, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(9, 0, "1_2", "通话时长 00:00")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 10, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(10, 0, "1_2", "通话时长 00:00")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
    }
}
