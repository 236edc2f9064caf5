package com.selvovel.nuanxin.procedures

import android.net.Uri
import android.os.Bundle

import com.luck.picture.lib.config.SelectMimeType
import com.selvovel.nuanxin.components.BaseActivity

/**
 * Picks one image, from the album or the camera as the bundle's "from" says (see PickMedias), and
 * gives [onSuccess] its uri.
 */
class PickImage(host: BaseActivity, val onSuccess: (Uri) -> Unit = {}) : ActivityProcedure(host) {
    private val medias = PickMedias(host) { picked -> picked.firstOrNull()?.let { onSuccess(it.toUri()) } }

    override fun run(data: Bundle?) {
        medias.run(Bundle(data ?: Bundle()).apply {
            putInt(EXTRA_MIME_TYPE, SelectMimeType.ofImage())
            putInt(EXTRA_MAX_COUNT, 1)
        })
    }

    fun fromAlbum() = run(Bundle().apply { putInt("from", PickMedias.PICK_FROM_ALBUM) })

    fun fromCamera() = run(Bundle().apply { putInt("from", PickMedias.PICK_FROM_CAMERA) })
}
