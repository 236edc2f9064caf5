/*
 * The recharge page's body holds no state of its own: the caller owns the selected option and
 * performs the recharge. The balance card and the option grid scroll together, while the recharge
 * button and the navigation-bar spacer stay fixed below them. A null user shows a balance of "0",
 * and null configs give an empty grid. The button stays disabled until an option is picked.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.RechargeConfig
import com.selvovel.nuanxin.api.RechargeUserInfo

/**
 * The recharge page: the balance, the recharge options three to a row and the recharge button,
 * which hands the chosen option's id to [onRecharge].
 */
@Composable
internal fun Body(
    user: RechargeUserInfo?,
    configs: List<RechargeConfig>?,
    selectedConfig: RechargeConfig?,
    onSelect: (RechargeConfig) -> Unit,
    onRecharge: (Int) -> Unit,
) {
    // The inner column takes weight(1f) and scrolls, which keeps the button pinned at the bottom
    // however many options there are.
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            VSpacer(16.dp)
            // A null user or a null score shows "0".
            BalanceCard(title = "我的钻石", value = user?.score ?: "0")
            VSpacer(24.dp)
            Text(text = "充值金额", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            VSpacer(12.dp)
            // chunked(3) splits the options into rows; e.g. 7 configs give rows of 3, 3 and 1.
            configs.orEmpty().chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // An option counts as selected by id. When nothing is selected, the null id
                    // matches no card.
                    row.forEach { config ->
                        RechargeConfigCard(
                            modifier = Modifier.weight(1f),
                            config = config,
                            selected = config.id == selectedConfig?.id,
                            onClick = { onSelect(config) }
                        )
                    }
                    // Spacers of equal weight fill the missing slots, so the cards in a short last
                    // row keep the width of a third. For example, a single card is followed by 2
                    // spacers.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
            // The button is disabled without a selection, and onClick also checks for null before
            // passing the id.
            Button001(
                enable = selectedConfig != null,
                onClick = { selectedConfig?.let { onRecharge(it.id) } },
                content = ComposableSingletons_WalletActivity.`lambda-2`
            )
        }
        // Keeps the button above the system navigation bar.
        NavigationBarHolder()
    }
}

/** A title over a large number, on a translucent card. */
@Composable
internal fun BalanceCard(title: String, value: String) {
    // The background is applied before the padding, so the translucent fill covers the 20dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x1AFFFFFF), RoundedCornerShape(12.dp))
            .padding(20.dp)
    ) {
        Text(text = title, color = Color(0x99FFFFFF), fontSize = 14.sp)
        VSpacer(8.dp)
        Text(text = value, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun RechargeConfigCard(
    modifier: Modifier,
    config: RechargeConfig,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The same shape serves the background and the border so that their corners line up.
    val shape = RoundedCornerShape(12.dp)
    TouchableOpacity(modifier = modifier, onClick = onClick) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (selected) Color(0x33FF5700) else Color(0x1AFFFFFF), shape)
                .border(1.dp, if (selected) Color(0xFFFF5700) else Color.Transparent, shape)
                .padding(vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 首充 label appears only when isShouchong is exactly 1.
            if (config.isShouchong == 1) {
                Text(text = "首充", color = Color(0xFFFFB800), fontSize = 10.sp)
            }
            // A null score shows as 0钻石.
            Text(
                text = "${config.score ?: "0"}钻石",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(4.dp)
            Text(text = "¥${config.money ?: "0"}", color = Color(0x99FFFFFF), fontSize = 12.sp)
            // The bonus is a string that is parsed only for the check: "50" shows 赠送50, while
            // null, "0" or a non-number hides the line. The raw string is what gets displayed.
            val bonus = config.zengsongScore?.toFloatOrNull() ?: 0f
            if (bonus > 0f) {
                VSpacer(4.dp)
                Text(text = "赠送${config.zengsongScore}", color = Color(0xFFFFB800), fontSize = 11.sp)
            }
        }
    }
}
