/*
 * Builds the screen for posting a dynamic, which holds text, picked media and topic tags appended
 * to the text. The activity owns the state, a text field value and a snapshot list of media, and
 * passes it to the stateless Body composable, whose callbacks write back into that state. Media
 * arrive through PickMedias from a camera-or-album bottom sheet. The top bar action runs
 * createDynamic, which uploads local files, sends the post and ends the activity. CreateDynamic
 * and FormMedias001 form a separate dark-themed layout that is driven only by its parameters and
 * callbacks.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer

/**
 * Keeps the post state in fields outside composition, so PageContent reads them on every
 * recomposition and its callbacks change them directly.
 */
class CreateDynamicActivity : BaseActivity() {
    /**
     * The post text is held as Compose state and replaced with a new TextFieldValue on each edit,
     * so Body recomposes with it.
     */
    private val content = mutableStateOf(TextFieldValue(""))
    /**
     * A snapshot list, so adds, clears and removals recompose the media row; its order is also the
     * order in which items are uploaded and submitted.
     */
    private val medias = mutableStateListOf<LocalMedia>()
    /**
     * True when any item's MIME type starts with "video", such as "video/mp4"; it decides both the
     * clear-on-pick rule and the post type.
     */
    private val videoExists =
        { it: List<LocalMedia> -> it.any { media -> media.mimeType.startsWith("video") } }
    /**
     * If either the new pick or the current list holds a video, the current list is dropped first,
     * so a video never sits beside earlier picks. For example, 2 images followed by a video leaves
     * only the video, while 2 images followed by 3 images gives 5.
     */
    private val pickMedias = PickMedias(this) { contents ->
        if (videoExists(contents) or videoExists(medias))
            medias.clear()
        medias.addAll(contents)
    }
    /**
     * Created on first access, which is the first press of the publish button.
     */
    private val createDynamic by lazy {
        // Media become addresses in list order, one at a time. Items with id <= 0 use
        // availablePath as is, and the others are uploaded as video or image by MIME type.
        // getOrThrow makes the first failed upload stop the rest. The post type is 2 if any item
        // is a video, else 1.
        AsyncOperation<Void, Boolean>(this, request = {
            try {
                // 本地已有的媒体先上传，远程媒体直接使用其地址
                medias
                    .map { if (it.id <= 0) it.availablePath else if (it.mimeType.startsWith("video")) Upload.uploadVideo(this, theFuckingPath(it)).getOrThrow() else Upload.uploadImage(this, theFuckingPath(it)).getOrThrow() }
                    .let { createDynamic(content.value.text,
                        it,
                        type = if (videoExists(medias)) 2 else 1) }
            } catch (e: Exception) {
                // Any upload or request exception becomes a failed Result instead of leaving the
                // request lambda.
                Result.failure(e)
            }
        }) { _, _ ->
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
            // The second lambda shows the publish toast and then ends this activity.
            finish()
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("发布动态")
    }

    @Composable
    override fun TopBarActions() {
        // Passes null because the operation's input type is Void.
        TextButton({ createDynamic.call(null) }) {
            Text(text = "发布")
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Sheet visibility is remembered in composition rather than kept in a field like the post
        // state.
        val showSheet = remember { mutableStateOf(false) }
        // Each edit goes through styledText with the field's own selection, so the cursor stays
        // where the user put it. Picking a topic appends its label and a space and moves the
        // cursor to the end: "hi" plus "#摸鱼打卡" gives 2 + 5 + 1 = 8, so the selection is 8. Only
        // the label of each topic pair is used.
        Body(
            Modifier.fillMaxSize(),
            content.value,
            medias,
            topics = listOf(
                1 to "#今日份自拍",
                2 to "#单身求关注",
                3 to "#摸鱼打卡",
                4 to "#魔兽世界",
                5 to "#黑神话：悟空"
            ),
            onContentChanged = {
                content.value = styledText(it.text, it.selection)
            },
            onAddMedia = {
                showSheet.value = true
            },
            onDeleteMedia = {
                medias.removeAt(it)
            },
            onTopicSelected = {
                content.value = styledText(
                    content.value.text + "${it.second} ",
                    TextRange(content.value.text.length + it.second.length + 1)
                )
            },
        )

        if (showSheet.value) {
            TheBottomSheet(showSheet) {
                // A pick closes the sheet before opening the camera or album. Index 0 means camera
                // and 1 means album, matching the PickerItem ids.
                SingleItemPicker(
                    modifier = Modifier.fillMaxWidth(),
                    model = listOf(
                        PickerItem(0, "拍摄"),
                        PickerItem(1, "相册")
                    ),
                    current = -1,
                    onPick = { index, _ ->
                        showSheet.value = false
                        when(index) {
                            0 -> pickMedias.fromCamera()
                            // The album limit is 9 minus the current count, with the count capped
                            // at 8 so at least 1 pick stays allowed: 0 items gives 9, 3 gives 6,
                            // and 8 or more gives 1.
                            1 -> pickMedias.fromAlbum(9 - medias.size.coerceAtMost(8))
                        }
                    },
                    onCancel = { showSheet.value = false },
                )
            }
        }
    }

    companion object {
        const val DEBUG_MEDIA = "https://n.sinaimg.cn/sinakd10111/572/w640h732/20200808/ae89-ixkvvue1874288.jpg"
        /**
         * Starts the screen with a plain intent that carries no extras, so all post state begins
         * empty.
         */
        fun forward(context: Context) = context.startActivity(
            Intent(context, CreateDynamicActivity::class.java)
        )
    }
}

/**
 * Renders Body with sample text, one remote image and the topic list, while the callbacks keep
 * their no-op defaults.
 */
@Preview
@Composable
private fun PreviewBody() {
    val modifier = Modifier.fillMaxSize()
    val content = TextFieldValue("这个内容了不起!")
    val medias = listOf(
        LocalMedia.generateHttpAsLocalMedia("https://n.sinaimg.cn/sinakd10111/572/w640h732/20200808/ae89-ixkvvue1874288.jpg")
    )
    val topics = listOf(
        1 to "#今日份自拍",
        2 to "#单身求关注",
        3 to "#摸鱼打卡",
        4 to "#魔兽世界",
        5 to "#黑神话：悟空",
    )
    Body(
        modifier,
        content,
        medias,
        topics
    )
}

/**
 * 主体布局
 */
@Composable
private fun Body(
    modifier: Modifier = Modifier,
    content: TextFieldValue,
    medias: List<LocalMedia> = emptyList(),
    topics: List<Pair<Int, String>> = emptyList(),
    onContentChanged: (TextFieldValue) -> Unit = {},
    maxImageCount: Int = 3,
    onAddMedia: () -> Unit = {},
    onDeleteMedia: (Int) -> Unit = {},
    onTopicSelected: (Pair<Int, String>) -> Unit = {},
) {
    // Read once here and handed to mediaItemContent for every media item.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(Color.White)
            .padding(16.dp),
    ) {
        //输入内容
        TheTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp),
            value = content,
            onValueChange = onContentChanged,
            placeholder = "请输入内容",
            placeholderColor = Color(0x66000000),
            maxCharacters = Int.MAX_VALUE,
        )
        VSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // 300.coerceAtMost(500) evaluates to 300, so the counter reads like "7/300", while the
            // field above sets maxCharacters to Int.MAX_VALUE.
            Text(
                text = "${content.text.length}/${300.coerceAtMost(500)}",
                color = Color(0x66000000),
                fontSize = 12.sp,
            )
        }
        VSpacer()
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by position because key is null. The content type and item UI come
            // from the same media helpers that FormMedias001 uses.
            items(
                count = medias.size,
                key = null,
                contentType = mediaContentType(medias),
                itemContent = mediaItemContent(medias, onDeleteMedia, context)
            )
            //+号
            if (medias.size < maxImageCount)
                // The add tile shows only while there are fewer than maxImageCount items.
                // PageContent leaves the default of 3, so the tile disappears once 3 items are
                // listed.
                item {
                    AddMediaItem(onAddMedia)
                }
        }

        VSpacer(32.dp)
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(id = R.mipmap.ic_topic)
            HSpacer()
            Text(
                text = "添加话题",
                color = Color(0xE6000000),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            RSpring()
            MipmapImage(id = R.mipmap.ic_arrow_right2)
        }
        VSpacer(16.dp)
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Each topic chip reports its id and label pair through onTopicSelected.
            items(
                count = topics.size,
                key = null,
                contentType = topicContentType(),
                itemContent = topicItemContent(topics, onTopicSelected)
            )
        }
    }
}

