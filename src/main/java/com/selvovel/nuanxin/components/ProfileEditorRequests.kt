package com.selvovel.nuanxin.components

import android.content.Context
import android.net.Uri
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.addPersonImage
import com.selvovel.nuanxin.api.addPersonVideo
import com.selvovel.nuanxin.api.removePersonImage
import com.selvovel.nuanxin.api.removePersonVideo
import com.selvovel.nuanxin.base.Upload

// The profile editor's album and voice requests (ProfileEditorActivity). Adding uploads the file
// first; the album calls answer with the whole album.

internal fun Context.addImage(image: Uri): Result<List<PersonImage>> =
    Upload.uploadImage(this, image).mapCatching { addPersonImage(it).getOrThrow() }

internal fun Context.addVideo(video: Uri): Result<List<PersonVideo>> =
    Upload.uploadVideo(this, video).mapCatching { addPersonVideo(it).getOrThrow() }

internal fun deleteImage(image: PersonImage): Result<Boolean> = removePersonImage(image.id).map { true }

internal fun deleteVideo(video: PersonVideo): Result<Boolean> = removePersonVideo(video.id).map { true }

/** Uploads a recorded voice signature and gives its stored path. */
internal fun Context.addVoice(audio: Audio): Result<String> =
    Upload.uploadVoice(this, audio.path, audio.suffix)

internal fun Context.uploadAvatarFile(avatar: Uri): Result<String> = Upload.uploadImage(this, avatar)
