/*
 * Lets the user write a post, attach images and videos from the album, then upload local media and
 * submit it. Every UI callback replaces the single createDynamicForm state with a modified copy,
 * so Compose re-reads the form and redraws Body after each edit. Confirm hands the current form to
 * opCreateDynamic. It uploads the media and calls createDynamic. On success it bumps a shared
 * modification counter, shows a toast and closes the screen.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.theFuckingPath
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.procedures.PickMedias

class CreateTreeHoleActivity : BaseActivity() {
    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
    }

    /**
     * Single source of truth for the screen; edits always assign a new copy instead of mutating
     * it, because the state only notices assignment and the lists inside are read-only.
     */
    private val createDynamicForm = mutableStateOf(
        CreateDynamicForm(
            content = TextFieldValue(""),
            images = emptyList(),
            videos = emptyList(),
            visibleInMainPageOnly = false
        )
    )

    /**
     * Picked items are appended, so repeated picks accumulate with no duplicate filtering; for
     * example, two images held plus three picked gives five.
     */
    private val pickDynamicFormImages = PickMedias(
        this
    ) { data ->
        createDynamicForm.value = createDynamicForm.value.copy(
            images = createDynamicForm.value.images.toMutableList().apply { addAll(data) })
    }

    /**
     * Same append logic as the image picker but into videos; nothing here checks media type, which
     * is why submission re-sorts all items by MIME type.
     */
    private val pickDynamicFormVideos = PickMedias(
        this
    ) { data ->
        createDynamicForm.value = createDynamicForm.value.copy(
            videos = createDynamicForm.value.videos.toMutableList().apply { addAll(data) })
    }

    /**
     * Built on first access, which is the first confirm click; the form passed to call() is an
     * immutable snapshot, so edits made during submission do not change what is sent.
     */
    private val opCreateDynamic by lazy {
        AsyncOperation(
            this,
            false,
            { form: CreateDynamicForm ->
                try {
                    // Media already on the server (id <= 0) keep their path; local media get uploaded.
                    // Either picker may return any media, so each item goes by its own type.
                    val (videoMedias, imageMedias) =
                        (form.images + form.videos).partition { it.mimeType.startsWith("video") }
                    // Uploads run one after another; getOrThrow turns the first failed upload into
                    // an exception caught below, and the remaining items are not uploaded.
                    val images: MutableList<String> = imageMedias.map {
                        if (it.id > 0) {
                            Upload.uploadImage(this, theFuckingPath(it)).getOrThrow()
                        } else {
                            it.availablePath
                        }
                    }.toMutableList()

                    val videos: MutableList<String> = videoMedias.map {
                        if (it.id > 0) {
                            Upload.uploadVideo(this, theFuckingPath(it)).getOrThrow()
                        } else {
                            it.availablePath
                        }
                    }.toMutableList()

                    // Images always come before videos in medias, whatever the pick order; type is
                    // 2 when any video is present and 1 otherwise, so three images and one video
                    // gives type 2.
                    val result = createDynamic(
                        content = form.content.text,
                        medias = images + videos,
                        scene = 2,
                        childSceneId = form.childSceneId,
                        type = if(videos.isNotEmpty()) 2 else 1
                    )
                    result
                } catch (e: Exception) {
                    // Any exception, including an upload failure, is returned to AsyncOperation as
                    // a failed Result instead of propagating.
                    Result.failure(e)
                }
            },
            null,
            { _, _ ->
                AppState.latestDynamicModifications.intValue++
                Toaster.show("发布成功")
                // Runs after the shared counter is incremented, so code reading AppState can see
                // that a new post exists.
                finish()
            }
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)

        // Delete callbacks remove by position from a copied list, so the index must be inside the
        // current list or removeAt throws.
        Body(
            createDynamicForm = createDynamicForm.value,
            pickLocalMediaLaunch = { pickDynamicFormImages.fromAlbum() },
            pickLocalVideoLaunch = { pickDynamicFormVideos.fromAlbum() },
            deleteImage = { index: Int ->
                val list = createDynamicForm.value.images.toMutableList()
                list.removeAt(index)
                createDynamicForm.value = createDynamicForm.value.copy(images = list)
            },
            deleteVideo = { index: Int ->
                val list = createDynamicForm.value.videos.toMutableList()
                list.removeAt(index)
                createDynamicForm.value = createDynamicForm.value.copy(videos = list)
            } ,
            onContentChange = {
                createDynamicForm.value = createDynamicForm.value.copy(content = it)
            },
            handleChildSceneChoose = {
                createDynamicForm.value = createDynamicForm.value.copy(childSceneId = it)
            },
            onConfirmClicked = { opCreateDynamic.call(createDynamicForm.value) },
            onCancelClicked = { finish() }
        )
    }

    companion object {
        /**
         * The intent carries no extras, so each launch starts from the empty form set up in the
         * field initializer.
         */
        fun forward(context: Context) {
            Intent(context, CreateTreeHoleActivity::class.java).let { intent ->
                context.startActivity(intent)
            }
        }
    }
}
