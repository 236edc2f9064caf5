/*
 * Holds ready-made composable lambdas, grouped into nested objects by the screen that uses them:
 * an IM main tab, its conversation list and a launcher consent dialog. Each value is a fixed piece
 * of UI, mostly styled Text, that callers hand to other composables as content slots.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.api.Conversation

internal object ComposableSingletons {
    internal object MainTabIMKt {
        /**
         * The Int argument is ignored; every call shows the same HelloLiaoXinDialog.
         */
        internal val lambda_1: @Composable (Int) -> Unit = {
            HelloLiaoXinDialog()
        }
        /**
         * The RowScope receiver lets this "customer service" label be passed as row content; alpha
         * 0xE6 (230 of 255) gives black at about 90% opacity.
         */
        internal val lambda_2: @Composable RowScope.() -> Unit = {
            Text(
                    text = "客服",
                    color = Color(0xE6000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
        }
        /**
         * Pairs the customer-service icon with the label from lambda_2.
         */
        internal val lambda_3: @Composable () -> Unit = {
            HorizontalCompoundText(
                    startIcon = R.mipmap.huhuan_ic_cs,
                    content = lambda_2,
                )
        }
        /**
         * The "ignore unread" label uses the same colour, size and weight as lambda_2.
         */
        internal val lambda_4: @Composable () -> Unit = {
            Text(
                    text = "忽略未读",
                    color = Color(0xE6000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
        }
    }

    internal object MainTabIMConversationsKt {
        /**
         * No font size is given here, so this bold orange "go on TV" text takes the default size.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Text(
                    text = "上电视",
                    color = Color(0xFFFF5700),
                    fontWeight = FontWeight.Bold,
                )
        }

        // Sample list of ten identical conversations for preview
        internal val lambda_2: @Composable () -> Unit = {
            Conversations(
                Modifier.fillMaxSize().background(Color.White),
                (1..10).map {
                    // The range value is unused, so all ten items share huihua_bianma "1_2" and
                    // the same timestamps; code that tells items apart by that code will see
                    // duplicates.
                    Conversation(
                        huihua_bianma = "1_2",
                        user_id = 2,
                        to_user_id = 1,
                        createtime = 1724752927,
                        updatetime = 1724752927,
                        new_msg_content = "您有新的外卖订单",
                        nickname = "饿尼玛",
                    )
                },
                tvNews = TVNews(title = "Title", content = "Content", image = "Image"))
        }
    }

    internal object LauncherActivityKt {
        /**
         * The grey "not now" button label of the consent dialog.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Text(
                    text = "暂不使用",
                    color = Color(0xFF323232),
                    fontSize = 14.sp,
                )
        }
        /**
         * The purple "agree" label sits beside lambda_1 in the same dialog.
         */
        internal val lambda_2: @Composable () -> Unit = {
            Text(
                    text = "同意",
                    color = Color(0xFFDE5AFE),
                    fontSize = 14.sp,
                )
        }
        /**
         * fillMaxWidth gives the title the full row width, so TextAlign.Center can centre it.
         */
        internal val lambda_3: @Composable () -> Unit = {
            Text(
                    text = "服务协议和隐私政策",
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
        }
    }
}
