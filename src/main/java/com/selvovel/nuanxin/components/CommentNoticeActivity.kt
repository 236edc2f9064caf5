/*
 * Shows a paged list of comment notifications on a full-screen image background. The activity
 * builds a list loader that asks commentNoticeList for 15 records per page and passes it to
 * CommentNoticeActivityContent. That function shares one scroll state between the paging wrapper
 * and the lazy list. Each fetched CommentNoticeRecord is mapped to a CommentNoticeItem, which
 * picks a preview image or text, a scene label and whether the sender is masked. Each item is then
 * drawn as a fixed-height card. Paging requests flow back from PagingList to the loader's loadMore
 * with the current offset.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.commentNoticeList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.api.CommentNoticeRecord
import com.selvovel.nuanxin.composables.V2AsyncListLoader

/**
 * Fills the hooks of BaseActivity: a white back button, a fixed title, an image background and the
 * notification list as page content.
 */
class CommentNoticeActivity : BaseActivity() {
    @Composable
    override fun BackButton() {
        TheBackButton(
            activity = this,
            icon = R.mipmap.chevron_left_white
        )
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(
            text = "回复消息",
            color = Color.White,
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn first and the base page is handed Color.Transparent; the received
        // backgroundColor is ignored, so no opaque colour is passed to the base page.
        Background(R.drawable.main_bg1)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The loader is created with a Unit input and a fixed key. Each page request passes
        // payload.page and a page size of 15 to commentNoticeList.
        CommentNoticeActivityContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            loader = v2UseAsyncListLoader(Unit, key = "CommentNotice.List") { payload ->
                // 15 items per page
                commentNoticeList(payload.page, 15)
            }
        )
    }

    companion object {
        /**
         * Starts the screen from any context with a plain explicit intent, with no extras or
         * flags.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, CommentNoticeActivity::class.java))
        }
    }
}

private const val COMMENT_NOTICE_PAGE_SIZE = 15

@Composable
fun CommentNoticeActivityContent(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<CommentNoticeRecord>
) {
    // One list state is shared by the paging state and the LazyColumn, so both refer to the same
    // scroll position.
    val listState = rememberLazyListState()
    PagingList(
        pagingState = rememberPagingState(listState = listState),
        onLoadMore = { pagingState, offset -> loader.loadMore(offset, pagingState) }
    ) {
        // A null result yields an empty list and no cards. Records are mapped again each time this
        // block recomposes.
        val records = (loader.data.value.result ?: emptyList()).map { it.toCommentNoticeItem() }
        CommentNoticeActivityBody(
            modifier = modifier,
            items = records,
            state = listState
        )
    }
}

@Composable
private fun CommentNoticeActivityBody(
    modifier: Modifier = Modifier,
    items: List<CommentNoticeItem> = mockCommentNoticeItems(),
    state: LazyListState = rememberLazyListState()
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 27.dp),
        state = state
    ) {
        // With key null, items are keyed by position, so any item state follows the index rather
        // than the record.
        items(
            count = items.size,
            key = null
        ) { index ->
            CommentNoticeCard(
                modifier = Modifier.fillMaxWidth(),
                item = items[index]
            )
        }
    }
}

private fun CommentNoticeRecord.toCommentNoticeItem(): CommentNoticeItem {
    // The first non-blank source wins: the video cover, then the first non-blank entry of the
    // images array, then target_images. For example, a blank cover with images ["", "b.jpg"] gives
    // "b.jpg", and all blank sources give null.
    val previewImage = target_video_cover?.takeIf { it.isNotBlank() }
        ?: target_images_arr.orEmpty().firstOrNull { it.isNotBlank() }
        ?: target_images?.takeIf { it.isNotBlank() }
    // The text preview is only shown when there is no image to preview.
    val previewText = target_content?.takeIf { it.isNotBlank() }.takeIf { previewImage == null }
    // Tree-hole comments hide the sender's name and blur the avatar.
    val isHidden = scene == "shudong"
    // The avatar URL is empty when sender info is missing, leaving only the dark grey circle.
    // Masked senders always get the fixed asterisk name; otherwise a missing or blank nickname
    // becomes a fixed placeholder name. A missing comment text becomes an empty message.
    return CommentNoticeItem(
        avatar = from_user_info?.avatar.orEmpty(),
        nickname = if (isHidden) "*****" else from_user_info?.nickname.orEmpty().ifBlank { "已注销用户" },
        message = comment_content.orEmpty(),
        sceneLabel = scene.toSceneLabel(),
        previewText = previewText,
        previewImage = previewImage,
        blurAvatar = isHidden
    )
}

/**
 * Maps the record's scene code to a label; null and any unknown code fall through to the generic
 * comment label.
 */
private fun String?.toSceneLabel(): String {
    return when (this) {
        "manghe" -> "盲盒"
        "dongtai" -> "动态"
        "shudong" -> "树洞"
        else -> "评论"
    }
}

@Composable
internal fun CommentNoticeCard(
    modifier: Modifier = Modifier,
    item: CommentNoticeItem
) {
    // A fixed 88dp row holds the avatar, the text column, the scene pill and the preview, and a
    // thin divider sits under each card.
    Column(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircleImage(item.avatar, 48.dp, item.blurAvatar)
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the text column all the width left after the fixed-size pieces. Long
            // nicknames and messages are therefore cut to one line with an ellipsis instead of
            // pushing the pill and preview off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Text(
                    item.nickname,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    item.message,
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.width(12.dp))
            ScenePill(
                text = item.sceneLabel
            )
            Spacer(Modifier.width(10.dp))
            CommentNoticePreview(
                text = item.previewText,
                image = item.previewImage
            )
        }
        Divider(
            color = Color.White.copy(alpha = 0.1f),
            thickness = 0.5.dp
        )
    }
}

