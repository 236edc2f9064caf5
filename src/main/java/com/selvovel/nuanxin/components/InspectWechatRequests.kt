package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.InspectWeChatResp
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.buyWechat
import com.selvovel.nuanxin.api.inspectWechat
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.utils.hideHud

/** Asks what I may see of [user]'s WeChat and shows it through [resp]. */
internal suspend fun inspectWechatRequest(
    user: SocialUser,
    context: Context,
    resp: MutableState<InspectWeChatResp?>,
) = showWechatResult(inspectWechat(user.id), context, resp)

/** Buys [user]'s WeChat id and shows it through [resp]. */
internal suspend fun buyWechatRequest(
    user: SocialUser,
    resp: MutableState<InspectWeChatResp?>,
    context: Context,
) = showWechatResult(buyWechat(user.id), context, resp)

private fun showWechatResult(result: Result<InspectWeChatResp>, context: Context, resp: MutableState<InspectWeChatResp?>) {
    Coroutines.ui {
        hideHud(context)
        result.onSuccess { resp.value = it }.onFailure { Toaster.show(it.message ?: "发生未知的错误") }
    }
}
