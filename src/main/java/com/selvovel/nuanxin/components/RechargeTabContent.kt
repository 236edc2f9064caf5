package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.selvovel.nuanxin.api.RechargeConfig
import com.selvovel.nuanxin.api.RechargeUserInfo
import com.selvovel.nuanxin.api.rechargeConfigList
import com.selvovel.nuanxin.composables.useAsyncValue

/**
 * The wallet's 充值 tab: the recharge options (/api/recharg/list), the first one chosen until the
 * user picks another; the recharge button hands the chosen option's id to [onSelectMoney].
 */
@Composable
fun RechargeTabContent(
    userInfo: RechargeUserInfo?,
    onSelectMoney: (Int) -> Unit,
) {
    val configs = useAsyncValue<List<RechargeConfig>> { rechargeConfigList() }.data.value.result
    var selectedId by remember { mutableStateOf<Int?>(null) }
    val selected = configs?.firstOrNull { it.id == selectedId } ?: configs?.firstOrNull()
    Body(
        user = userInfo,
        configs = configs,
        selectedConfig = selected,
        onSelect = { selectedId = it.id },
        onRecharge = onSelectMoney
    )
}
