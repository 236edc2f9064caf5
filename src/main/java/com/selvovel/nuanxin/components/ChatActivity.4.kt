package com.selvovel.nuanxin.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity

/**
 * Shows the countdown while the time is above zero, then a button that calls onRequestRemoveMask.
 * The close icon in the top-right corner calls onClose.
 */
@Composable
fun MaskCard(
    remaining: Int = 240,
    onRequestRemoveMask: () -> Unit = { },
    onClose: () -> Unit = { }
) {
    // Star positions are kept across recompositions so they do not jump on every countdown tick.
    // They are fractions from 0 to 1 in steps of 0.001, so they scale with whatever size the
    // canvas gets.
    val starList = remember {
        mutableListOf<Offset>()
            .apply {
                repeat(60) {
                    // 在宽度和高度的 0 到 1 之间随机分布
                    add(
                        Offset(
                            (0..1000).random().toFloat() / 1000,
                            (0..1000).random().toFloat() / 1000
                        )
                    )
                }
            }
    }
    // The remaining time is in seconds. For example, 125 shows as 02:05 and the default 240 shows
    // as 04:00. Minutes are not capped, so 6000 shows as 100:00.
    val minutes = remaining / 60
    val seconds = remaining % 60
    val text = buildAnnotatedString {
        append("蒙面倒计时：")
        withStyle(style = SpanStyle(color = Color(0xFFFFE477))) {
            append("${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}")
        }
    }
    // Height follows width: a card 310dp wide is 100dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.1f)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF36467D).copy(0.5f))
        ,
        contentAlignment = Alignment.Center
    ) {
        // 绘制星光背景特效
        Canvas(modifier = Modifier
            .fillMaxSize()
        ) {
            // 宽
            val w = size.width
            // 高
            val h = size.height
            // The radius of 1.5 is in pixels, not dp, so stars look smaller on denser screens.
            starList.forEach {
                drawCircle(
                    Color.White.copy(alpha = 0.3f),
                    1.5f,
                    Offset(it.x * w, it.y * h)
                )
            }
        }

        // 主内容
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧图标
            MipmapImage(
                id = R.mipmap.ic_chat_mask,
                modifier = Modifier.size(48.dp),
            )

            // 中间内容
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "邀请揭面",
                    fontSize = 24.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                )
                // At zero or below, the countdown is replaced by the invite button.
                if (remaining > 0) {
                    // 倒计时状态
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF223047), RoundedCornerShape(50))
                            .padding(vertical = 2.dp, horizontal = 24.dp)
                    ) {
                        Text(
                            text = text,
                            fontSize = 12.sp,
                            color = Color.White,
                        )
                    }
                } else {
                    // 结束状态
                    TouchableOpacity(
                        onClick = onRequestRemoveMask,
                        modifier = Modifier
                            // 渐变背景色
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFFC84E89),
                                        Color(0xFFF15F79)
                                    )
                                ), shape = RoundedCornerShape(50)
                            )
                            .padding(vertical = 4.dp, horizontal = 24.dp)
                    ) {
                        // The two string resources are joined with no separator.
                        Text(
                            text = stringResource(R.string.send_invite) + stringResource(R.string.mask_ride_marks),
                            fontSize = 12.sp,
                            color = Color.White,
                        )
                    }
                }
            }
            // 右侧图标
            MipmapImage(
                id = R.mipmap.ic_chat_mask,
                modifier = Modifier.size(48.dp),
            )
        }
        // 关闭按钮
        MipmapImage(
            id = R.mipmap.icon_close_white,
            modifier = Modifier
                .size(24.dp)
                .align(alignment = Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp),
            onClick = onClose
        )
    }
}
