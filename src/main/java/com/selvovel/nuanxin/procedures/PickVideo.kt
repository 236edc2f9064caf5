package com.selvovel.nuanxin.procedures

import android.net.Uri
import android.os.Bundle

import com.luck.picture.lib.config.SelectMimeType
import com.selvovel.nuanxin.components.BaseActivity

/**
 * Picks one video, from the album or the camera as the bundle's "from" says (see PickMedias), and
 * gives its uri to the callback of the call, or to [onSuccess] when the call has none.
 */
class PickVideo(activity: BaseActivity, val onSuccess: (Uri) -> Unit = {}) : ActivityProcedure(activity) {
    private var pending: ((Uri) -> Unit)? = null
    private val medias = PickMedias(activity) { picked ->
        val callback = pending ?: onSuccess
        pending = null
        picked.firstOrNull()?.let { callback(it.toUri()) }
    }

    override fun run(data: Bundle?) {
        medias.run(Bundle(data ?: Bundle()).apply {
            putInt(EXTRA_MIME_TYPE, SelectMimeType.ofVideo())
            putInt(EXTRA_MAX_COUNT, 1)
        })
    }

    fun fromAlbum(onPicked: ((Uri) -> Unit)? = null) {
        pending = onPicked
        run(Bundle().apply { putInt("from", PickMedias.PICK_FROM_ALBUM) })
    }

    fun fromCamera(onPicked: ((Uri) -> Unit)? = null) {
        pending = onPicked
        run(Bundle().apply { putInt("from", PickMedias.PICK_FROM_CAMERA) })
    }
}
