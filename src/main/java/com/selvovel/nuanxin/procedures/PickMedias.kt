/*
 * Lets a host activity pick photos or videos from the album or the camera. Each request first
 * passes a permission check: the camera permission for the camera, and media-read permissions for
 * the album. Media that come back as an activity result reach onSuccess. The result launcher is
 * registered at construction, so the object has to be created before the host starts.
 */
package com.selvovel.nuanxin.procedures

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.components.BaseActivity

class PickMedias(host: BaseActivity,
                 val onSuccess: (result: List<LocalMedia>) -> Unit = {})
    : ActivityProcedure(host) {
    // The album and the camera are activities of their own: what they pick comes back as an activity result.
    internal val picked = host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val medias = PictureSelector.obtainSelectorList(result.data)
        // Cancelled picks and empty selections are dropped without calling onSuccess.
        if (result.resultCode == Activity.RESULT_OK && medias.isNotEmpty()) onSuccess(medias)
    }

    override fun run(data: Bundle?) {
        data ?: return
        // A bundle without "from" reads 0, which is PICK_FROM_CAMERA, so it goes to the camera
        // check.
        val from = data.getInt("from")
        if (from == PICK_FROM_CAMERA) {
            checkUseCamera.run(data, "该功能需要使用您设备上的摄像头来完成拍照或录像，便于您发布带有图片和视频内容的动态内容。")
        } else {
            checkReadStorage.run(data, "该功能需要访问您设备上的照片和视频，便于您发布带有图片和视频内容的动态内容。")
        }
    }

    private val checkReadStorage = CheckPermissions(host,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
        ReadStoragePermissionResult(host, this))
    private val checkUseCamera = CheckPermissions(host, arrayOf(Manifest.permission.CAMERA),
        CameraPermissionResult(host, this))

    fun fromAlbum(maxCount: Int = 9) {
        run(Bundle().also {
            it.putInt("from", PICK_FROM_ALBUM)
            it.putInt(EXTRA_MAX_COUNT, maxCount)
        })
    }

    fun fromCamera() {
        run(Bundle().also { it.putInt("from", PICK_FROM_CAMERA) })
    }

    companion object {
        const val PICK_FROM_CAMERA = 0
        const val PICK_FROM_ALBUM = 1
    }
}
