/*
 * Runs the recharge screen: it loads the user's recharge index and the list of recharge configs,
 * lets the user pick one, and submits it as a recharge order. The returned order is stored in
 * cashierDialogProps, which shows a cashier bottom sheet. That sheet hands the order number to a
 * payment routine chosen by pay method. On payment success, onRechargePaid clears the sheet and
 * bumps rechargeRefreshKey so the index and its user info load again.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.RechargeConfig
import com.selvovel.nuanxin.api.RechargeOrderData
import com.selvovel.nuanxin.api.rechargeConfigList
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue

class RechargeActivity : BaseActivity() {
    /**
     * A non-null order shows the cashier sheet. It is set only by a successful submit, and cleared
     * on dismiss, after checkout and after payment success.
     */
    private var cashierDialogProps by mutableStateOf<RechargeOrderData?>(null)

    // Changing this key reloads the recharge index data
    private var rechargeRefreshKey by mutableIntStateOf(0)

    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn first, then the base page with a transparent color; the
        // backgroundColor parameter is ignored.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Only the index call is keyed on rechargeRefreshKey; the config list call passes no key.
        val index = useAsyncValue(rechargeRefreshKey) { rechargeIndex() }
        val configs = useAsyncValue<List<RechargeConfig>> { rechargeConfigList() }
        val selectedConfigId = remember { mutableStateOf<Int?>(null) }
        val user = index.data.value.result?.userInfo
        val configList = configs.data.value.result

        // Preselect the first config when nothing is selected yet
        LaunchedEffect(configList) {
            // Only fills an empty selection, so a choice the user already made survives a new
            // configList. An empty or missing list leaves it null.
            if (selectedConfigId.value == null) {
                selectedConfigId.value = configList?.firstOrNull()?.id
            }
        }

        // The stored id is resolved against the current list; if no config has that id,
        // selectedConfig is null.
        val selectedConfig = selectedConfigId.value?.let { id ->
            configList?.firstOrNull { it.id == id }
        }

        Body(
            user = user,
            configs = configList,
            selectedConfig = selectedConfig,
            onSelect = { selectedConfigId.value = it.id },
            onRecharge = { configId ->
                showHud()
                Coroutines.io {
                    // A failed or null submit result falls to the elvis branch. Both branches hide
                    // the HUD on the UI thread before showing the sheet or a toast.
                    rechargeSubmit(configId).getOrNull()?.let { rechargeOrder ->
                        Coroutines.ui {
                            hideHud()
                            // Setting this makes the check below true, so the cashier sheet opens
                            // on the next recomposition.
                            cashierDialogProps = rechargeOrder
                        }
                    } ?: Coroutines.ui {
                        hideHud()
                        Toaster.show("下单失败")
                    }
                }
            }
        )

        if (cashierDialogProps != null) {
            TheBottomSheet(onDismiss = { cashierDialogProps = null }) {
                val rechargeOrder = cashierDialogProps!!
                // The money string is parsed leniently: "12.50" gives 12.5f, while null or
                // unparseable text gives 0f. A missing order number becomes an empty string.
                CashierDialog(
                    amount = rechargeOrder.money?.toFloatOrNull() ?: 0f,
                    type = "recharg",
                    orderNo = rechargeOrder.orderNo.orEmpty(),
                    onCheckout = { _, orderNumber, payMethod ->
                        when (payMethod) {
                            "wxmini" -> wxminiPay(this@RechargeActivity, "recharg", orderNumber, ::onRechargePaid)
                            "hema_wxmini" -> hmPay(this@RechargeActivity, "recharg", orderNumber, ::onRechargePaid)
                            "wxapp" -> wechatPay(this@RechargeActivity, "recharg", orderNumber, ::onRechargePaid)
                            "aliapp" -> alipay(this@RechargeActivity, "recharg", orderNumber, ::onRechargePaid)
                        }
                        cashierDialogProps = null
                    },
                )
            }
        }
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle(text = "充值", color = Color.White)

    @Composable
    override fun TopBarActions() = TextButton(onClick = { BillActivity.forward(this@RechargeActivity) }) {
        Text(text = "明细", color = Color.White, fontSize = 14.sp)
    }

    @Composable
    override fun BackButton(): Unit = TheBackButton(
        activity = this@RechargeActivity,
        icon = R.mipmap.chevron_left_white,
    )

    /**
     * Passed as the success callback to each payment routine above. It closes the sheet and
     * increments the key that reloads the recharge index.
     */
    private fun onRechargePaid(selectedPaymentMethod: String) {
        Toaster.show("充值成功")
        cashierDialogProps = null
        rechargeRefreshKey += 1
    }

    companion object {
        /**
         * Starts the screen from any context with no extras; the page loads its own data.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }
    }
}
