package com.selvovel.nuanxin.procedures

import android.net.Uri
import android.os.Bundle

import com.hjq.toast.Toaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.components.BaseActivity

import java.io.File

/** Bundle key: how many items the album may return (9 when absent). */
internal const val EXTRA_MAX_COUNT = "max"

/** Bundle key: a SelectMimeType value limiting what is picked or captured (all when absent). */
internal const val EXTRA_MIME_TYPE = "mime"

/**
 * Opens the album once reading media is granted, and hands the picked items to [picker].
 */
class ReadStoragePermissionResult(private val host: BaseActivity, private val picker: PickMedias) :
        (Boolean, Bundle?) -> Unit {
    override fun invoke(granted: Boolean, data: Bundle?) {
        if (!granted) {
            Toaster.show("权限不足，无法访问您的相册")
            return
        }
        PictureSelector.create(host)
            .openGallery(data?.getInt(EXTRA_MIME_TYPE, SelectMimeType.ofAll()) ?: SelectMimeType.ofAll())
            .setImageEngine(CoilImageEngine)
            .setMaxSelectNum((data?.getInt(EXTRA_MAX_COUNT, 9) ?: 9).coerceAtLeast(1))
            .isDisplayCamera(false)
            .forResult(picker.picked)
    }
}

/**
 * Opens the camera once it is granted, and hands the photo or video taken to [picker].
 */
class CameraPermissionResult(private val host: BaseActivity, private val picker: PickMedias) :
        (Boolean, Bundle?) -> Unit {
    override fun invoke(granted: Boolean, data: Bundle?) {
        if (!granted) {
            Toaster.show("权限不足，无法使用摄像头")
            return
        }
        PictureSelector.create(host)
            .openCamera(data?.getInt(EXTRA_MIME_TYPE, SelectMimeType.ofAll()) ?: SelectMimeType.ofAll())
            .forResultActivity(picker.picked)
    }
}

/** Where a picked item can be read: a content uri as is, a file path as a file uri. */
internal fun LocalMedia.toUri(): Uri {
    val path = availablePath
    return if (PictureMimeType.isContent(path)) Uri.parse(path) else Uri.fromFile(File(path))
}
