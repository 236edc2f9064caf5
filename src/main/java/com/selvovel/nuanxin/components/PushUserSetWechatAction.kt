/*
 * Sends the set-WeChat request for the target user, then passes a block to Coroutines.ui that
 * hides the HUD if one is given and reports the result. The request finishes before that block
 * runs, and a refresh is requested only on success.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.pushUserSetWeChat
import com.selvovel.nuanxin.base.Coroutines
import kotlinx.coroutines.CoroutineScope

internal class PushUserSetWechatAction(
    private val target: SocialUser,
    private val hud: HudProvider?,
    private val onRequestRefresh: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = pushUserSetWeChat(target.id)
        Coroutines.ui {
            hud?.hide()
            // When the error has no message, a fixed fallback text is shown instead.
            result.onFailure { error ->
                Toaster.show(error.message ?: "发生未知的错误")
            }.onSuccess {
                Toaster.show("邀请成功")
                onRequestRefresh()
            }
        }
    }
}
