package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.InspectWeChatResp
import com.selvovel.nuanxin.utils.hideDialog
import com.selvovel.nuanxin.web.WebActivity

/**
 * What I may see of the peer's WeChat: the id with a copy button once bought; the price and a
 * buy button while not bought; an invitation to set one while the peer has none. [onDismiss] runs
 * when the dialog goes away.
 */
@Composable
fun InspectWechatDialog(
    content: InspectWeChatResp,
    onCopy: () -> Unit,
    onCancel: () -> Unit,
    onGoSet: () -> Unit,
    onBuy: () -> Unit,
    onDismiss: () -> Unit,
) {
    DisposableEffect(Unit) { onDispose(onDismiss) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFF2A2A3D), RoundedCornerShape(16.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("TA的微信", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        val (message, action, onAction) = when {
            content.is_set != 1 -> Triple("对方还没有设置微信号，邀请TA设置吧", "邀请设置", onGoSet)
            content.is_pay == 1 -> Triple("微信号：${content.wx}", "复制", onCopy)
            else -> Triple("查看TA的微信需要 ${content.price} 钻石", "立即查看", onBuy)
        }
        Text(message, color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            DialogButton(Modifier.weight(1f), "取消", Color(0xFF232428), onCancel)
            DialogButton(Modifier.weight(1f), action, Color(0xFFFF5700), onAction)
        }
    }
}

/** Seeing a WeChat id needs a VIP level; this offers the VIP center instead. */
@Composable
fun WechatLevelDialog(context: Context, id: Int) {
    NonVip(
        message = "开通VIP后才能查看对方的微信",
        onOpen = {
            hideDialog(context, id)
            WebActivity.start(context, "https://h5.example/h5/#/pages/vipcenter/vipcenter", "充值VIP")
        }
    )
}

@Composable
private fun DialogButton(modifier: Modifier, label: String, color: Color, onClick: () -> Unit) {
    TouchableOpacity(
        modifier
            .background(color, RoundedCornerShape(24.dp))
            .padding(vertical = 12.dp),
        Alignment.Center,
        onClick = onClick,
    ) {
        Text(label, color = Color.White, fontSize = 14.sp)
    }
}
