/*
 * Draws the ringtone toggle cell: a touchable area whose centred icon follows the ringtone flag
 * and whose click goes through VideoCallingRingtoneAction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

internal class VideoCallingRingtoneItem(
    private val onRingtone: (() -> Unit)?,
    private val ringtone: Boolean
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // remember is keyed only on the callback, so the same action object is reused until that
        // callback changes; the flag is read again on every composition.
        TouchableOpacity(
            onClick = remember(onRingtone) { VideoCallingRingtoneAction(onRingtone) },
            content = { AvCallRingtoneIcon(ringtone)() },
            contentAlignment = Alignment.Center
        )
    }
}
