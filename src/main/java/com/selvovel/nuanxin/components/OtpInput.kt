/*
 * Renders a one-time-code entry as a row of boxes, with typing captured by a 1dp, fully
 * transparent BasicTextField that holds focus and receives keyboard input. Each edit goes through
 * handleTextChange, which filters and truncates the text and stores it in a remembered internal
 * state. It then reports the text to the caller and, once the code is full, fires completion and
 * hides the keyboard. The visible boxes only read that internal state. A LaunchedEffect copies
 * later otpText values from the caller into it. Tapping anywhere on the component refocuses the
 * hidden field and reopens the keyboard.
 */
package com.selvovel.nuanxin.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 一个可定制的 OTP（一次性密码）输入框
 *
 * @param otpText 当前输入的文本
 * @param onOtpTextChange 文本改变时的回调
 * @param onOtpComplete 输入完成（达到 otpLength）时的回调
 */
@Composable
fun OtpInput(
    modifier: Modifier = Modifier,
    otpLength: Int = 4, // OTP 长度
    otpText: String, // 当前显示的文本
    onOtpTextChange: (String) -> Unit, // 文本更改回调
    onOtpComplete: (String) -> Unit = {}, // OTP 完成回调
    enabled: Boolean = true, // 是否可编辑
    isError: Boolean = false, // 是否为错误状态
    onlyDigits: Boolean = true, // 是否只允许输入数字
    boxSize: Dp = 56.dp, // 每个输入框的大小
    showCursor: Boolean = true, // 是否在当前输入位显示光标
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), // 键盘选项
    textStyle: TextStyle = MaterialTheme.typography.caption.copy( // 文本样式
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold
    ),
    boxShape: RoundedCornerShape =  RoundedCornerShape(12.dp), // 输入框形状
    defaultBoxColor: Color = Color(0xFF232428), // 默认背景色
    focusedBoxColor: Color = defaultBoxColor, // 聚焦时背景色
    defaultBorderColor: Color = Color.Transparent, // 默认边框色
    focusedBorderColor: Color = Color(0xFFFF5700), // 聚焦时边框色
    errorBorderColor: Color = MaterialTheme.colors.error, // 错误时边框色
    cursorColor: Color = Color.White, // 光标颜色
) {
    // Remembered so the same requester is attached to the hidden field and reused by both the
    // initial focus effect and the click handler.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember seeds this from otpText only on first composition and ignores later otpText values,
    // hence the sync effect below. Keeping a local copy lets the boxes update on each keystroke
    // even before the caller passes a new otpText back.
    val internalOtpText = remember { mutableStateOf(otpText) }

    // 同步外部文本状态
    LaunchedEffect(otpText) {
        // The check skips a write when the caller just echoes back the text handleTextChange
        // already stored.
        if (internalOtpText.value != otpText) {
            internalOtpText.value = otpText
        }
    }

    // 初始化时自动请求焦点
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // 光标闪烁动画
    val infiniteTransition = rememberInfiniteTransition(label = "CursorAlpha")
    // Alpha runs from 0 to 1 over 500 ms and then back again, so one full blink takes one second;
    // only the cursor bar uses it.
    val cursorAlpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "CursorAlpha"
    )

    // The click target is the whole component rather than the 1dp field, which is too small to
    // tap.
    Box(
        modifier = modifier.clickable {
            // Focus is requested before showing the keyboard so the keyboard is tied to the hidden
            // field.
            focusRequester.requestFocus()
            keyboardController?.show()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // 隐藏的文本输入框，用于接收键盘输入
        BasicTextField(
            value = TextFieldValue(
                text = internalOtpText.value,
                selection = TextRange(internalOtpText.value.length) // 光标总是在末尾
            ),
            onValueChange = { newValue ->
                handleTextChange(
                    newText = newValue.text,
                    otpLength = otpLength,
                    onlyDigits = onlyDigits,
                    internalOtpText = internalOtpText,
                    onOtpTextChange = onOtpTextChange,
                    onOtpComplete = onOtpComplete,
                    keyboardController = keyboardController
                )
            },
            modifier = Modifier
                .size(1.dp)
                .alpha(0f)
                .focusRequester(focusRequester),
            enabled = enabled,
            textStyle = textStyle.copy(color = Color.Transparent),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = {
                    if (internalOtpText.value.length == otpLength) {
                        // handleTextChange already calls onOtpComplete on the keystroke that fills
                        // the code, so pressing Done on a full code calls it again with the same
                        // text.
                        onOtpComplete(internalOtpText.value)
                    }
                    keyboardController?.hide()
                }
            ),
            visualTransformation = VisualTransformation.None,
            cursorBrush = SolidColor(Color.Transparent),
        )

        // 可见的 OTP 输入框行
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Example with otpLength 4 and text "12": boxes 0 and 1 show '1' and '2', box 2 is the
            // cursor position, and box 3 stays empty with default colours.
            for (i in 0 until otpLength) {
                val char = internalOtpText.value.getOrNull(i)
                // When the code is full, the length equals otpLength and matches no index, so no
                // box gets the cursor; isLastCharEntered keeps the last box highlighted instead.
                val isCursorPosition = internalOtpText.value.length == i && showCursor
                val isLastCharEntered =
                    internalOtpText.value.length == otpLength && i == otpLength - 1
                val currentBoxColor =
                    if (isCursorPosition || isLastCharEntered) focusedBoxColor else defaultBoxColor
                // The error state takes precedence over the focus highlight, so every border shows
                // the error colour.
                val currentBorderColor = when {
                    isError -> errorBorderColor
                    isCursorPosition || isLastCharEntered -> focusedBorderColor
                    else -> defaultBorderColor
                }

                Box(
                    modifier = Modifier
                        .size(boxSize)
                        .clip(boxShape)
                        .background(currentBoxColor)
                        .border(
                            width = 2.dp,
                            color = currentBorderColor,
                            shape = boxShape
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A box with a character never shows the cursor. Because isCursorPosition is
                    // only true when index equals length, that box is always empty.
                    if (char != null) {
                        // 显示输入的字符
                        Text(
                            text = char.toString(),
                            color = if (isError) errorBorderColor else Color.White,
                            textAlign = TextAlign.Center,
                            style = textStyle,
                        )
                    } else if (isCursorPosition && showCursor) {
                        // 显示闪烁的光标
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .height(boxSize * 0.3f)
                                .background(cursorColor.copy(alpha = cursorAlpha))
                        )
                    }
                }
            }
        }
    }
}

