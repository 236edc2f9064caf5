/*
 * Holds the composable lambdas for the cells of the in-call control grid. Some are plain white
 * 14sp captions, some put an icon above a caption with VerticalCompoundText, and the rest point at
 * lambdas kept in other holder objects. Two objects hold them: grid cells use the
 * LazyGridItemScope-typed entries and the others take no receiver.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

/**
 * Icons and captions of the in-call control grid (AvCall* / VideoCalling* / VoiceCalling* cells).
 */
internal object ComposableSingletonsAVCall {
    /**
     * Points to the same lambda as `lambda-21` below.
     */
    val lambda_8: @Composable () -> Unit = ComposableSingletonsAVCallKt31.lambda8

    /**
     * Draws the same caption as `lambda-26`, but as a separate lambda.
     */
    val lambda_10: @Composable () -> Unit = {
        Text(text = "静音", color = Color.White, fontSize = 14.sp)
    }

    val lambda_28: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_call_switch_camera) {
            Text(text = "切换镜头", color = Color.White, fontSize = 14.sp)
        }
    }

    val lambda_30: @Composable () -> Unit = ComposableSingletonsAVCallKt24.lambda30
}

internal object `ComposableSingletons$AVCallKt` {
    val `lambda-14`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt23.lambda3
    val `lambda-15`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt27.lambda4
    val `lambda-16`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt28.lambda5
    val `lambda-17`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt29.lambda6
    /**
     * `lambda-18` and `lambda-19` both point to lambda9, so they draw the same cell.
     */
    val `lambda-18`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt32.lambda9
    val `lambda-19`: @Composable LazyGridItemScope.() -> Unit = ComposableSingletonsAVCallKt32.lambda9

    val `lambda-21`: @Composable () -> Unit = ComposableSingletonsAVCallKt31.lambda8

    val `lambda-23`: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_input_keyboard) {
            Text(text = "文字聊天", color = Color.White, fontSize = 14.sp)
        }
    }

    val `lambda-25`: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_call_beauty) {
            Text(text = "美颜", color = Color.White, fontSize = 14.sp)
        }
    }

    val `lambda-26`: @Composable () -> Unit = {
        Text(text = "静音", color = Color.White, fontSize = 14.sp)
    }
}
