package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selvovel.nuanxin.LinkText
import com.selvovel.nuanxin.LinkTextData
import com.selvovel.nuanxin.PRIVACY_POLICY
import com.selvovel.nuanxin.SERVICE_PROTOCOL
import com.selvovel.nuanxin.web.WebActivity

/**
 * The consent dialog of the first launch: the agreements can be read from it, and it can only be
 * left by answering, with true for agree and false for decline.
 */
@Composable
fun FuckAppMarketDialog(onResult: (Boolean) -> Unit) {
    val context = LocalContext.current
    val linkData = remember {
        listOf(
            LinkTextData(str = "欢迎使用！请您阅读并同意", color = Color.DarkGray),
            LinkTextData(
                str = "《服务协议》",
                tag = "服务协议",
                url = SERVICE_PROTOCOL,
                onClick = { WebActivity.start(context, it.item, it.tag) },
                color = Color(0xFFFF5700)
            ),
            LinkTextData(str = "和", color = Color.DarkGray),
            LinkTextData(
                str = "《隐私政策》",
                tag = "隐私政策",
                url = PRIVACY_POLICY,
                onClick = { WebActivity.start(context, it.item, it.tag) },
                color = Color(0xFFFF5700)
            ),
            LinkTextData(str = "，同意后方可使用本应用的服务。", color = Color.DarkGray),
        )
    }
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("用户协议与隐私政策", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color.Black)
            LinkText(data = linkData, textStyle = TextStyle(color = Color.DarkGray, fontSize = 14.sp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onClick = { onResult(false) }) {
                    Text("不同意", color = Color.Gray, fontSize = 15.sp)
                }
                TextButton(onClick = { onResult(true) }) {
                    Text("同意", color = Color(0xFFFF5700), fontSize = 15.sp)
                }
            }
        }
    }
}
