/*
 * Lays out one labelled integer slider. The label and the value sit in fixed-width slots and the
 * slider takes the remaining width, reporting each drag as a whole number that the caller must
 * feed back as value.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/** One beauty level of a settings sheet: its label, a slider over 0..[max] and the value. */
@Composable
fun BeautyLevelSlider(label: String, value: Int, max: Int, onChange: (Int) -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.width(64.dp), color = Color.White, fontSize = 13.sp)
        // The slider works in floats over 0..max and onValueChange rounds them, so dragging to 4.6
        // reports 5. The thumb only moves when the caller passes the new value back in.
        Slider(
            value = value.toFloat(),
            onValueChange = { onChange(it.roundToInt()) },
            modifier = Modifier.weight(1f),
            valueRange = 0f..max.toFloat(),
            colors = SliderDefaults.colors(thumbColor = Color(0xFFFF5700), activeTrackColor = Color(0xFFFF5700)),
        )
        // The fixed 32dp width keeps the slider's length steady as the number grows, for example
        // from 9 to 10.
        Text("$value", Modifier.width(32.dp), color = Color.White, fontSize = 13.sp)
    }
}
