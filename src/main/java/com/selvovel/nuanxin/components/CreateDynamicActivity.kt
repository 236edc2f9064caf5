package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.styledText
import com.selvovel.nuanxin.theFuckingPath
import com.selvovel.nuanxin.procedures.PickMedias
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.base.Upload

class CreateDynamicActivity : BaseActivity() {
    private val content = mutableStateOf(TextFieldValue(""))
    private val medias = mutableStateListOf<LocalMedia>()
    private val videoExists =
        { it: List<LocalMedia> -> it.any { media -> media.mimeType.startsWith("video") } }
    private val pickMedias = PickMedias(this) { contents ->
        if (videoExists(contents) or videoExists(medias))
            medias.clear()
        medias.addAll(contents)
    }
    private val createDynamic by lazy {
        AsyncOperation<Void, Boolean>(this, block = {
            try {
                // 本地已有的媒体先上传，远程媒体直接使用其地址
                medias
                    .map { if (it.id <= 0) it.availablePath else if (it.mimeType.startsWith("video")) Upload.uploadVideo(this, it.theFuckingPath()).getOrThrow() else Upload.uploadImage(this, it.theFuckingPath()).getOrThrow() }
                    .let { createDynamic(content.value.text,
                        it,
                        type = if (videoExists(medias)) 2 else 1) }
            } catch (e: Exception) {
                // getOrThrow turns any failed upload into an exception caught here, so one failed
                // upload aborts the post and createDynamic is never called with a partial list.
                Result.failure(e)
            }
        }) { _, _ ->
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("发布动态")
    }

    @Composable
    override fun TopBarActions() {
        // The operation takes no input, so null is passed.
        TextButton({ createDynamic.call(null) }) {
            Text(text = "发布")
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val showSheet = remember { mutableStateOf(false) }
        // onInsertSubject appends the tag and a space, then puts the cursor after them. For
        // example, "hi" plus "#摸鱼打卡" leaves the cursor at 2 + 5 + 1 = 8.
        Body(
            Modifier.fillMaxSize(),
            content.value,
            medias,
            subjects = listOf(
                1 to "#今日份自拍",
                2 to "#单身求关注",
                3 to "#摸鱼打卡",
                4 to "#魔兽世界",
                5 to "#黑神话：悟空"
            ),
            onValueChange = {
                content.value = it.text.styledText(it.selection)
            },
            onPickMedia = {
                showSheet.value = true
            },
            onCancelMedia = {
                medias.removeAt(it)
            },
            onInsertSubject = {
                content.value = (content.value.text + "${it.second} ")
                    .styledText(
                        TextRange(content.value.text.length + it.second.length + 1)
                    )
            },
        )

        if (showSheet.value) {
            TheBottomSheet(showSheet) {
                SingleItemPicker(
                    modifier = Modifier.fillMaxWidth(),
                    items = listOf(
                        PickerItem(0, "拍摄"),
                        PickerItem(1, "相册")
                    ),
                    unselected = -1,
                    onChosen = { index, _ ->
                        showSheet.value = false
                        when(index) {
                            0 -> pickMedias.takePhoto()
                            // This keeps a gallery pick within the nine-item total but always asks
                            // for at least one item: with 3 items it allows 6, and with 9 it still
                            // allows 1.
                            1 -> pickMedias.pickMedia(9 - medias.size.coerceAtMost(8))
                        }
                    },
                    onDismiss = { showSheet.value = false },
                )
            }
        }
    }

    companion object {
        const val DEBUG_MEDIA = "https://n.sinaimg.cn/sinakd10111/572/w640h732/20200808/ae89-ixkvvue1874288.jpg"
        fun forward(context: Context) = context.startActivity(
            Intent(context, CreateDynamicActivity::class.java)
        )
    }
}
