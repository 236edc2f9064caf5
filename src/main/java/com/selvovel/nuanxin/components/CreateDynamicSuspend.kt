package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.theFuckingPath
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.base.Upload

suspend fun MainActivity.createDynamicSuspend(
    params: Pair<CreateDynamicForm, () -> Unit>
): Result<Boolean> = try {
    // Only the form is needed here; the finish callback goes to the success handler.
    val (form) = params
    // Media picked from the device (id > 0) is uploaded first; anything else already has a usable path
    // The album picker returns any media, so a video may sit in images; each goes by its own type.
    val (videoMedias, imageMedias) = (form.images + form.videos).partition { it.mimeType.startsWith("video") }
    val images = imageMedias.map {
        // getOrThrow stops at the first failed upload and skips creating the post.
        if (it.id > 0L) Upload.uploadImage(this, theFuckingPath(it)).getOrThrow() else it.availablePath
    }
    val videos = videoMedias.map {
        if (it.id > 0L) Upload.uploadVideo(this, theFuckingPath(it)).getOrThrow() else it.availablePath
    }
    // Type 2 when the post carries videos, 1 otherwise
    createDynamic(form.content.text, images + videos, childSceneId = form.childSceneId, type = if (videos.isEmpty()) 1 else 2)
} catch (throwable: Exception) {
    Result.failure(throwable)
}

/** The request of MainActivity.opCreateDynamic: uploads the form's media, then posts it. */
fun createDynamicRequest(activity: MainActivity): suspend (Pair<CreateDynamicForm, () -> Unit>) -> Result<Boolean> =
    { activity.createDynamicSuspend(it) }
