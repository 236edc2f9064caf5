/*
 * Wraps the ringtone icon in a centered, tappable lazy grid cell that passes taps to onRingtone.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

@Composable
fun LazyGridItemScope.RingtoneToggleItem(
    onRingtone: () -> Unit,
    ringtone: Boolean,
) {
    TouchableOpacity(
        contentAlignment = Alignment.Center,
        onClick = remember(onRingtone) { { onRingtone() } },
    ) {
        RingtoneIconItem(ringtone = ringtone)
    }
}
