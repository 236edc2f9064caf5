/*
 * Shows the common words dialog at full width and 80% of the height, sending the picked word's
 * content as a text message.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun WordsPickerDialogContent(
    wordsPickerVisibility: MutableState<Boolean>,
    activity: ChatActivity
) {
    CommonWordsDialog(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        onPicked = { word ->
            wordsPickerVisibility.value = false
            activity.opSendTextMsg.call(word.content)
        }
    )
}
