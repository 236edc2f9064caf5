/*
 * Manages two server-side lists, common phrases and common voice clips, shown in two tabs. Each
 * tab loads its list with useAsyncListLoader keyed on modifications. Every add or delete goes
 * through change, which runs the request on the IO coroutine, hides the HUD back on the UI thread,
 * and bumps modifications on success so the list reloads. A voice clip is recorded in
 * VoiceRecordingDialog, uploaded, and then registered with addCommonVoice using the returned URL.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.addCommonVoice
import com.selvovel.nuanxin.api.addCommonWord
import com.selvovel.nuanxin.api.commonVoices
import com.selvovel.nuanxin.api.commonWords
import com.selvovel.nuanxin.api.deleteCommonVoice
import com.selvovel.nuanxin.api.deleteCommonWord
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.composables.useAsyncListLoader

/**
 * My common phrases (常用语) and common voice clips (常用语音): listed, added and deleted.
 */
class CommonWordsActivity : BaseActivity(true, false) {

    /**
     * Shared by both tabs and written only by change. Its value is the loader key, so each
     * increment after a successful change reloads the list on screen.
     */
    private val modifications = mutableIntStateOf(0)

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("常用语", Color.White)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /**
     * The dark background is always used, whatever colour is passed in.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        super.Page(Color(0xFF1A1A1A))
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The tab index is kept with remember, not rememberSaveable; 0 shows phrases and any other
        // value shows voices.
        val tab = remember { mutableIntStateOf(0) }
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            TheTabRow(
                Modifier.fillMaxWidth(),
                arrayOf("常用语", "常用语音"),
                selectedTabIndex = tab.intValue,
                onSelectTab = { tab.intValue = it },
            )
            // Only the selected tab is composed, so only its loader is in the composition.
            if (tab.intValue == 0) Words() else Voices()
        }
    }

    @Composable
    private fun Words() {
        val words = useAsyncListLoader(modifications.intValue) { commonWords() }
        val input = remember { mutableStateOf("") }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A null result shows an empty list; rows are keyed by word.id.
            items(words.data.value.result.orEmpty(), key = { it.id }) { word ->
                EditableRow(word.content) { change { deleteCommonWord(word.id) } }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    TheTextField(
                        Modifier
                            .weight(1f)
                            .height(40.dp)
                            .background(Color(0xFF2A2A2C), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp),
                        value = input.value,
                        placeholder = "请输入常用语",
                        onValueChange = { input.value = it },
                        singleLine = true,
                        maxCharacters = 100,
                        textColor = Color.White,
                        placeholderColor = Color(0x66FFFFFF),
                    )
                    // Whitespace-only input shows a toast and sends nothing. The field is cleared
                    // only when the add succeeds, so text that failed to send stays for another
                    // try.
                    TouchableOpacity(onClick = {
                        val text = input.value.trim()
                        if (text.isEmpty()) {
                            Toaster.show("内容不能为空")
                        } else change {
                            // onSuccess returns the same Result, so change still receives it and
                            // can reload or show the error.
                            addCommonWord(text).onSuccess { input.value = "" }
                        }
                    }) {
                        Row { ComposableSingletonsCommonWordsActivity1.run { lambda1() } }
                    }
                }
            }
            item { ComposableSingletonsCommonWordsActivity2.lambda1() }
        }
    }

    @Composable
    private fun Voices() {
        val voices = useAsyncListLoader(modifications.intValue) { commonVoices() }
        val recording = remember { mutableStateOf(false) }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A tap parses voice.yuyin as a Uri and plays it; an error with a null exception shows
            // nothing.
            items(voices.data.value.result.orEmpty(), key = { it.id }) { voice ->
                TouchableOpacity(onClick = {
                    AudioPlayer.startPlay(this@CommonWordsActivity, android.net.Uri.parse(voice.yuyin), onError = { e ->
                        e?.let { Toaster.show(it.message) }
                    })
                }) {
                    // The label is the content, or "语音" when the content is empty, followed by two
                    // spaces, the duration and a double quote, e.g. 语音  5".
                    EditableRow("${voice.content.ifEmpty { "语音" }}  ${voice.yuyinshichang}\"") {
                        change { deleteCommonVoice(voice.id) }
                    }
                }
            }
            item {
                TouchableOpacity(onClick = { recording.value = true }) {
                    ComposableSingletonsCommonWordsActivity3.lambda1()
                }
            }
        }
        // The dialog shows while recording is true. Both dismissing and finishing a recording set
        // it to false, the latter before the upload starts.
        if (recording.value) {
            VoiceRecordingDialog(
                onDismiss = { recording.value = false },
                onRecorded = { audio, _ ->
                    recording.value = false
                    change {
                        // A successful upload maps to addCommonVoice's Result, with the duration
                        // divided by 1000. A failed upload is passed on unchanged, so
                        // addCommonVoice is not called and change shows the upload's message.
                        Upload.uploadVoice(this@CommonWordsActivity, audio.path, audio.suffix).fold(
                            { url -> addCommonVoice(url, audio.duration / 1000, "") },
                            { Result.failure(it) },
                        )
                    }
                },
            )
        }
    }

    @Composable
    private fun EditableRow(text: String, onDelete: () -> Unit) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFF2A2A2C), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, Modifier.weight(1f), color = Color.White, fontSize = 15.sp)
            TouchableOpacity(onClick = onDelete) {
                Text(text = "删除", color = Color.Red, fontSize = 14.sp)
            }
        }
    }

    /** Runs a change on the server; on success the lists reload, on failure its message shows. */
    private fun change(request: () -> Result<Any?>) {
        // The HUD shows before the request is sent off, and hideHud runs in the UI block for both
        // outcomes.
        showHud()
        Coroutines.io {
            // request runs on the IO coroutine, so it may block on the network without holding the
            // UI thread.
            val result = request()
            Coroutines.ui {
                hideHud()
                // The increment changes the loader key, which reloads the lists.
                result.onSuccess { modifications.intValue++ }
                    .onFailure { Toaster.show(it.message ?: "发生未知的错误") }
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; it needs nothing more than a Context.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, CommonWordsActivity::class.java))
        }
    }
}
