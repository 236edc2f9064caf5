/*
 * Shows a VIP purchase screen and drives an order from price selection to payment. PageContent
 * loads the VIP index and the price configs on its own, builds a user card with fallbacks, and
 * keeps two pieces of state: the selected price id and the order being paid. Body draws the screen
 * and keeps its own protocol-checkbox and payment-method state, then reports a submit through a
 * callback. That callback calls vipSubmit off the UI thread and stores the returned order, which
 * opens a cashier bottom sheet that routes to a payment function by its pay-type key.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.LinkText
import com.selvovel.nuanxin.LinkTextData
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.api.VipMoneyConfig
import com.selvovel.nuanxin.web.WebActivity

/**
 * Screen hosted on BaseActivity: it overrides the page frame, content, back button and top-bar
 * action, and it exposes a companion launcher.
 */
class VipCenterActivity : BaseActivity() {
    @Composable
    override fun Page(backgroundColor: Color) {
        // The drawable background is drawn first, and super.Page receives Transparent instead of
        // the given backgroundColor, which is ignored here.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The cached login info is read once when first composed and wrapped in state; nothing in
        // this screen writes to it later.
        val user = remember { mutableStateOf(useMemo(this, LoginInfo::class.java)) }
        val indexAsync = useAsyncValue { vipIndex() }
        val configAsync = useAsyncValue { vipConfigList() }

        val vipIndexResult = indexAsync.data.value.result
        // Fallback chain: the server's userInfo wins; otherwise the cached login is adapted with
        // both trailing time fields set to 0; otherwise a placeholder with id 0 and level 0 is
        // used, so Body always receives a non-null user.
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

        // Holds the id of the chosen price card; null means nothing is selected, and submit then
        // does nothing.
        val selectedMoneyId = remember { mutableStateOf<Int?>(null) }
        // Non-null while an order awaits payment; this value alone controls whether the cashier
        // sheet is shown.
        val payingOrder = remember { mutableStateOf<VipOrderData?>(null) }

        // Select the first price option whenever the config list changes
        LaunchedEffect(configAsync.data.value.result) {
            // A missing result becomes an empty list, so the selection resets to null rather than
            // keeping an id from an earlier list.
            val configs = configAsync.data.value.result ?: emptyList()
            // Only the first config group's moneyConfigs are used, which matches the list passed
            // to Body below.
            selectedMoneyId.value = configs.firstOrNull()?.moneyConfigs?.firstOrNull()?.id
        }

        Body(
            userInfo,
            configAsync.data.value.result?.firstOrNull()?.moneyConfigs ?: emptyList(),
            selectedMoneyId.value,
            { selectedMoneyId.value = it.id },
            { payType ->
                val moneyConfigId = selectedMoneyId.value ?: return@Body
                // The HUD is shown on the calling thread before the IO work starts, and it is
                // hidden at the end of that work on both the success and failure paths.
                showHud()
                Coroutines.io {
                    val resp = vipSubmit(moneyConfigId)
                    // A failed submit yields null here and takes the toast branch; a successful
                    // one is published on the UI thread so the sheet opens from composition state.
                    val order = resp.getOrNull()
                    order?.let { Coroutines.ui { payingOrder.value = order } }
                        ?: Coroutines.ui {
                            Toaster.show("下单失败")
                        }
                    hideHud()
                }
            },
        )

        // Dismissing the sheet clears payingOrder, which removes the sheet on the next
        // recomposition.
        if (payingOrder.value != null) {
            TheBottomSheet(onDismiss = { payingOrder.value = null }) {
                // Safe to force-unwrap because this block is composed only under the non-null
                // check above.
                val order = payingOrder.value!!
                // The order's money string is parsed for display; for example "45.00" becomes
                // 45.0f, and an unparsable value becomes 0f.
                val amount = order.money.toFloatOrNull() ?: 0f
                // Each pay-type key maps to one payment function, all reporting to onVipPaid; an
                // unrecognised key starts no payment. In every case the order is cleared right
                // after dispatch, so the sheet closes whether or not payment has finished.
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

    /**
     * Success callback shared by every payment channel; it only shows a toast and does not use
     * type.
     */
    fun onVipPaid(type: String) {
        Toaster.show("开通成功！")
    }

    @Composable
    override fun BackButton() {
        // Back button drawn with the white chevron to suit the dark background.
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /** The VIP privacy switches (VipFunctionSettingsActivity). */
    @Composable
    override fun TopBarActions() {
        // Opens the VIP function settings screen; the button content comes from
        // VipFunctionSettingsText.
        TextButton(onClick = { VipFunctionSettingsActivity.forward(this) }, content = VipFunctionSettingsText)
    }

    companion object {
        /**
         * Starts this screen from any Context using an explicit Intent.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, VipCenterActivity::class.java))
        }
    }
}

/**
 * Icon and label pairs for the privilege row, drawn left to right in this order.
 */
private val DEFAULT_PRIVILEGES = listOf(
    R.mipmap.ic_vip_privilege1_002 to "尊贵VIP标识",
    R.mipmap.ic_vip_privilege1_003 to "访问记录",
    R.mipmap.ic_vip_privilege1_001 to "无限好友申请"
)

/**
 * Each entry is ((icon, label), key); Body sends only the outer second element, the key, to its
 * payment callback.
 */
private val DEFAULT_PAYMENT_METHODS = listOf(
    R.mipmap.ic_pay_ali to "支付宝" to "alipay",
    R.mipmap.ic_pay_wechat to "微信" to "wechat"
)

/**
 * Design-time sample with three price cards, where id 2 is selected, so the second card renders in
 * the selected colours.
 */
@Composable
private fun PreviewBody() {
    Body(
        userInfo = VipIndexUserInfo(0, "用户昵称", "", 1, 0L, 0L),
        moneyConfigs = listOf(
            VipMoneyConfig(1, 1, "45.00", "1个月", 266, 30, 1),
            VipMoneyConfig(2, 1, "130.00", "3个月", 0, 90, 2),
            VipMoneyConfig(3, 1, "199.00", "6个月", 0, 180, 3)
        ),
        selectedConfigId = 2,
        onCardSelected = {},
        onPaymentClick = {}
    )
}

/**
 * Stateless about price selection, because the selected id comes in and changes go out through
 * onCardSelected. It owns the checkbox and payment-method state itself. The upper column takes
 * weight 1f and scrolls, so the payment section stays pinned below it.
 */
@Composable
fun Body(
    userInfo: VipIndexUserInfo,
    moneyConfigs: List<VipMoneyConfig>,
    selectedConfigId: Int?,
    onCardSelected: (VipMoneyConfig) -> Unit,
    onPaymentClick: (String) -> Unit
) {
    // Both values live only as long as Body stays composed; the payment method defaults to the
    // first entry of DEFAULT_PAYMENT_METHODS.
    var isProtocolChecked by remember { mutableStateOf(false) }
    var selectedMethod by remember { mutableStateOf(DEFAULT_PAYMENT_METHODS.firstOrNull()) }
    // Null when no card matches selectedConfigId, for example before configs load; this keeps the
    // pay button disabled.
    val selectedConfig = moneyConfigs.find { it.id == selectedConfigId }

    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(24.dp))
            UserInfoSection(
                avatar = userInfo.avatar,
                nickname = userInfo.nickname,
                vipLevel = userInfo.level,
                vipEndTime = userInfo.getVipEndTimeFormatted()
            )
            Spacer(Modifier.height(20.dp))
            MembershipTag(vipLevel = userInfo.level)
            Spacer(Modifier.height(24.dp))
            SubscriptionCardsSection(
                moneyConfigs = moneyConfigs,
                selectedConfigId = selectedConfigId
            ) { config ->
                onCardSelected(config)
            }
            Spacer(Modifier.height(24.dp))
            VipPrivilegesSection()
        }

        Spacer(Modifier.height(24.dp))
        PaymentSection(
            selectedMethod = selectedMethod,
            onMethodSelected = { selectedMethod = it },
            isProtocolChecked = isProtocolChecked,
            onProtocolChecked = { isProtocolChecked = it },
            selectedConfig = selectedConfig,
            onSubmitPayment = {
                if (isProtocolChecked && selectedMethod != null) {
                    onPaymentClick(selectedMethod!!.second)
                }
            }
        )
        NavigationBarHolder()
    }
}

@Composable
private fun UserInfoSection(
    avatar: String, nickname: String, vipLevel: Int, vipEndTime: String?
) {
    // Users count as VIP when level is above 0; the expiry line appears only for VIP users whose
    // formatted end time is non-null, and everyone else sees the plain-user label.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        ProfileAvatar001(
            size = 56.dp,
            avatar = avatar,
            vip = vipLevel > 0
        )
        Spacer(Modifier.height(12.dp))
        Text(text = nickname, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        if (vipLevel > 0 && vipEndTime != null) {
            Text(text = "会员到期：$vipEndTime", color = Color(0xFF999999), fontSize = 12.sp)
        } else {
            Text(text = "普通用户", color = Color(0xFF999999), fontSize = 12.sp)
        }
    }
}

@Composable
private fun MembershipTag(vipLevel: Int) {
    // Banner with a gradient whose label and right-hand status depend only on whether vipLevel is
    // positive.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(Color(0xFF4A4A4A), Color(0xFF3A3A3A))
                ),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(Color(0xFFFFB800), shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text("V", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(8.dp))
        Text(
            if (vipLevel > 0) "初轨会员" else "开通会员",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // The weighted spacer pushes the status text to the right edge.
        Spacer(Modifier.weight(1f))
        if (vipLevel > 0) {
            Text("已开通", color = Color(0xFFFFB800), fontSize = 14.sp)
        }
    }
}

@Composable
private fun SubscriptionCardsSection(
    moneyConfigs: List<VipMoneyConfig>,
    selectedConfigId: Int?,
    onCardSelected: (VipMoneyConfig) -> Unit
) {
    // Title image followed by the price cards laid out in a grid.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(id = R.mipmap.img_vip_center_001)
        }

        Spacer(Modifier.height(16.dp))

        // Two cards per row; a lone last card is padded with an empty weighted spacer
        moneyConfigs.forEachIndexed { index, config ->
            if (index % 2 == 0) {
                // The gap goes between rows only, never above the first row.
                if (index != 0) Spacer(Modifier.height(12.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    val config1 = config
                    SubscriptionCard(
                        modifier = Modifier.weight(1f),
                        config = config1,
                        isSelected = selectedConfigId == config1.id,
                        onClick = { onCardSelected(config1) }
                    )

                    val config2 = moneyConfigs.getOrNull(index + 1)
                    if (config2 != null) {
                        SubscriptionCard(
                            modifier = Modifier.weight(1f),
                            config = config2,
                            isSelected = selectedConfigId == config2.id,
                            onClick = { onCardSelected(moneyConfigs[index + 1]) }
                        )
                    } else {
                        // The spacer takes the second cell's weight, so a lone last card keeps
                        // half width instead of stretching across the row.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
fun SubscriptionCard(
    modifier: Modifier = Modifier,
    config: VipMoneyConfig,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The whole box is clickable, including the 6dp margin around the visible card.
    Box(
        modifier = modifier.clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // The 6dp padding is applied before the clip and background, so it acts as an outer gap;
        // the Column then adds 16dp of inner padding.
        val cardModifier = Modifier
            .padding(6.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) Color.White else Color(0xFF232428))

        Column(
            modifier = cardModifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = config.title,
                color = if (isSelected) Color(0xFF422A1A) else Color(0xFFBABFCB),
                fontSize = 18.sp
            )
            Text(
                modifier = Modifier,
                text = "${config.day}天",
                color = if (isSelected) Color(0xFF422A1A) else Color(0xFFFFFFFF),
                fontSize = 12.sp
            )
            // The price is truncated to whole units: "45.00" shows 45, "45.99" also shows 45, and
            // an unparsable string shows 0.
            Text(
                text = "${config.money.toFloatOrNull()?.toInt() ?: 0}元",
                color = if (isSelected) Color(0xFF422A1A) else Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // When there are no bonus points the Text is still laid out with an empty string, so
            // it keeps its slot in the column.
            Text(
                text = if (config.zengsongScore > 0) "赠送${config.zengsongScore}积分" else "",
                color = if (isSelected) Color(0xFFFF6B00) else Color(0xFFFFB800),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
private fun VipPrivilegesSection() {
    Column {
        Text(
            "VIP特权", modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color(0xFFF8D7A2),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // One item per DEFAULT_PRIVILEGES entry, spaced evenly across the row.
            DEFAULT_PRIVILEGES.forEach { (icon, title) ->
                PrivilegeItem(icon, title)
            }
        }
    }
}

@Composable
private fun PrivilegeItem(iconRes: Int, title: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(Color(0xFF2A2A2A), shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            MipmapImage(id = iconRes, modifier = Modifier.size(28.dp))
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = title,
            color = Color(0xFFFFB800),
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}

@Composable
private fun PaymentSection(
    selectedMethod: Pair<Pair<Int, String>, String>?,
    onMethodSelected: (Pair<Pair<Int, String>, String>) -> Unit,
    isProtocolChecked: Boolean,
    onProtocolChecked: (Boolean) -> Unit,
    selectedConfig: VipMoneyConfig?,
    onSubmitPayment: () -> Unit
) {
    val context = LocalContext.current

    Column {
        Spacer(Modifier.height(16.dp))
        // Pay is enabled only when the protocol is checked, a method is chosen, and a price config
        // is resolved.
        Button001(
            enable = isProtocolChecked && selectedMethod != null && selectedConfig != null,
            onClick = onSubmitPayment,
            content = `ComposableSingletons$VipCenterActivityKt`.`lambda-1`
        )

        Spacer(Modifier.height(16.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .clickable {
                    onProtocolChecked(!isProtocolChecked)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Remembered without keys, so the link list and the context captured by its click
            // handler are fixed at first composition.
            val googleData = remember {
                mutableListOf<LinkTextData>().apply {
                    add(
                        LinkTextData(str = "阅读并同意", color = Color.Gray)
                    )

                    add(
                        LinkTextData(
                            "《自动续费与增值服务协议》",
                            "服务协议",
                            "https://agreement.example/h5/#/pages/serviceAgreement/serviceAgreement",
                            {
                                // The link opens WebActivity with the item and tag given to the
                                // click callback.
                                WebActivity.start(context, it.item, it.tag)
                            },
                            color = Color(0xFFFF5700)
                        )
                    )

                    add(
                        LinkTextData(
                            "\n到期自动续费46元/月，可随时取消",
                            color = Color.Gray
                        )
                    )
                }
            }

            // The checkbox reports its new value directly, while the row click above inverts the
            // current value; both update the same state in Body.
            MyCheckBox(
                checked = isProtocolChecked,
                onCheckedChange = { onProtocolChecked(it) }
            )
            HSpacer()
            LinkText(
                textStyle = TextStyle(color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.Center),
                data = googleData // 传递数据
            )
        }
    }
}
