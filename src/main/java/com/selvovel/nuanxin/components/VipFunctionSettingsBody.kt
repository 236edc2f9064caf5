/*
 * Renders six labelled switches in a white rounded card, separated by dividers, followed by space
 * for the navigation bar. Each switch reports a flip as a copy of the given settings with only its
 * own field changed. The caller therefore holds the one source of state and must pass the new
 * value back in for the switch to move.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder

/**
 * The VIP switches of VipFunctionSettingsActivity. A flip hands the whole changed settings to
 * [onChange]; the switches show [settings] as given.
 */
@Composable
internal fun Body(
    modifier: Modifier = Modifier,
    settings: VipFunctionSettings,
    onChange: (VipFunctionSettings) -> Unit,
) {
    Column(modifier) {
        Column(
            Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // Every copy starts from the settings of this composition; a flip changes one field
            // and keeps the other five as they were shown.
            VipFunctionSwitch("隐藏接单数", settings.hideOfferCounter) { onChange(settings.copy(hideOfferCounter = it)) }
            Divider(color = Color(0xFFF2F3F5))
            VipFunctionSwitch("隐藏礼物墙", settings.hideGiftWall) { onChange(settings.copy(hideGiftWall = it)) }
            Divider(color = Color(0xFFF2F3F5))
            VipFunctionSwitch("隐藏排行榜", settings.hideRank) { onChange(settings.copy(hideRank = it)) }
            Divider(color = Color(0xFFF2F3F5))
            VipFunctionSwitch("隐藏守护榜", settings.hideGuardiansRank) { onChange(settings.copy(hideGuardiansRank = it)) }
            Divider(color = Color(0xFFF2F3F5))
            VipFunctionSwitch("隐藏活跃度", settings.hideActivation) { onChange(settings.copy(hideActivation = it)) }
            Divider(color = Color(0xFFF2F3F5))
            VipFunctionSwitch("隐藏充值记录", settings.hideChargeEvent) { onChange(settings.copy(hideChargeEvent = it)) }
        }
        NavigationBarHolder()
    }
}

/**
 * One row: the title takes all the width the switch leaves through weight(1f), so the switch sits
 * at the end.
 */
@Composable
private fun VipFunctionSwitch(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, Modifier.weight(1f), color = Color(0xFF1D2129), fontSize = 15.sp)
        // This row keeps no state; checked comes straight from the caller.
        CustomGradientSwitch(checked, onCheckedChange)
    }
}
