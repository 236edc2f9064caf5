/*
 * Draws the speaker control as an icon above a white one-line label. Both the icon and the label
 * are chosen from the ringtone flag, which is fixed when the instance is built.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

class AvCallRingtoneIcon(private val ringtone:Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The flag picks the icon: true gives the on icon and false gives the off icon.
        val icon = if (ringtone) {
            R.mipmap.ic_call_ringtone_on
        } else {
            R.mipmap.ic_call_ringtone_off
        }
        VerticalCompoundText(
            icon = icon
        ) {
            // A long label is cut to one line with an ellipsis instead of wrapping beneath the
            // icon.
            Text(
                text = "扬声器已${if (ringtone) "关" else "开"}",
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
