package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity

/** The beauty sheet for TRTC's built-in beauty; every change is handed to [onChange] at once. */
@Composable
fun TRTCBeautySettingsDialog(
    modifier: Modifier = Modifier,
    settings: TRTCBeautySettings,
    onChange: (TRTCBeautySettings) -> Unit,
) {
    Column(
        modifier
            .fillMaxWidth()
            .background(Color(0xE6000000), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("美颜", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            listOf("光滑", "自然").forEachIndexed { index, name ->
                TouchableOpacity(onClick = { onChange(settings.copy(style = index)) }) {
                    Text(
                        name,
                        color = if (settings.style == index) Color(0xFFFF5700) else Color.White,
                        fontSize = 14.sp,
                    )
                }
            }
        }
        BeautyLevelSlider("磨皮", settings.beauty, 9) { onChange(settings.copy(beauty = it)) }
        BeautyLevelSlider("美白", settings.whiteness, 9) { onChange(settings.copy(whiteness = it)) }
        BeautyLevelSlider("红润", settings.ruddiness, 9) { onChange(settings.copy(ruddiness = it)) }
        NavigationBarHolder()
    }
}
