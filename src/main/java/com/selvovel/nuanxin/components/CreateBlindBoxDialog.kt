/*
 * Collects a note of up to 200 characters, kept in local state, and shows a live character count.
 * On confirm the trimmed text goes to confirm, unless the text is blank, in which case a toast
 * asks for content. Confirming does not close the dialog itself; the close icon under the card
 * calls hideIt.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.VSpacer

/**
 * Writes a note to put in the info blind box: [confirm] gets the text, [hideIt] closes the dialog.
 */
@Composable
fun CreateBlindBoxDialog(
    modifier: Modifier = Modifier,
    confirm: (String) -> Unit,
    hideIt: () -> Unit,
) {
    // The draft is kept with remember only, so it is lost when the dialog leaves the composition.
    var content by remember { mutableStateOf("") }
    Column(
        modifier = modifier.fillMaxWidth(0.85f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF191B1D), RoundedCornerShape(16.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "放入小纸条", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            VSpacer(16.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .background(Color(0x1AFFFFFF), RoundedCornerShape(8.dp))
                    .padding(12.dp)
            ) {
                // maxCharacters stops input at 200, the same limit the counter shows.
                TheTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = content,
                    placeholder = "写下你想对有缘人说的话…",
                    onValueChange = { content = it },
                    maxCharacters = 200,
                    textColor = Color.White,
                    placeholderColor = Color(0x66FFFFFF),
                    contentAlignment = Alignment.TopStart
                )
            }
            // The counter counts the untrimmed text, so for "  hi " it shows 5/200 while confirm
            // would receive "hi".
            Text(
                text = "${content.length}/200",
                color = Color(0x66FFFFFF),
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.End).padding(top = 4.dp)
            )
            VSpacer(16.dp)
            // isBlank also rejects whitespace-only text, so confirm never gets an empty string.
            Button001(
                backgroundImage = R.mipmap.bg_button002,
                contentPositionFix = (-4).dp,
                onClick = {
                    if (content.isBlank()) Toaster.show("请输入内容") else confirm(content.trim())
                }
            ) {
                Text("放入盲盒", color = Color.White, fontSize = 14.sp)
            }
        }
        VSpacer(24.dp)
        // The only path in this dialog that calls hideIt.
        MipmapImage(id = R.mipmap.ic_circle_close_v2, onClick = hideIt)
    }
}
