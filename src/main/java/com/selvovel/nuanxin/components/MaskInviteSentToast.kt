/*
 * Callback that shows a fixed toast, ignoring both the success flag and the invite id.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster

/** 揭面邀请发送成功后的提示 */
internal object MaskInviteSentToast : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, inviteId: String) {
        Toaster.show("揭面邀请已发送")
    }
}
