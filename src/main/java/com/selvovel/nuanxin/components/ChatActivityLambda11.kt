/*
 * Builds the adventure-game more-action entry by passing its mipmap icon and the
 * ComposableSingletonsChatActivity10 content lambda to VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val adventureGameAction: @Composable () -> Unit = {
    VerticalCompoundText(
        icon = R.mipmap.ic_chat_more_action_adventure_game, content = ComposableSingletonsChatActivity10)
}
