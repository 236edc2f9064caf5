/*
 * Offers the common phrases and voices held in a shared state object. The dialog reads them on
 * every composition, so a reload that finishes while the dialog is open updates it in place. The
 * current picks live in remembered state and are matched by id. The lazy list shows a section
 * title, an empty hint when there are no entries, and the options for each kind. Submitting passes
 * whatever is picked, and both values may be null; this dialog does not block that.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.CommonVoice
import com.selvovel.nuanxin.api.CommonWord

/** What the one-key greet dialog offers; MainActivity.oneKeyGreetEffect fills it. */
internal object OneKeyGreetMaterials {
    /**
     * Both lists are MutableState, so writing them recomposes any open dialog. They start empty,
     * so the empty hints show until the first load finishes.
     */
    val words: MutableState<List<CommonWord>> = mutableStateOf(emptyList())
    val voices: MutableState<List<CommonVoice>> = mutableStateOf(emptyList())
}

/**
 * One-key greeting: pick at most one common phrase and at most one common voice, then send them
 * to [onSubmit]. A second tap on a picked row unpicks it.
 */
@Composable
fun OneKeyGreetDialog(
    modifier: Modifier = Modifier,
    onSubmit: (CommonWord?, CommonVoice?) -> Unit,
    onClose: () -> Unit,
) {
    // The picks are remembered only while the dialog stays in composition, so reopening it starts
    // with nothing picked.
    val word = remember { mutableStateOf<CommonWord?>(null) }
    val voice = remember { mutableStateOf<CommonVoice?>(null) }
    // Reading .value here subscribes this composable to later reloads of the materials.
    val words = OneKeyGreetMaterials.words.value
    val voices = OneKeyGreetMaterials.voices.value

    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "一键打招呼",
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1D2129),
            )
            MipmapImage(R.mipmap.ic_dialog_close, Modifier.size(24.dp), onClick = onClose)
        }
        // weight(1f) lets the list take the height left between the header row and the button, and
        // it scrolls when the options do not fit.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { GreetSectionTitle("常用语") }
            if (words.isEmpty()) item { GreetEmptyHint("还没有常用语") }
            // The "word-" and "voice-" prefixes keep a phrase and a voice that share an id from
            // colliding. Ids must still be unique within each list, because a lazy list rejects
            // duplicate keys.
            items(words, key = { "word-${it.id}" }) {
                GreetOption(it.content, word.value?.id == it.id) {
                    // A tap on the picked row clears the pick; a tap on any other row replaces it.
                    // The comparison is by id, so a reload that brings new instances keeps the
                    // highlight.
                    word.value = if (word.value?.id == it.id) null else it
                }
            }
            item { GreetSectionTitle("常用语音") }
            if (voices.isEmpty()) item { GreetEmptyHint("还没有常用语音") }
            items(voices, key = { "voice-${it.id}" }) {
                // An empty content falls back to "语音", followed by two spaces, the duration and a
                // double-quote mark; e.g. content "" with yuyinshichang 5 reads 语音  5".
                GreetOption("${it.content.ifEmpty { "语音" }}  ${it.yuyinshichang}\"", voice.value?.id == it.id) {
                    voice.value = if (voice.value?.id == it.id) null else it
                }
            }
        }
        // Submits the current picks as they stand. A pick whose item vanished in a reload is still
        // the old object.
        ThePrimaryTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            text = "打招呼",
            onClick = { onSubmit(word.value, voice.value) },
        )
    }
}

@Composable
private fun GreetSectionTitle(title: String) {
    Text(title, fontSize = 14.sp, color = Color(0x99000000))
}

@Composable
private fun GreetEmptyHint(text: String) {
    Text(text, modifier = Modifier.fillMaxWidth(), fontSize = 12.sp, color = Color(0x66000000), textAlign = TextAlign.Center)
}

@Composable
private fun GreetOption(text: String, picked: Boolean, onClick: () -> Unit) {
    // The border is always drawn, and it is transparent when the row is not picked, so picking a
    // row changes only the border colour and not the row's size.
    TouchableOpacity(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF7F8FA), RoundedCornerShape(16.dp))
            .border(1.dp, if (picked) Color(0xFFFF5700) else Color.Transparent, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        onClick = onClick,
    ) {
        // A long phrase is cut to one line with an ellipsis.
        Text(text, color = Color(0xE6000000), fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
