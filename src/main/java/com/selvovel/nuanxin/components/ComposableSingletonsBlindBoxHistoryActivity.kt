/*
 * Keeps the fixed composable pieces of the blind-box history screen as vals of one object, so each
 * lambda is created when the object initializes and reused on every call. The two title texts and
 * the tab row share the brown 0xFF7A593D, and the tab labels repeat the title strings. None of
 * these pieces reads state or takes parameters, so each draws the same output every time. lambda6
 * feeds InfoHistoryItem a hand-built record, so the item can be shown without server data.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TheTabRow

import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.MangheComment
import com.selvovel.nuanxin.api.MangheInfoRecord

object ComposableSingletonsBlindBoxHistoryActivity {
    /**
     * First title: brown 20 sp text with 8 dp of padding on every side. The text matches the first
     * tab label in lambda3.
     */
    internal val lambda1: @Composable () -> Unit = @Composable {
        Text(modifier = Modifier.padding(8.dp), text = "收到的盲盒", color = Color(0xFF7A593D), fontSize = 20.sp)
    }
    /**
     * Second title, styled exactly like lambda1 and matching the second tab label in lambda3.
     */
    internal val lambda2: @Composable () -> Unit = @Composable {
        Text(modifier = Modifier.padding(8.dp), text = "写给未来", color = Color(0xFF7A593D), fontSize = 20.sp)
    }
    /**
     * The RowScope receiver means this can only be invoked inside a Row. TheTabRow is always given
     * 0 as the selected index and a callback that ignores the tapped index, so nothing here can
     * change which tab is marked. Brown is passed for the selected tab and 0xFF746366 for the
     * other.
     */
    internal val lambda3: @Composable RowScope.() -> Unit = @Composable {
        TheTabRow(
            tabs = arrayOf("收到的盲盒", "写给未来"),
            selectedTabIndex = 0,
            selectedColor = Color(0xFF7A593D),
            unselectedColor = Color(0xFF746366),
            onSelectTab = onTabSelected@{
            },
        )
    }
    /**
     * size sets width and height together, reserving an empty 44 by 44 dp square.
     */
    internal val lambda4: @Composable () -> Unit = @Composable {
        Spacer(modifier = Modifier.size(44.dp))
    }
    /**
     * The RowScope receiver lets this be passed where a Row-scoped slot is expected. It draws only
     * brown 20 sp text and handles no taps itself.
     */
    internal val lambda5: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "+新建", color = Color(0xFF7A593D), fontSize = 20.sp)
    }

    // Preview of a history item filled with sample data
    internal val lambda6: @Composable () -> Unit = @Composable {
        // Modifier order matters here: background comes before padding, so the dark 0xFF191B1D
        // fill covers the whole full-width area including the 16 dp inset, while the content sits
        // inside the inset. The record's valueIds string lists 101, 102 and 103, the same ids as
        // the three boxes in list. The comment-toggle and user-tap callbacks are empty, so taps
        // change nothing in this preview.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFF191B1D))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // currentUserId 30001 is the author of comment 1, so at least one comment belongs to
            // the viewer. expandedCommentIds {101, 102} opens the comments of two of the three
            // boxes and leaves 103, which has none, closed.
            InfoHistoryItem(
                record = MangheInfoRecord(
                    id = 1,
                    userId = 10001,
                    cishu = 10,
                    valueIds = "101,102,103",
                    price = "99.00",
                    createtime = 1718765432L,
                    list = listOf(
                        BlindBoxInfo(
                            id = 101,
                            userId = 20001,
                            content = "想找一个能一起看电影、分享日常的人。如果你也喜欢慢慢了解彼此，可以来聊聊。",
                            nickname = "晚风",
                            avatar = "",
                            gender = 2,
                            commentList = listOf(
                                MangheComment(
                                    id = 1,
                                    mangheId = 101,
                                    mangheLogId = 1,
                                    userId = 30001,
                                    toUserId = 20001,
                                    content = "我也喜欢周末看电影，可以先从最近上映的片子聊起。",
                                    status = 1,
                                    createtime = 1718765500,
                                    updatetime = 1718765500,
                                    nickname = "青柠",
                                    avatar = "",
                                ),
                                MangheComment(
                                    id = 2,
                                    mangheId = 101,
                                    mangheLogId = 1,
                                    userId = 30002,
                                    toUserId = 20001,
                                    content = "慢慢了解这点挺好，不着急更舒服。",
                                    status = 1,
                                    createtime = 1718765600,
                                    updatetime = 1718765600,
                                    nickname = "山海",
                                    avatar = "",
                                ),
                            ),
                        ),
                        BlindBoxInfo(
                            id = 102,
                            userId = 20002,
                            content = "周末想去城市周边走走，咖啡、展览、拍照都可以，希望遇到同频的人。",
                            nickname = "小鹿",
                            avatar = "",
                            gender = 1,
                            commentList = listOf(
                                MangheComment(
                                    id = 3,
                                    mangheId = 102,
                                    mangheLogId = 1,
                                    userId = 30003,
                                    toUserId = 20001,
                                    content = "展览和咖啡都可以，我知道一家不错的店。",
                                    status = 1,
                                    createtime = 1718765700,
                                    updatetime = 1718765700,
                                    nickname = "北岛",
                                    avatar = "",
                                ),
                            ),
                        ),
                        BlindBoxInfo(
                            id = 103,
                            userId = 20003,
                            content = "喜欢真诚直接的沟通，也喜欢有边界感的相处。希望我们都有稳定的情绪。",
                            nickname = "星河",
                            avatar = "",
                        ),
                    ),
                ),
                currentUserId = 30001,
                expandedCommentIds = setOf(101, 102),
                onToggleComments = {},
                onTapUser = {},
            )
        }
    }
}
