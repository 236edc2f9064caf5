/*
 * Renders the ringtone state as an icon plus its status text through VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

@Composable
fun RingtoneIconItem(ringtone: Boolean) {
    // True picks the on icon, false picks the off icon.
    val icon =
        if (ringtone) R.mipmap.ic_call_ringtone_on else R.mipmap.ic_call_ringtone_off

    VerticalCompoundText(icon = icon) {
        SpeakerStatusText(ringtone = ringtone)
    }
}
