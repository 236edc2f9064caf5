package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.VipIndexUserInfo
import com.selvovel.nuanxin.api.VipOrderData
import com.selvovel.nuanxin.api.vipConfigList
import com.selvovel.nuanxin.api.vipIndex
import com.selvovel.nuanxin.api.vipSubmit
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue

class VipCenterActivity : BaseActivity() {
    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn first and the base page is made transparent so it shows through.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val user = remember { mutableStateOf(useMemo(this, LoginInfo::class.java)) }
        val indexAsync = useAsyncValue { vipIndex() }
        val configAsync = useAsyncValue { vipConfigList() }

        val vipIndexResult = indexAsync.data.value.result
        // Prefer the server's VIP user info, then the cached login with both trailing long fields
        // zeroed, and finally a placeholder with id 0, so Body always receives a non-null user.
        val userInfo = vipIndexResult?.userInfo
            ?: user.value?.let { u ->
                VipIndexUserInfo(
                    u.id,
                    u.nickname ?: "用户",
                    u.avatar ?: "",
                    u.level,
                    0L,
                    0L,
                )
            }
            ?: VipIndexUserInfo(0, "用户", "", 0, 0L, 0L)

        val selectedMoneyId = remember { mutableStateOf<Int?>(null) }
        val payingOrder = remember { mutableStateOf<VipOrderData?>(null) }

        // Select the first price option whenever the config list changes
        LaunchedEffect(configAsync.data.value.result) {
            val configs = configAsync.data.value.result ?: emptyList()
            // Only the first config group counts, and the selection becomes null when there are no
            // groups or no price options.
            selectedMoneyId.value = configs.firstOrNull()?.moneyConfigs?.firstOrNull()?.id
        }

        Body(
            userInfo,
            configAsync.data.value.result?.firstOrNull()?.moneyConfigs ?: emptyList(),
            selectedMoneyId.value,
            { selectedMoneyId.value = it.id },
            { payType ->
                val moneyConfigId = selectedMoneyId.value ?: return@Body
                // hideHud runs after either branch, so the HUD is dismissed whether or not an
                // order came back.
                showHud()
                Coroutines.io {
                    val resp = vipSubmit(moneyConfigId)
                    // A failed call and a successful call with no order both end in the "下单失败"
                    // toast.
                    val order = resp.getOrNull()
                    order?.let { Coroutines.ui { payingOrder.value = order } }
                        ?: Coroutines.ui {
                            Toaster.show("下单失败")
                        }
                    hideHud()
                }
            },
        )

        if (payingOrder.value != null) {
            TheBottomSheet(onDismiss = { payingOrder.value = null }) {
                val order = payingOrder.value!!
                // A money string that does not parse, such as "abc", becomes 0f; "68.00" gives
                // 68.0.
                val amount = order.money.toFloatOrNull() ?: 0f
                // The sheet closes after dispatch even for an unrecognised payType, which starts
                // no payment.
                CashierDialog(
                    amount = amount,
                    type = "vip",
                    orderNo = order.orderNo,
                    onCheckout = { type, orderNo, payType ->
                        when (payType) {
                            "aliapp" -> alipay(this, type, orderNo, ::onVipPaid)
                            "hema_wxmini" -> hmPay(this, type, orderNo, ::onVipPaid)
                            "wxmini" -> wxminiPay(this, type, orderNo, ::onVipPaid)
                            "wxapp" -> wechatPay(this, type, orderNo, ::onVipPaid)
                        }
                        payingOrder.value = null
                    },
                )
            }
        }
    }

    fun onVipPaid(type: String) {
        Toaster.show("开通成功！")
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /** The VIP privacy switches (VipFunctionSettingsActivity). */
    @Composable
    override fun TopBarActions() {
        TextButton(onClick = { VipFunctionSettingsActivity.forward(this) }, content = VipFunctionSettingsText)
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, VipCenterActivity::class.java))
        }
    }
}