// 过滤有效字符的辅助函数
private fun filterValidChars(text: String, onlyDigits: Boolean): String {
    // Kotlin's isDigit and isLetterOrDigit follow Unicode categories, so non-ASCII digits and
    // letters also pass the filter.
    return if (onlyDigits) {
        text.filter { it.isDigit() }
    } else {
        text.filter { it.isLetterOrDigit() }
    }
}

// 处理文本变化的辅助函数
private fun handleTextChange(
    newText: String,
    otpLength: Int,
    onlyDigits: Boolean,
    internalOtpText: MutableState<String>,
    onOtpTextChange: (String) -> Unit,
    onOtpComplete: (String) -> Unit,
    keyboardController: SoftwareKeyboardController?
) {
    // 只接受有效字符
    val filteredText = filterValidChars(newText, onlyDigits)
    // 限制最大长度
    val newOtpText = if (filteredText.length > otpLength) {
        // Filtering happens before truncation. Pasting "12-34-56" with otpLength 4 becomes
        // "123456" and then "1234".
        filteredText.take(otpLength)
    } else {
        filteredText
    }
    // 只有当文本实际改变时才更新状态并通知外部
    if (newOtpText != internalOtpText.value) {
        // The internal state is written before the callbacks run, so the boxes reflect the new
        // text even if the caller never updates otpText.
        internalOtpText.value = newOtpText
        onOtpTextChange(newOtpText)
        // 如果输入完成，触发完成回调并隐藏键盘
        if (newOtpText.length == otpLength) {
            // This runs only when the text actually changed. Typing a fifth digit into a full
            // 4-digit code truncates back to the same text, so completion does not fire again.
            onOtpComplete(newOtpText)
            keyboardController?.hide()
        }
    }
}

/**
 * Wraps OtpInputPreviewContent in MaterialTheme so that theme-based defaults, such as the error
 * colour and the caption typography used by OtpInput, can resolve.
 */
@Preview
@Composable
fun OtpInputPreview() {
    androidx.compose.material.MaterialTheme {
        OtpInputPreviewContent()
    }
}
