/*
 * Builds the withdraw tab from two loaded lists, the withdrawal options and the accounts, plus the
 * balance from userInfo. The option choice is held here, while the account choice is held by the
 * caller through selectedAccountId and onSelectAccount; both fall back to the first entry of their
 * list. Two flags decide which bottom sheet is open. The picker lists accounts for choosing or
 * deleting and can switch to the add sheet, whose confirm returns the typed fields to
 * onAddAccount. Account changes go out through the callbacks, and the account list is reloaded
 * when refreshKey changes.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.RechargeUserInfo
import com.selvovel.nuanxin.api.WithdrawAccount
import com.selvovel.nuanxin.api.WithdrawAccountType
import com.selvovel.nuanxin.api.WithdrawConfig
import com.selvovel.nuanxin.api.withdrawAccountList
import com.selvovel.nuanxin.api.withdrawConfigList
import com.selvovel.nuanxin.composables.useAsyncValue

/**
 * The wallet's 提现 tab: the balance, the withdrawal options (/api/tixian/tixianlist), the
 * withdrawal account (/api/tixian/tixianzhanghulist, reloaded when [refreshKey] changes) and the
 * withdraw button, which hands (account id, option id) to [onWithdraw]. The account sheet picks or
 * deletes an account, or opens the add-account sheet.
 */
@Composable
fun WithdrawTabContent(
    userInfo: RechargeUserInfo?,
    refreshKey: Int,
    selectedAccountId: Int?,
    onSelectAccount: (Int) -> Unit,
    onWithdraw: (accountId: Int, configId: Int) -> Unit,
    onDeleteAccount: (Int) -> Unit,
    onAddAccount: (type: Int, bankName: String?, bankAccount: String?, accountHolder: String?) -> Unit,
) {
    // Loaded with no key, so the options are fetched once; a null result is handled as no list
    // throughout.
    val configs = useAsyncValue<List<WithdrawConfig>> { withdrawConfigList() }.data.value.result
    // Keyed on refreshKey, so the caller reloads the accounts by changing that number, for example
    // after adding or deleting one.
    val accounts = useAsyncValue<List<WithdrawAccount>>(refreshKey) { withdrawAccountList() }.data.value.result
    // Null until the user taps an option.
    var selectedConfigId by remember { mutableStateOf<Int?>(null) }
    // Falls back to the first option when nothing is picked or the picked id is missing. With
    // option ids 4, 7 and 9 and no tap, option 4 is shown as selected and used for withdrawing.
    val selectedConfig = configs?.firstOrNull { it.id == selectedConfigId } ?: configs?.firstOrNull()
    // The account uses the same fallback: if selectedAccountId is null or no longer in the list,
    // the first account is shown and withdrawn to.
    val account = accounts?.firstOrNull { it.id == selectedAccountId } ?: accounts?.firstOrNull()
    var showAccountSheet by remember { mutableStateOf(false) }
    var showAddAccountSheet by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            VSpacer(16.dp)
            BalanceCard(title = "可提现余额", value = userInfo?.money ?: "0")
            VSpacer(24.dp)
            Text(text = "提现金额", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            VSpacer(12.dp)
            // Three cards per row: seven options give rows of 3, 3 and 1.
            configs.orEmpty().chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    row.forEach { config ->
                        WithdrawConfigCard(
                            modifier = Modifier.weight(1f),
                            config = config,
                            selected = config.id == selectedConfig?.id,
                            onClick = { selectedConfigId = config.id }
                        )
                    }
                    // Pads a short last row with empty weighted spacers, so a single card still
                    // takes one third of the width instead of all of it.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            VSpacer(12.dp)
            Text(text = "提现账户", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            VSpacer(12.dp)
            // With no accounts the add sheet opens directly, since the picker would be empty.
            TouchableOpacity(modifier = Modifier.fillMaxWidth(), onClick = {
                if (accounts.isNullOrEmpty()) showAddAccountSheet = true else showAccountSheet = true
            }) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0x1AFFFFFF), RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = account?.let(::accountLabel) ?: "添加提现账户",
                        color = Color.White,
                        fontSize = 14.sp,
                        modifier = Modifier.weight(1f)
                    )
                    Text(text = "更换 >", color = Color(0x99FFFFFF), fontSize = 12.sp)
                }
            }
        }
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
            // Enabled only when some option exists. The click still checks both values: it does
            // nothing without an option, asks for an account first when there is none, and
            // otherwise passes the two ids that were shown.
            Button001(
                enable = selectedConfig != null,
                onClick = {
                    when {
                        selectedConfig == null -> Unit
                        account == null -> Toaster.show("请先添加提现账户")
                        else -> onWithdraw(account.id, selectedConfig.id)
                    }
                },
                content = ComposableSingletons_WalletActivity.`lambda-3`
            )
        }
        NavigationBarHolder()
    }

    if (showAccountSheet) {
        TheBottomSheet(onDismiss = { showAccountSheet = false }) {
            // Selecting closes the picker after reporting the id; deleting closes it first and
            // then reports.
            AccountSheet(
                accounts = accounts.orEmpty(),
                selectedId = account?.id,
                onSelect = {
                    onSelectAccount(it)
                    showAccountSheet = false
                },
                onDelete = {
                    showAccountSheet = false
                    onDeleteAccount(it)
                },
                onAdd = {
                    showAccountSheet = false
                    showAddAccountSheet = true
                }
            )
        }
    }
    // Closed before onAddAccount is called, whatever the later result.
    if (showAddAccountSheet) {
        TheBottomSheet(onDismiss = { showAddAccountSheet = false }) {
            AddAccountSheet(
                onCancel = { showAddAccountSheet = false },
                onConfirm = { type, bankName, bankAccount, accountHolder ->
                    showAddAccountSheet = false
                    onAddAccount(type, bankName, bankAccount, accountHolder)
                }
            )
        }
    }
}

