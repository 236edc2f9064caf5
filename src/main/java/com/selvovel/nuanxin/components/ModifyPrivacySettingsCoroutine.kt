/*
 * Sends the edited privacy settings to the server, and acts only when the call yields a non-null
 * result. It then runs the activity's PrivacySettingsUiBlock through Coroutines.ui, puts the new
 * settings into the shared Compose state, and saves a LoginInfo copy holding the message's five
 * switch values through memo.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PrivacySettings
import com.selvovel.nuanxin.api.modifyPrivacySettings
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.memo

fun modifyPrivacySettingsCoroutine(
    message: PrivacySettings,
    activity: PrivacySettingsActivity,
    privacySettings: MutableState<PrivacySettings>,
    loginInfo: MutableState<LoginInfo>
) {
    // A failed request and a null result both skip the whole block, so no state or saved LoginInfo
    // changes.
    val result = modifyPrivacySettings(message).getOrNull()
    if (result != null) {
        Coroutines.ui {
            activity.PrivacySettingsUiBlock()
        }

        privacySettings.value = message

        memo(
            activity, LoginInfo::class.java,
            loginInfo.value.copy(
                newmsg_switch = message.newmsg_switch,
                yincang_weizhi_switch = message.yincang_weizhi_switch,
                yincang_sendgift_switch = message.yincang_sendgift_switch,
                yinshen_moshi = message.yinshen_moshi,
                is_open_msg_tuisong_voice = message.is_open_msg_tuisong_voice
            )
        )
    }
}
