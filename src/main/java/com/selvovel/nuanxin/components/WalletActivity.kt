/*
 * Builds the wallet screen: a two-page pager with a recharge tab and a withdraw tab, both fed the
 * userInfo from rechargeIndex. Picking an amount on the recharge tab runs rechargeOperation, whose
 * resulting order is stored in cashierDialogProps and shown in a bottom sheet. The payment method
 * chosen there starts a payment call, and its callback reaches onRechargePaid. The withdraw tab
 * submits withdrawals and adds or deletes accounts through the other AsyncOperation fields. Shared
 * Compose state ties these parts together: integer keys are bumped after success to signal that
 * the data should be refreshed.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.RechargeOrderData
import com.selvovel.nuanxin.api.addWithdrawAccount
import com.selvovel.nuanxin.api.deleteWithdrawAccount
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.withdrawSubmit
import com.selvovel.nuanxin.composables.useAsyncValue
import kotlinx.coroutines.launch

class WalletActivity : BaseActivity() {

    /**
     * These two counters are only change signals, and their values carry no meaning.
     * rechargeRefreshKey keys the rechargeIndex load, and withdrawRefreshKey is handed to the
     * withdraw tab as refreshKey.
     */
    private var rechargeRefreshKey by mutableIntStateOf(0)
    private var withdrawRefreshKey by mutableIntStateOf(0)
    /**
     * When this is non-null, the cashier bottom sheet is shown. The success handler of
     * rechargeOperation sets it, and dismissing the sheet, checking out or onRechargePaid clears
     * it.
     */
    private var cashierDialogProps by mutableStateOf<RechargeOrderData?>(null)

    /**
     * Lazy initialisation defers building each operation until its first call, when the activity
     * instance passed as activity already exists.
     */
    private val rechargeOperation by lazy {
        AsyncOperation(
            activity = this,
            request = { moneyId: Int -> rechargeSubmit(moneyId) },
            onError = { Toaster.show("下单失败") },
            onSuccess = { order, _: Int -> cashierDialogProps = order }
        )
    }

    private val withdrawOperation by lazy {
        AsyncOperation(
            activity = this,
            request = { (accountId, money): Pair<Int, Int> -> withdrawSubmit(accountId, money) },
            onError = { Toaster.show("提现失败") },
            onSuccess = { _, _: Pair<Int, Int> -> Toaster.show("提现申请已提交") }
        )
    }

    private val deleteAccountOperation by lazy {
        AsyncOperation(
            activity = this,
            request = { accountId: Int -> deleteWithdrawAccount(accountId) },
            onError = { Toaster.show("删除失败") },
            onSuccess = { _, _: Int ->
                Toaster.show("删除成功")
                withdrawRefreshKey++
            }
        )
    }

    private val addAccountOperation by lazy {
        AsyncOperation(
            activity = this,
            request = { params: AddAccountParams ->
                addWithdrawAccount(params.type, params.bankName, params.bankAccount, params.accountHolder)
            },
            onError = { Toaster.show(it.message ?: "添加失败") },
            onSuccess = { _, _: AddAccountParams ->
                Toaster.show("添加成功")
                withdrawRefreshKey++
            }
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // The background image is drawn first, and super.Page gets Color.Transparent so the image
        // shows through; the backgroundColor argument is not used.
        super.Page(Color.Transparent)
        if (cashierDialogProps != null) {
            TheBottomSheet(
                onDismiss = { cashierDialogProps = null }
            ) {
                val order = cashierDialogProps!!
                // The order carries money as text, so null or unparsable text becomes 0f; a null
                // orderNo becomes an empty string.
                val moneyFloat = order.money?.toFloatOrNull() ?: 0f
                // cashierType selects alipay, wechatPay, wxminiPay or hmPay, each given "recharg"
                // and the order number. Any other value launches nothing. The sheet is closed
                // after the when in every case, so it closes before any payment callback runs.
                CashierDialog(
                    amount = moneyFloat,
                    type = "recharg",
                    orderNo = order.orderNo ?: "",
                    onCheckout = { _, orderNo, cashierType ->
                        when (cashierType) {
                            "aliapp" -> alipay(this@WalletActivity, "recharg", orderNo) { type -> onRechargePaid(type) }
                            "wxapp" -> wechatPay(this@WalletActivity, "recharg", orderNo) { type -> onRechargePaid(type) }
                            "wxmini" -> wxminiPay(this@WalletActivity, "recharg", orderNo) { type -> onRechargePaid(type) }
                            "hema_wxmini" -> hmPay(this@WalletActivity, "recharg", orderNo) { type -> onRechargePaid(type) }
                        }
                        cashierDialogProps = null
                    }
                )
            }
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("钱包", Color.White)
    }

    @Composable
    override fun TopBarActions() {
        TextButton(onClick = { BillActivity.forward(this@WalletActivity) }) {
            Text("账单说明", color = Color.White, fontSize = 14.sp)
        }
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val scope = rememberCoroutineScope()
        // The pager has two pages, matching the two tab labels.
        val pagerState = rememberPagerState(initialPage = 0) { 2 }
        // The index is loaded with rechargeRefreshKey as its key, and onRechargePaid increments
        // that key. While the data is absent, indexData and userInfo are null and both tabs
        // receive null.
        val indexRes = useAsyncValue(rechargeRefreshKey) { rechargeIndex() }
        val indexData = indexRes.data.value.result
        val userInfo = indexData?.userInfo
        // The selected account is kept in the composition through remember rather than in an
        // activity field.
        var selectedAccountId by remember { mutableStateOf<Int?>(null) }

        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // scrollToPage is a suspend function, so tab taps launch it in the composition's
            // scope; it jumps to the page without animation.
            TheTabRow(
                tabs = arrayOf("充值", "提现"),
                selectedTabIndex = pagerState.currentPage,
                onSelectTab = { scope.launch { pagerState.scrollToPage(it) } },
                selectedColor = Color.White,
                unselectedColor = Color.White.copy(alpha = 0.6f),
                backgroundColor = Color.Transparent,
                scrollable = false
            )

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                when (page) {
                    0 -> RechargeTabContent(
                        userInfo = userInfo,
                        onSelectMoney = { rechargeOperation.call(it) }
                    )
                    // Each withdraw-tab callback wraps its arguments for the matching operation;
                    // adding an account packs the four values into AddAccountParams.
                    1 -> WithdrawTabContent(
                        userInfo = userInfo,
                        refreshKey = withdrawRefreshKey,
                        selectedAccountId = selectedAccountId,
                        onSelectAccount = { selectedAccountId = it },
                        onWithdraw = { accountId, money -> withdrawOperation.call(accountId to money) },
                        onDeleteAccount = { deleteAccountOperation.call(it) },
                        onAddAccount = { type, bankName, bankAccount, accountHolder ->
                            addAccountOperation.call(AddAccountParams(type, bankName, bankAccount, accountHolder))
                        }
                    )
                }
            }
        }
    }

    /**
     * This runs from the payment callbacks. It clears the sheet again and increments
     * rechargeRefreshKey so the index data is requested anew.
     */
    private fun onRechargePaid(type: String) {
        Toaster.show("充值成功")
        cashierDialogProps = null
        rechargeRefreshKey++
    }

    companion object {
        /**
         * Starts WalletActivity from the given context with a plain explicit intent and no extras.
         */
        fun forward(context: Context) {
            Intent(context, WalletActivity::class.java).let { context.startActivity(it) }
        }
    }
}