@Composable
private fun ScenePill(text: String) {
    // The pill sizes itself to its text: padding around a single line of small text on a
    // translucent rounded background.
    Box(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.14f), RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.54f),
            fontSize = 10.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun CommentNoticePreview(
    text: String?,
    image: String?
) {
    // An image wins over text, and the mapping already clears the text when an image exists, so
    // both are never shown. With neither, a 64x48 spacer takes the same space as a text preview,
    // so the pill lines up with text-preview rows.
    when {
        image != null -> RoundedImage(image, 48.dp, 8.dp)
        text != null -> {
            // Text previews get a 64x48 dark box, wider than the 48dp square image, and are cut to
            // two lines.
            Box(
                modifier = Modifier
                    .size(64.dp, 48.dp)
                    .background(Color(0xFF15191F), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 7.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = text,
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 11.sp,
                    lineHeight = 15.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        else -> Spacer(Modifier.size(64.dp, 48.dp))
    }
}

@Composable
private fun CircleImage(url: String, size: Dp, blur: Boolean = false) {
    val context = LocalContext.current
    // The request is rebuilt only when the URL or the blur flag changes. Blur adds a Coil
    // BlurTransformation; otherwise no transformations are applied.
    val imageRequest = remember(url, blur) {
        ImageRequest.Builder(context)
            .data(url)
            .transformations(
                if (blur) listOf(BlurTransformation(context, 24f, 2f)) else emptyList()
            )
            .build()
    }
    // RoundedCornerShape(50) means 50 percent corners, which makes a circle. The dark grey
    // background shows wherever the image has not drawn.
    AsyncImage(
        model = imageRequest,
        contentDescription = "",
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(50))
            .background(Color.DarkGray, RoundedCornerShape(50)),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun RoundedImage(url: String, size: Dp, radius: Dp) {
    // Unlike CircleImage, the URL string is passed straight as the model, with no remembered
    // request or transformations.
    AsyncImage(
        model = url,
        contentDescription = "",
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(radius))
            .background(Color.DarkGray, RoundedCornerShape(radius)),
        contentScale = ContentScale.Crop
    )
}

/**
 * Sample items for the body's default parameter and the preview. One is a masked row with a
 * blurred avatar and an image preview; the other has a text preview and no image.
 */
private fun mockCommentNoticeItems() = listOf(
    CommentNoticeItem(
        avatar = "https://images.example/uploads/20260611/9724c91532ffffd8f7704a177b0fa7d5.jpg",
        nickname = "*****",
        message = "你好呀~",
        sceneLabel = "树洞",
        previewText = null,
        previewImage = "https://images.example/uploads/20260612/4af149f465a4b22f71a0c690256a48b0.webp",
        blurAvatar = true
    ),
    CommentNoticeItem(
        avatar = "https://images.example/uploads/20260611/9724c91532ffffd8f7704a177b0fa7d5.jpg",
        nickname = "月亮弯弯",
        message = "你好呀~",
        sceneLabel = "盲盒",
        previewText = "人这一生最重要的，..."
    )
)

/**
 * Renders the list body with the sample items on black at 375x420 dp.
 */
@Preview(showBackground = true, backgroundColor = 0x000000, widthDp = 375, heightDp = 420)
@Composable
private fun PreviewCommentNoticeActivityBody() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        CommentNoticeActivityBody(
            modifier = Modifier.fillMaxSize(),
            items = mockCommentNoticeItems()
        )
    }
}
