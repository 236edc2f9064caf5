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
    val images = form.images.map {
        // getOrThrow stops at the first failed upload and skips creating the post.
        if (it.id > 0L) Upload.uploadImage(this, theFuckingPath(it)).getOrThrow() else it.availablePath
    }
    val videos = form.videos.map {
        if (it.id > 0L) Upload.uploadVideo(this, theFuckingPath(it)).getOrThrow() else it.availablePath
    }
    // Type 2 when the post carries videos, 1 otherwise
    createDynamic(form.content.text, images, type = if (videos.isEmpty()) 1 else 2)
} catch (throwable: Exception) {
    Result.failure(throwable)
}
