/*
 * Shows queued notices one at a time as a banner that slides in from the right, stays for a while,
 * then slides out to the left. The container keeps a one-slot permit queue. A blocking loop takes
 * a permit, then a notice from the caller's queue, and publishes it as state. The banner runs a
 * timed show and hide sequence and, when it ends, offers a permit back so the loop can take the
 * next notice. Until the first permit is seeded, nothing is shown.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.useMemo
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/**
 * 介绍：浮窗通知栏(走马灯)容器
 */
@Composable
fun FloatingNoticeContainer(
    modifier: Modifier = Modifier,
    queue: ArrayBlockingQueue<FloatingNoticeData>
) {
    // With capacity one there is at most one permit, and offer returns false instead of blocking
    // when the slot is full, so an extra permit can never let two notices run at once.
    val tickets = remember { ArrayBlockingQueue<String>(1) }
    val notice = remember { mutableStateOf<FloatingNoticeData?>(null) }

    // 初始消费许可
    LaunchedEffect(tickets) {
        Coroutines.io {
            // Seeds the first permit so the loop can show the first notice.
            tickets.offer(UUID.randomUUID().toString())
        }
    }

    // 消费逻辑
    LaunchedEffect(tickets, queue) {
        // runInterruptible lets the blocking take calls be interrupted when this effect is
        // cancelled, so the IO thread is not left blocked after the composable leaves.
        runInterruptible(Dispatchers.IO) {
            while (true) {
                tickets.take() // 阻塞等待许可
                val data = queue.take() // 阻塞等待数据
                // An equal notice would not change the state or restart the banner's effect keyed
                // on data, so onEnd would never return the permit and the loop would stall; the
                // permit is returned here instead.
                if (data == notice.value) {
                    // 跳过相同数据
                    tickets.offer(UUID.randomUUID().toString()) // 返回许可
                } else {
                    // The loop then waits on the next permit until this banner's onEnd supplies
                    // one.
                    notice.value = data
                }
            }
        }
    }

    // UI
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StatusBarHolder()
        // A finished notice stays in state with its banner hidden until the next one replaces it.
        notice.value?.let {
            FloatingNotice(modifier = Modifier.fillMaxWidth(), data = it) {
                tickets.offer(UUID.randomUUID().toString()) // 返回许可
            }
        }
    }
}

/**
 * 介绍：浮窗通知栏(走马灯)
 */
@Composable
private fun FloatingNotice(
    modifier: Modifier = Modifier,
    data: FloatingNoticeData,
    onEnd: () -> Unit
) {
    val context = LocalContext.current
    val loginInfo = useMemo(context, LoginInfo::class.java)
    // Keyed on data, so every new notice starts hidden and the enter animation plays.
    val isShown = remember(data) { mutableStateOf(false) }

    // 页面展示策略
    LaunchedEffect(data) {
        // Timing per notice: 125 ms before entering, 5000 ms shown, 250 ms matching the exit
        // tween, so a permit returns about 5375 ms after the notice arrives.
        delay(125)
        isShown.value = true
        delay(5000) // 页面展示时长
        isShown.value = false
        delay(250) // 等待消失动画
        onEnd.invoke() // 消费数据
    }

    // UI
    AnimatedVisibility(isShown.value,
        enter = slideInHorizontally(
            animationSpec = tween(durationMillis = 250),
            initialOffsetX = { it }), // 从右侧滑入
        exit = slideOutHorizontally(
            animationSpec = tween(durationMillis = 250),
            targetOffsetX = { -it }) // 向左侧滑出
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient( // 渐变色
                        listOf(
                            Color(0xFFD04BFF),
                            Color(0x00ED6AFF)
                        )
                    ),
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 4.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The user page opens only when the login level is above zero; missing login info
            // counts as level 0.
            TouchableOpacity( // 头像
                onClick = {
                    if ((loginInfo?.level ?: 0) > 0) UserMainPageActivity.forward(
                        context,
                        userId = data.userId
                    )
                },
                enable = BuildConfig.FEATURE_FLOATING_NOTICE_CLICKABLE!!
            ) {
                Avatar(url = data.imgLeft, size = 32.12.dp)
            }
            Text(
                text = data.content,
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}

@XiaoXinPreview
@Composable
private fun PreviewFloatingNotice() {
    // Preview with sample data only.
    FloatingNotice(
        data = FloatingNoticeData(0, "", "xxxxx充值了  9999999", "")
    ) {}
}
