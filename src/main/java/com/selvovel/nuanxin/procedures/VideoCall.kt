/*
 * Starts a video call. run hands the bundle and an explanation text to a CheckPermissions for
 * CAMERA and RECORD_AUDIO. Only when both are granted does it open CallerActivity for the bundle's
 * user id; a refusal ends in a toast.
 */
package com.selvovel.nuanxin.procedures

import android.Manifest
import android.os.Bundle
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.CallerActivity

/** Places a video call to a user, once the camera and the microphone may be used. */
class VideoCall(host: BaseActivity) : ActivityProcedure(host) {

    private val checkCameraAndMicrophone = CheckPermissions(
        host,
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    ) { granted, data ->
        if (granted) {
            CallerActivity.start(host, 2, data?.getInt(EXTRA_USER_ID) ?: 0)
        } else {
            Toaster.show("权限不足，无法发起视频通话")
        }
    }

    override fun run(data: Bundle?) {
        checkCameraAndMicrophone.run(data, "视频通话需要使用您设备上的摄像头和麦克风，便于对方看到您、听到您的声音。")
    }

    /**
     * Wraps the id under EXTRA_USER_ID. If the bundle or the key is absent, the callback falls
     * back to user id 0.
     */
    fun run(userId: Int) = run(Bundle().apply { putInt(EXTRA_USER_ID, userId) })

    companion object {
        const val EXTRA_USER_ID = "user_id"
    }
}
