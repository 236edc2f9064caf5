/*
 * Builds the content of the gift-VIP sheet: a dark panel with rounded top corners, a title, a grid
 * of subscription cards two per row, and a confirm button. The shared selectedVipConfigId state
 * connects the cards and the button. Tapping a card stores its id through selectVipConfig, and
 * each card highlights itself when its id matches. The button's handler is what
 * activity.giftVipClick returns when given the selected-id state and the sheet-visibility state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.VipMoneyConfig

//上礼物页面: 订阅项列表
class ChatActivityPageContent11(
    private val allMoneyConfigs: List<VipMoneyConfig>,
    private val selectedVipConfigId: MutableState<Int?>,
    private val activity: ChatActivity,
    private val showVipGiftSheet: MutableState<Boolean>
) {

    /**
     * The invoke operator lets an instance be composed by calling it directly, as
     * ChatActivityPageContent11(...)().
     */
    @Composable
    operator fun invoke() {
        // The background is applied before the padding, so the 16dp inset falls inside the
        // coloured panel.
        Column(
            Modifier.fillMaxWidth().background(
                color = Color(0xFF191B1D),
                shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
            ).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title overrides the Column's Start alignment and is centred on its own.
            Text(
                "赠送VIP会员",
                Modifier.align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            VSpacer(16.dp)

            // 每行两个
            allMoneyConfigs.chunked(2).forEach { rowItems ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each card has weight 1f, so two cards split the row evenly. isSelected is
                    // read from the shared state on every recomposition.
                    rowItems.forEach { config ->
                        SubscriptionCard(
                            modifier = Modifier.weight(1f),
                            config = config,
                            isSelected = selectedVipConfigId.value == config.id,
                            onClick = remember(config) { selectVipConfig(selectedVipConfigId, config) }
                        )
                    }
                    // 如果这一行只有一个，就补一个空块，保持对齐
                    if (rowItems.size < 2) {
                        // With 5 configs, chunked(2) gives rows of 2, 2 and 1. The last row gets
                        // this weighted empty Box, so its single card takes half the width rather
                        // than the whole row.
                        Box(Modifier.weight(1f)) // 占位空白
                    }
                }
                // This gap follows every row, including the last, so the button sits 12dp below
                // the grid.
                VSpacer(12.dp)
            }

            // giftVipClick is called during composition, and the lambda it returns becomes the
            // onClick.
            TouchableOpacity(
                Modifier.fillMaxWidth()
                    .height(44.dp)
                    .background(
                        color = Color(0xFFFF5700),
                        shape = RoundedCornerShape(50)
                    ),
                contentAlignment = Alignment.Center,
                onClick = activity.giftVipClick(selectedVipConfigId, showVipGiftSheet)
            ) {
                confirmGiftLabel()
            }

            NavigationBarHolder()
        }
    }

}