/**
 * Renders the dark-themed post form from form alone and reports edits, deletions, the switch and
 * submit through callbacks. The caller must store those changes and pass a new form back for the
 * screen to change.
 */
@Composable
fun CreateDynamic(
    form: CreateDynamicForm = CreateDynamicForm(
        content = TextFieldValue(""),
        images = emptyList(),
        videos = emptyList(),
        visibleInMainPageOnly = true
    ),
    maxImageCount: Int = 8,
    maxVideoCount: Int = 8,
    onAddImage: () -> Unit = {

    },
    onAddVideo: () -> Unit = {

    },
    onDeleteImage: (Int) -> Unit = {

    },
    onDeleteVideo: (Int) -> Unit = {

    },
    onToggleVisibleInMainPageOnly: (Boolean) -> Unit = {

    },
    onContentChanged: (TextFieldValue) -> Unit = {

    },
    onSubmit: (CreateDynamicForm) -> Unit = {

    }
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        //状态栏解决方案（请勿删除）
        StatusBarHolder()

        //顶部栏
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "发布帖子",
                color = Color.White,
                fontSize = 28.sp
            )
            // Submits form exactly as passed in, so it holds only what the caller has already fed
            // back.
            TouchableOpacity(onClick = {
                onSubmit(form)
            }) {
                TouchableOpacityContent()
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(color = Color(0xFF191B1D), shape = RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            HorizontalCompoundText(
                startIcon = R.mipmap.ic_add,
                content = {
                    AddTopicLabel()
                }
            )
            TheTextField(
                modifier = Modifier.fillMaxWidth()
                    .height(128.dp),
                value = form.content,
                onValueChange = onContentChanged,
                placeholder = "请输入内容",
                fillColor = Color.White,
                placeholderColor = Color.White.copy(alpha = 0.8f),
                textColor = Color.White,
                maxCharacters = Int.MAX_VALUE,
            )
            Divider(
                modifier = Modifier.fillMaxWidth().alpha(0.3f),
                thickness = 0.5.dp,
                color = Color(0xFF898A91),
            )
            // Only images are listed in this card, with their own add icon and limit.
            FormMedias001(
                images = form.images,
                onDeleteMedia = onDeleteImage,
                maxImageCount = maxImageCount,
                onAddMedia = onAddImage,
                placeholderIcon = R.mipmap.ic_add_image
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(color = Color(0xFF191B1D), shape = RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "仅主页可见",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
            )
            // The checked state comes only from form, so the switch moves only after the caller
            // updates form from onToggleVisibleInMainPageOnly.
            Switch(
                checked = form.visibleInMainPageOnly,
                onCheckedChange = onToggleVisibleInMainPageOnly,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color(0xFFFF5700),
                )
            )
        }
    }
}

/**
 * Builds a horizontal media strip with one item per image, followed by an add tile.
 */
@Composable
fun FormMedias001(
    images: List<LocalMedia>,
    onDeleteMedia: (Int) -> Unit,
    maxImageCount: Int,
    onAddMedia: () -> Unit,
    placeholderIcon: Int = R.mipmap.btn_add,
) {
    val context = LocalContext.current
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(
            count = images.size,
            key = null,
            contentType = mediaContentType(images),
            itemContent = mediaItemContent(images, onDeleteMedia, context)
        )
        // The add tile shows while images.size < maxImageCount; with a limit of 8, it appears for
        // 0 to 7 images.
        if (images.size < maxImageCount)
            item {
                AddMediaItem(placeholderIcon = placeholderIcon, onAddMedia = onAddMedia)
            }
    }
}
