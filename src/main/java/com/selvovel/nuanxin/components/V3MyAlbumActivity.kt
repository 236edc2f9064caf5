/*
 * Holds the photo and video lists, the chosen tab and the item awaiting deletion as Compose state
 * on the activity. The content first loads both lists on the IO dispatcher, then writes them back
 * on the UI side. Adding goes picker, then the add operation, which replaces the whole list with
 * the server's result. Deleting goes delete mark, then toBeDeleted, then the confirm dialog, then
 * the delete operation, which drops the item locally. One grid serves both tabs; the tab only
 * decides which list it shows.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.api.userVideos
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.procedures.PickImage
import com.selvovel.nuanxin.procedures.PickVideo

/**
 * 我的相册: my album photos and videos, one tab each, opened on the tab [forward] is given (0 photos,
 * 1 videos). The first cell adds one from the album (uploaded, then pending review); each item has
 * a delete mark and opens in the media preview.
 */
class V3MyAlbumActivity : BaseActivity() {

    /**
     * Lazy because the intent is read on first use, not at construction. A missing extra opens the
     * photos tab.
     */
    private val tab by lazy { mutableIntStateOf(intent.getIntExtra(EXTRA_TYPE, TYPE_IMAGES)) }
    /**
     * Both lists start empty and are filled by load or by the add and delete operations.
     */
    private val images = mutableStateOf<List<PersonImage>>(emptyList())
    private val videos = mutableStateOf<List<PersonVideo>>(emptyList())
    /**
     * Holds the PersonImage or PersonVideo whose delete mark was tapped. Null means no dialog.
     */
    private val toBeDeleted = mutableStateOf<Any?>(null)

    /**
     * On success the returned list replaces the photos, so the new upload appears as the server
     * lists it.
     */
    private val opAddImage by lazy {
        AsyncOperation<Uri, List<PersonImage>>(this, request = { addImage(it) }, onSuccess = { r, _ ->
            images.value = r
            Toaster.show("图片正在审核中")
        })
    }
    /**
     * Like the photo add, the returned list replaces the videos.
     */
    private val opAddVideo by lazy {
        AsyncOperation<Uri, List<PersonVideo>>(this, request = { addVideo(it) }, onSuccess = { r, _ ->
            videos.value = r
            Toaster.show("视频正在审核中")
        })
    }
    /**
     * On success every photo with the deleted item's id is removed from the shown list. The
     * Boolean result itself is not read.
     */
    private val opDeleteImage by lazy {
        AsyncOperation<PersonImage, Boolean>(this, request = { deleteImage(it) }, onSuccess = { _, p ->
            images.value = images.value.filter { it.id != p.id }
        })
    }
    /**
     * Same as the photo delete, keyed on the video's id.
     */
    private val opDeleteVideo by lazy {
        AsyncOperation<PersonVideo, Boolean>(this, request = { deleteVideo(it) }, onSuccess = { _, p ->
            videos.value = videos.value.filter { it.id != p.id }
        })
    }

    /**
     * A picked Uri goes straight to the matching add operation.
     */
    private val pickImage = PickImage(this) { opAddImage.call(it) }
    private val pickVideo = PickVideo(this) { opAddVideo.call(it) }

    /**
     * The two requests run one after the other. A failed one gives null through getOrNull and
     * leaves its list unchanged.
     */
    private fun load() {
        Coroutines.io {
            val loadedImages = userImages().getOrNull()
            val loadedVideos = userVideos().getOrNull()
            // State is written on the UI side, after both requests have finished.
            Coroutines.ui {
                loadedImages?.let { images.value = it }
                loadedVideos?.let { videos.value = it }
            }
        }
    }

    /**
     * Draws the background image first, then the base page with a transparent color so the image
     * shows through.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("我的相册", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The Unit key loads once when the content enters composition.
        LaunchedEffect(Unit) { load() }
        // Remembered so the same Bundle ("from" = 1) is passed to the picker on every tap.
        val fromAlbum = remember { Bundle().apply { putInt("from", 1) } }
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            TheTabRow(
                Modifier.fillMaxWidth(),
                arrayOf("相册", "视频"),
                selectedTabIndex = tab.intValue,
                onSelectTab = { tab.intValue = it },
            )
            // Only tab value 1 shows videos. Any other value shows photos.
            val isVideos = tab.intValue == TYPE_VIDEOS
            // Typed as Any so one grid and one preview path can serve both kinds.
            val items: List<Any> = if (isVideos) videos.value else images.value
            LazyVerticalGrid(
                GridCells.Fixed(3),
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            ) {
                // The add cell is always the first cell, before any media.
                item {
                    Box(
                        Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.1f))
                            .clickable { if (isVideos) pickVideo.run(fromAlbum) else pickImage.run(fromAlbum) },
                        contentAlignment = Alignment.Center
                    ) {
                        MipmapImage(R.mipmap.btn_add)
                    }
                }
                // The index is the position in items, not in the grid. The add cell does not shift
                // it.
                itemsIndexed(items) { index, item ->
                    Box(
                        Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.1f))
                            .clickable {
                                // The preview gets every item's Uri and the tapped position, so
                                // tapping the third photo opens the preview at 2.
                                MediaPreviewActivity.forward(this@V3MyAlbumActivity, index, items.map(::mediaUri))
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // A video with an empty cover URL falls back to its video URL. Photos use
                        // their image URL.
                        AsyncImage(
                            model = if (item is PersonVideo) item.shipin_fengmian_image.ifEmpty { item.video } else mediaUri(item),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        if (item is PersonVideo) {
                            MipmapImage(R.mipmap.ic_video_play)
                        }
                        // Tapping the delete mark only records the item. The dialog below asks
                        // before anything is deleted.
                        MipmapImage(
                            R.mipmap.ic_delete_media,
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp),
                            onClick = { toBeDeleted.value = item }
                        )
                    }
                }
            }
            NavigationBarHolder()
        }
        // Either answer clears toBeDeleted first, so the dialog closes. Only a confirm starts a
        // delete.
        toBeDeleted.value?.let { item ->
            TheAlertDialog(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(8.dp)),
                onDismiss = {
                    toBeDeleted.value = null
                    if (it) {
                        // The item's runtime type picks the photo or video delete operation.
                        when (item) {
                            is PersonImage -> opDeleteImage.call(item)
                            is PersonVideo -> opDeleteVideo.call(item)
                        }
                    }
                },
                onCancel = { toBeDeleted.value = null },
            )
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        const val TYPE_IMAGES = 0
        const val TYPE_VIDEOS = 1

        /**
         * Any other type maps to Uri.EMPTY.
         */
        private fun mediaUri(item: Any): Uri = when (item) {
            is PersonImage -> Uri.parse(item.image)
            is PersonVideo -> Uri.parse(item.video)
            else -> Uri.EMPTY
        }

        /**
         * The type goes into the intent extra that the tab state reads on first use.
         */
        fun forward(context: Context, type: Int) {
            context.startActivity(Intent(context, V3MyAlbumActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
