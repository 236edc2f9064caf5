/*
 * Closes the keyboard, then gates image sending on a per-package rule chosen by
 * activity.packageName, checking VIP level, gender or friendship. A failed gate shows a dialog or
 * toast and returns. Unlisted packages go straight to the picker.
 */
package com.selvovel.nuanxin.components

import android.os.Bundle

import com.hjq.toast.Toaster

/**
 * 发送图片
 */
class PickImageAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.closeKeyboard()
        // Each blocking branch returns early; a branch whose check passes falls through to
        // pickImage.
        when (activity.packageName) {
            "com.selvovel.app326" -> {
                // A null gender counts as not male, so a user with null gender and vipLevel 0
                // still reaches the picker.
                val isMale = activity.loginInfo.value.gender?.let { gender -> gender == 1 } ?: false
                if (isMale && activity.vipLevel.value < 1) {
                    activity.showDialog { ImageNonVipDialog(activity)(it) }
                    return
                }
            }
            "com.qiqiu.rchz" -> {
                if (activity.vipLevel.value < 1) {
                    activity.showDialog { ImageNonVipDialogSecond(activity)(it) }
                    return
                }
            }
            "com.mivitra.release" -> {
                // Only is_friend == 1 passes; a null targetInfo also shows the toast.
                if (activity.targetInfo.value?.is_friend == 1) {
                } else {
                    Toaster.show("双方不是好友，不支持发送图片哦~~")
                    return
                }
            }
            "app.chat.v3" -> {
                if (activity.vipLevel.value < 2) {
                    activity.showDialog { FeatureNonVipDialog(activity)(it) }
                    return
                }
            }
        }
        // Launches the picker with a Bundle whose "from" is set to 1.
        activity.pickImage.run(Bundle().apply { putInt("from", 1) })
    }
}
