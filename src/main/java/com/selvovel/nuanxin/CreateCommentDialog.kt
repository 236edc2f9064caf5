/*
 * Draws a comment bar: a white row holding a rounded text field and a send button, followed by
 * NavigationBarHolder in white. Typed text lives in local state, and pressing the button hands the
 * current text to the callback, which defaults to doing nothing.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun CreateCommentDialog(
    modifier: Modifier = Modifier,
    inputPlaceholder: String = "发条有爱评论~",
    callback: (String) -> Unit = {}
) {
    // Starts empty and survives recomposition, but resets when the dialog leaves the composition.
    var content by remember { mutableStateOf("") }
    // Keyed on callback, so the lambda is rebuilt only when callback changes; it reads content
    // through the delegate at click time, so it always sends the latest typed text rather than the
    // text from when it was created.
    val onSend = remember(callback) { { callback(content) } }

    Column {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(Color.White)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the field whatever row width is left after the padded button.
            TheTextField(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(0xFFEDEDED), RoundedCornerShape(99.dp))
                    .height(40.dp)
                    .padding(start = 10.dp, end = 10.dp),
                value = content,
                placeholder = inputPlaceholder,
                singleLine = true,
                onValueChange = {
                    content = it
                },
                autoFocus = true
            )

            TheButton(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .height(40.dp),
                onClick = onSend
            ) {
                Text(text = "发送")
            }
        }

        NavigationBarHolder(Color.White)
    }
}

/**
 * Uses the default placeholder and the no-op callback.
 */
@Preview
@Composable
fun PreviewCreateCommentDialog() = CreateCommentDialog()