/** "支付宝 (138****0000 张三)": the type, the account with its middle hidden, the holder. */
private fun accountLabel(account: WithdrawAccount): String {
    // Masks long account numbers: "6222021234567890" becomes "622****7890", and seven characters
    // or fewer are shown unchanged.
    val number = account.bankAccount.orEmpty().let {
        if (it.length > 7) it.take(3) + "****" + it.takeLast(4) else it
    }
    // Nulls and blank parts are dropped; if nothing is left, only the type text is returned,
    // without parentheses.
    val detail = listOfNotNull(account.bankName, number, account.accountHolder).filter { it.isNotBlank() }
    return if (detail.isEmpty()) account.typeText else "${account.typeText} (${detail.joinToString(" ")})"
}

@Composable
private fun WithdrawConfigCard(
    modifier: Modifier,
    config: WithdrawConfig,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The same shape serves fill and border; an unselected card keeps a transparent border, so
    // both states have the same size.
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
            // A missing amount shows as 0元, and the arrival line appears only when dakuanMoney is
            // not null.
            Text(text = "${config.money ?: "0"}元", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (config.dakuanMoney != null) {
                VSpacer(4.dp)
                Text(text = "到账${config.dakuanMoney}元", color = Color(0x99FFFFFF), fontSize = 11.sp)
            }
        }
    }
}

@Composable
private fun AccountSheet(
    accounts: List<WithdrawAccount>,
    selectedId: Int?,
    onSelect: (Int) -> Unit,
    onDelete: (Int) -> Unit,
    onAdd: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VSpacer(20.dp)
        Text(text = "选择提现账户", color = Color(0xE6000000), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        VSpacer(12.dp)
        // One row per account: the label, tinted when its id equals selectedId, selects it, and
        // the button at the end deletes it.
        accounts.forEach { account ->
            Row(
                modifier = Modifier.fillMaxWidth().height(52.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TouchableOpacity(modifier = Modifier.weight(1f), onClick = { onSelect(account.id) }) {
                    Text(
                        text = accountLabel(account),
                        color = if (account.id == selectedId) Color(0xFFFF5700) else Color(0xE6000000),
                        fontSize = 14.sp
                    )
                }
                TextButton(onClick = { onDelete(account.id) }, content = WalletDeleteButtonText)
            }
        }
        VSpacer(16.dp)
        Button001(onClick = onAdd, content = WalletAddAccountText)
        VSpacer(16.dp)
        NavigationBarHolder()
    }
}

@Composable
private fun AddAccountSheet(
    onCancel: () -> Unit,
    onConfirm: (type: Int, bankName: String?, bankAccount: String?, accountHolder: String?) -> Unit,
) {
    // A new sheet starts on ALIPAY with empty fields, since this state lives only while the sheet
    // is shown.
    var type by remember { mutableStateOf(WithdrawAccountType.ALIPAY) }
    var bankName by remember { mutableStateOf("") }
    var bankAccount by remember { mutableStateOf("") }
    var accountHolder by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VSpacer(20.dp)
        Text(text = "添加提现账户", color = Color(0xE6000000), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        VSpacer(16.dp)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            WithdrawAccountType.entries.forEach { item ->
                val selected = item == type
                TouchableOpacity(onClick = { type = item }) {
                    Text(
                        text = item.label,
                        color = if (selected) Color.White else Color(0x99000000),
                        fontSize = 13.sp,
                        modifier = Modifier
                            .background(
                                if (selected) Color(0xFFFF5700) else Color(0xFFF2F2F2),
                                RoundedCornerShape(16.dp)
                            )
                            .padding(horizontal = 14.dp, vertical = 6.dp)
                    )
                }
            }
        }
        VSpacer(12.dp)
        // The bank name field appears only for BANK. bankName keeps what was typed if the type
        // changes, and it is still sent when not blank.
        if (type == WithdrawAccountType.BANK) {
            AccountField(value = bankName, placeholder = "开户银行", onValueChange = { bankName = it })
        }
        // The placeholder when covers all three types; as an expression it must stay exhaustive,
        // so a new type needs a branch here.
        AccountField(
            value = bankAccount,
            placeholder = when (type) {
                WithdrawAccountType.BANK -> "银行卡号"
                WithdrawAccountType.ALIPAY -> "支付宝账号"
                WithdrawAccountType.WECHAT -> "微信号"
            },
            onValueChange = { bankAccount = it }
        )
        AccountField(value = accountHolder, placeholder = "真实姓名", onValueChange = { accountHolder = it })
        VSpacer(16.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onCancel, content = WalletCancelButtonText)
            // Sends the type's numeric value and turns each blank field into null; nothing else is
            // checked here before onConfirm.
            Button001(
                onClick = {
                    onConfirm(
                        type.value,
                        bankName.takeIf { it.isNotBlank() },
                        bankAccount.takeIf { it.isNotBlank() },
                        accountHolder.takeIf { it.isNotBlank() }
                    )
                },
                content = WalletConfirmAddText
            )
        }
        VSpacer(16.dp)
        NavigationBarHolder()
    }
}

@Composable
private fun AccountField(value: String, placeholder: String, onValueChange: (String) -> Unit) {
    // Modifier order matters here. The outer 6 dp vertical padding lies outside the grey
    // background, and the 44 dp height applies inside the 12 dp side padding, so each field takes
    // 56 dp in height.
    TheTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .background(Color(0xFFF7F7F7), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp)
            .height(44.dp),
        value = value,
        placeholder = placeholder,
        onValueChange = onValueChange,
        singleLine = true
    )
}
