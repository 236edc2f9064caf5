/*
 * Demonstrates the OtpInput component on a centred column that holds its own state: the typed code
 * and an error flag. Each edit from OtpInput is written back into otpValue and clears the error.
 * When the code is complete, or when the button is pressed, it is compared with the fixed value
 * "123456", and only a mismatch sets the error. A line at the bottom echoes the current input.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun OtpInputPreviewContent() {
    // OtpInput only shows what it receives, so this remembered value must be updated in
    // onOtpTextChange or the boxes never change.
    var otpValue by remember { mutableStateOf("") }
    // Only a full-length mismatch sets this flag, and only the next edit clears it.
    var isError by remember { mutableStateOf(false) }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
    ) {
        Text(
            text = "输入验证码",
            style = MaterialTheme.typography.caption
        )
        
        OtpInput(
            otpText = otpValue,
            onOtpTextChange = { newValue ->
                otpValue = newValue
                isError = false // 清除错误状态
            },
            onOtpComplete = { completedOtp ->
                // 模拟验证逻辑
                if (completedOtp != "123456") {
                    // A match leaves the state untouched, so there is no success path.
                    isError = true
                }
            },
            otpLength = 6,
            isError = isError,
            boxShape = RoundedCornerShape(50),
            defaultBoxColor = Color(0xFF232428),
        )
        
        Button(
            onClick = {
                if (otpValue.length == 6) {
                    // 模拟验证
                    if (otpValue != "123456") {
                        isError = true
                    }
                }
            }
        ) {
            Text("验证")
        }
        
        Text(
            text = "当前输入: $otpValue",
            style = MaterialTheme.typography.body1
        )
    }
}
