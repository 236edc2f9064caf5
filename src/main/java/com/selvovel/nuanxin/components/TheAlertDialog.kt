package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * A confirm dialog: 确定 calls onDismiss(true), 取消 calls onDismiss(false), and back or an outside
 * tap calls onCancel.
 */
@Composable
fun TheAlertDialog(
    modifier: Modifier = Modifier,
    title: String = "提示",
    text: String = "确定要删除吗？",
    onDismiss: (Boolean) -> Unit,
    onCancel: () -> Unit = {},
) {
    Dialog(onDismissRequest = onCancel) {
        Column(
            modifier = modifier
                .background(Color.White)
                .padding(start = 20.dp, top = 20.dp, end = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(text = title, color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(text = text, color = Color(0x99000000), fontSize = 15.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { onDismiss(false) }) { Text("取消", color = Color.Gray) }
                TextButton(onClick = { onDismiss(true) }) { Text("确定", color = Color(0xFFFF5700)) }
            }
        }
    }
}
