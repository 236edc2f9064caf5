/*
 * Builds the uninstall-mask more-action entry by passing its mipmap icon and publicUnmaskLabel to
 * VerticalCompoundText as content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val uninstallMaskAction: @Composable () -> Unit = {
    VerticalCompoundText(
        icon = R.mipmap.ic_chat_more_action_uninstall_mask, content = publicUnmaskLabel)
}
