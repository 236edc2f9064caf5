package com.selvovel.nuanxin.procedures

import android.net.Uri
import android.os.Bundle

import com.luck.picture.lib.config.SelectMimeType
import com.selvovel.nuanxin.components.BaseActivity

/**
 * Picks images, several from the album or one from the camera, and gives their uris to the
 * callback of the call, or to [onSuccess] when the call has none.
 */
class PickImages(activity: BaseActivity, val onSuccess: (List<Uri>) -> Unit = {}) : ActivityProcedure(activity) {
    private var pending: ((List<Uri>) -> Unit)? = null
    private val medias = PickMedias(activity) { picked ->
        val callback = pending ?: onSuccess
        pending = null
        callback(picked.map { it.toUri() })
    }

    override fun run(data: Bundle?) {
        medias.run(Bundle(data ?: Bundle()).apply { putInt(EXTRA_MIME_TYPE, SelectMimeType.ofImage()) })
    }

    fun fromAlbum(maxCount: Int = 9, onPicked: ((List<Uri>) -> Unit)? = null) {
        pending = onPicked
        run(Bundle().apply {
            putInt("from", PickMedias.PICK_FROM_ALBUM)
            putInt(EXTRA_MAX_COUNT, maxCount)
        })
    }

    fun fromCamera(onPicked: ((List<Uri>) -> Unit)? = null) {
        pending = onPicked
        run(Bundle().apply { putInt("from", PickMedias.PICK_FROM_CAMERA) })
    }
}
