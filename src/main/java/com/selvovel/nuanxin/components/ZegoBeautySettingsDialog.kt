/*
 * Draws a dark bottom sheet with a bold title and twenty sliders, one per field of
 * ZegoBeautySettings, inside a scrolling column. The sheet keeps no state of its own. Each slider
 * reads its value from settings. On a change it passes onChange a copy of settings with only that
 * field replaced. The caller must store that copy and compose the sheet again with it, or the
 * slider shows the old value.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import lib.rchz.zego.ZegoBeautySettings

/** The beauty sheet for the Zego engine: a 0-100 slider per level, handed to [onChange] at once. */
@Composable
fun ZegoBeautySettingsDialog(
    modifier: Modifier = Modifier,
    settings: ZegoBeautySettings,
    onChange: (ZegoBeautySettings) -> Unit,
) {
    // Modifier order matters here. The background is drawn before the padding, so the black at
    // alpha 0xE6 of 0xFF (about 90% opaque) also fills the 16 dp margin. The scroll comes after
    // the padding, so the margin stays fixed while the rows scroll. Only the top corners are
    // rounded.
    Column(
        modifier
            .fillMaxWidth()
            .background(Color(0xE6000000), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("美颜", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // Every row passes the same 100. Each row builds its copy from the settings of the last
        // composition, so one row's change reaches another row's copy only after the caller has
        // recomposed with it.
        BeautyLevelSlider("美白", settings.whiten, 100) { onChange(settings.copy(whiten = it)) }
        BeautyLevelSlider("磨皮", settings.smooth, 100) { onChange(settings.copy(smooth = it)) }
        BeautyLevelSlider("红润", settings.rosy, 100) { onChange(settings.copy(rosy = it)) }
        BeautyLevelSlider("锐化", settings.sharpen, 100) { onChange(settings.copy(sharpen = it)) }
        BeautyLevelSlider("清晰", settings.clarity, 100) { onChange(settings.copy(clarity = it)) }
        BeautyLevelSlider("祛痘", settings.acneRemoving, 100) { onChange(settings.copy(acneRemoving = it)) }
        BeautyLevelSlider("去皱", settings.wrinklesRemoving, 100) { onChange(settings.copy(wrinklesRemoving = it)) }
        BeautyLevelSlider("黑眼圈", settings.darkCirclesRemoving, 100) { onChange(settings.copy(darkCirclesRemoving = it)) }
        BeautyLevelSlider("亮眼", settings.eyesBrightening, 100) { onChange(settings.copy(eyesBrightening = it)) }
        BeautyLevelSlider("白牙", settings.teethWhitening, 100) { onChange(settings.copy(teethWhitening = it)) }
        BeautyLevelSlider("瘦脸", settings.faceLifting, 100) { onChange(settings.copy(faceLifting = it)) }
        BeautyLevelSlider("大眼", settings.bigEye, 100) { onChange(settings.copy(bigEye = it)) }
        BeautyLevelSlider("瘦颧骨", settings.cheekboneSlimming, 100) { onChange(settings.copy(cheekboneSlimming = it)) }
        BeautyLevelSlider("瘦下颌", settings.mandibleSlimming, 100) { onChange(settings.copy(mandibleSlimming = it)) }
        BeautyLevelSlider("短脸", settings.faceShortening, 100) { onChange(settings.copy(faceShortening = it)) }
        BeautyLevelSlider("额头", settings.foreheadShortening, 100) { onChange(settings.copy(foreheadShortening = it)) }
        BeautyLevelSlider("下巴", settings.longChin, 100) { onChange(settings.copy(longChin = it)) }
        BeautyLevelSlider("长鼻", settings.noseLengthening, 100) { onChange(settings.copy(noseLengthening = it)) }
        BeautyLevelSlider("瘦鼻", settings.noseNarrowing, 100) { onChange(settings.copy(noseNarrowing = it)) }
        BeautyLevelSlider("小嘴", settings.smallMouth, 100) { onChange(settings.copy(smallMouth = it)) }
        NavigationBarHolder()
    }
}
