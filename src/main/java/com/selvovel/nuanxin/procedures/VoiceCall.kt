/*
 * Starts a voice call, as VideoCall does, but it checks only RECORD_AUDIO and passes 1 to
 * CallerActivity.start where VideoCall passes 2.
 */
package com.selvovel.nuanxin.procedures

import android.Manifest
import android.os.Bundle
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.CallerActivity

/** Places a voice call to a user, once the microphone may be used. */
class VoiceCall(host: BaseActivity) : ActivityProcedure(host) {

    private val checkMicrophone = CheckPermissions(host, arrayOf(Manifest.permission.RECORD_AUDIO)) { granted, data ->
        if (granted) {
            // A null bundle, or one without EXTRA_USER_ID, gives user id 0 here.
            CallerActivity.start(host, 1, data?.getInt(EXTRA_USER_ID) ?: 0)
        } else {
            Toaster.show("权限不足，无法发起语音通话")
        }
    }

    override fun run(data: Bundle?) {
        checkMicrophone.run(data, "语音通话需要使用您设备上的麦克风，便于对方听到您的声音。")
    }

    fun run(userId: Int) = run(Bundle().apply { putInt(EXTRA_USER_ID, userId) })

    companion object {
        const val EXTRA_USER_ID = "user_id"
    }
}
