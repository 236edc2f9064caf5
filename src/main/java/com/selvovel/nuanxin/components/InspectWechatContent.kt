/*
 * Composable dialog body for an inspect-WeChat response; each button first hides the dialog by its
 * id and then runs its own action, while dismissal clears the stored response.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvovel.nuanxin.api.InspectWeChatResp
import com.selvovel.nuanxin.utils.hideDialog

internal class InspectWechatContent(
    private val inspectWeChatResp: MutableState<InspectWeChatResp?>,
    private val context: Context,
    private val copyWechat: () -> Unit,
    private val pushUserSetWechat: () -> Unit,
    private val buyWechat: () -> Unit
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(dialogId: Int) {
        // The response must be set before this composes, since a null value here throws.
        val resp = inspectWeChatResp.value!!
        InspectWechatDialog(
            content = resp,
            onCopy = {
                hideDialog(context, dialogId)
                copyWechat()
            },
            onCancel = {
                hideDialog(context, dialogId)
            },
            onGoSet = {
                hideDialog(context, dialogId)
                pushUserSetWechat()
            },
            onBuy = {
                hideDialog(context, dialogId)
                buyWechat()
            },
            onDismiss = remember {
                {
                    // The remembered lambda keeps one instance across recompositions and resets
                    // the shared response to null.
                    inspectWeChatResp.value = null
                }
            }
        )
    }
}
