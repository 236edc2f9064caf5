/*
 * Shows a screen where the user picks one ranking package for a rank type, sees their balance and
 * submits the choice. The activity reads the rank type from its launch intent and hands it to
 * Body. Body loads the price info for that type and shows a loading view, an error view with
 * retry, or the package list. The list keeps the selected config id in Compose state. The submit
 * button passes that id back to the activity's operation, which calls shangbang and, on success,
 * shows a toast, sets RESULT_OK and finishes.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.ShangBangResult
import com.selvovel.nuanxin.api.shangbang
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.ShangBangConfig
import com.selvovel.nuanxin.api.ShangBangPriceInfo
import com.selvovel.nuanxin.api.shangbangPrice
import com.selvovel.nuanxin.composables.useAsyncValue
import java.util.Locale

class GetInRankActivity : BaseActivity() {

    companion object {
        /**
         * Stores the rank type under the "type" extra, which is the key the type property reads
         * back.
         */
        fun intent(context: Context, type: Int) =
            Intent(context, GetInRankActivity::class.java).apply {
                putExtra("type", type)
            }
    }


    /**
     * Lazy, so the extra is read on first use during composition; an intent without the extra
     * gives type 1.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    /**
     * The success callback ignores its arguments and sets RESULT_OK before finish, so a caller
     * started for a result sees OK only after a successful call. The request sends the chosen
     * config id to shangbang.
     */
    private val opShangBang: AsyncOperation<Int, ShangBangResult> by lazy {
        AsyncOperation(this, onSuccess = { _, _ ->
            Toaster.show("上榜成功")
            setResult(RESULT_OK)
            finish()
        }, request = { id -> shangbang(id) })
    }

    /**
     * Left empty so the base page draws no title; the touch target in Page closes the screen
     * instead.
     */
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
    }

    /**
     * Draw order sets the layering: background, then header image, then the base page on a
     * transparent color so both stay visible, and the close target last so it sits on top.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // A width to height ratio of 1.2886598 makes a 375dp wide image 291dp tall, the same
            // 375:291 ratio the preview uses.
            MipmapImage(
                R.mipmap.bg_get_in_rank_top,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.2886598f)
            )

            super.Page(Color.Transparent)

            // Has no content of its own, so it is an invisible 36dp tap area in the top-right
            // corner that closes the screen.
            TouchableOpacity(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 48.dp, end = 16.dp)
                    .size(36.dp)
                , onClick = { finish() }
            ) { }
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The selected package's config id goes straight to the activity's operation.
        Body(type = type, onShangBang = { opShangBang.call(it) })
    }
}

@Composable
fun Body(type: Int, onShangBang: (Int) -> Unit) {
    // The rank type is passed to useAsyncValue and is also captured by the loader that calls
    // shangbangPrice.
    val priceInfoData = useAsyncValue(type) { shangbangPrice(type) }

    // The order of checks matters: pending wins over error, and error wins over result; if all
    // three are empty, nothing is drawn.
    priceInfoData.data.value.let { (result, error, pending) ->
        when {
            pending -> LoadingPlaceholder()
            // Retry calls load again on the same async value.
            error != null -> ErrorPlaceholder(error) { priceInfoData.load() }
            result != null -> GetInRankContent(result, onShangBang)
        }
    }
}

@Composable
private fun LoadingPlaceholder() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "加载中...", color = Color.Gray)
    }
}

@Composable
private fun ErrorPlaceholder(e: Throwable, onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Shows a fixed text when the exception has no message.
            Text(text = e.message ?: "加载失败", color = Color.Gray)
            VSpacer(12.dp)
            TheButton(onClick = onRetry) {
                Text(text = "重试", color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

@Composable
fun GetInRankContent(priceInfo: ShangBangPriceInfo, onShangBang: (Int) -> Unit) {
    // The first option is selected until the user picks another one
    var selectedConfigId by remember { mutableIntStateOf(priceInfo.config_list.firstOrNull()?.config_id ?: 0) }
    // Null when no config in the list has the selected id, for example when the list is empty and
    // the id fell back to 0.
    val config = priceInfo.config_list.firstOrNull { it.config_id == selectedConfigId }
    val config_list = priceInfo.config_list
    val user_score = priceInfo.user_score

    // An empty list shows only a message and skips the rest of the layout, including the balance
    // and the button.
    if (config_list.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "暂无可选套餐", color = Color.Gray)
        }
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
    ) {
        // Reserves space for the header image behind the content; the height is the column width
        // times 172/375.
        Spacer(Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 172f))

        Box(modifier = Modifier.fillMaxWidth(),
            contentAlignment = androidx.compose.ui.Alignment.TopStart) {
            Column {
                Text(text = "我要上榜", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                VSpacer(8.dp)
                Text(
                    text = "上榜后获得更多曝光机会，吸引更多关注", color = Color(0xFF999999), fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The upward 16dp offset lets the coin icon rise above the title's top edge.
            MipmapImage(R.mipmap.ic_coin_56, modifier = Modifier.align(androidx.compose.ui.Alignment.TopEnd).offset(y = (-16).dp))
        }

        VSpacer(40.dp)

        // Rows are marked selected by comparing ids, so two configs with the same id would both
        // show as selected.
        config_list.forEachIndexed { index, config ->
            val isSelected = config.config_id == selectedConfigId
            // The badge goes only on the first row, and only when there is more than one option.
            val showSuperDeal = index == 0 && config_list.size > 1
            OptionRow(
                config = config,
                isSelected = isSelected,
                showSuperDeal = showSuperDeal,
                onClick = { selectedConfigId = config.config_id },
            )
            VSpacer(16.dp)
        }

        // Takes any height left over below the options, which pushes the balance and button down.
        Spacer(Modifier.weight(1f))

        BalanceRow(modifier = Modifier.align(androidx.compose.ui.Alignment.CenterHorizontally), balance = user_score)

        VSpacer(20.dp)

        val isOnBang = priceInfo.is_on_bang == 1
        // False when no config is selected; for example, a score of 9999.0 against a price of
        // 600.0 is enough.
        val insufficientBalance = config != null && user_score < config.price
        // Being on the rank already takes priority over a low balance when the label is chosen.
        val buttonLabel = when {
            isOnBang -> "已上榜"
            insufficientBalance -> "金钻不足"
            else -> "确定上榜"
        }

        // The click handler ignores the label and always sends the selected config id.
        Button001(
            onClick = { onShangBang(config!!.config_id) }
        ) { Text(buttonLabel, color = Color.White, fontSize = 14.sp) }

        VSpacer(24.dp)

        NavigationBarHolder(Color.Transparent)
    }
}

@Composable
private fun OptionRow(
    config: ShangBangConfig,
    isSelected: Boolean,
    showSuperDeal: Boolean,
    onClick: () -> Unit,
) {
    // The selected row uses a white fill at 0x33 alpha and the others use 0x1A, so the chosen row
    // looks brighter.
    val fill = if (isSelected) Color(0x33FFFFFF.toInt()) else Color(0x1AFFFFFF.toInt())
    // Clipping comes before clickable, so the touch ripple stays inside the pill shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50.dp))
            .background(fill, RoundedCornerShape(50.dp))
            .border(1.dp, Color.White, RoundedCornerShape(50.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    config.name ?: "???",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
                if (showSuperDeal) {
                    HSpacer(8.dp)
                    MipmapImage(R.mipmap.ic_super_deal)
                }
            }
            VSpacer()
            Row {
                MipmapImage(R.mipmap.ic_coin_001_14, modifier = Modifier.size(16.dp))
                // "%.0f" rounds the price to a whole number, so 1500.0 is shown as "1500"; the
                // fixed locale keeps the number format the same on every device.
                Text(
                    "${String.format(Locale.CHINA, "%.0f", config.price)}",
                    color = Color(0xFFF2C285),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            MyCheckBox(checked = isSelected)
        }
    }
}

@Composable
private fun BalanceRow(modifier: Modifier = Modifier, balance: Double) {
    Row(
        modifier = modifier
            .background(Color(0x1AFFFFFF), RoundedCornerShape(50))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        val context = LocalContext.current
        Text(
            text = "剩余金钻： ${String.format(Locale.CHINA, "%.0f", balance)}",
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        HSpacer(12.dp)
        // The context is taken from composition, which the wallet screen needs to be opened.
        TouchableOpacity(onClick = { WalletActivity.forward(context) }) {
            Text(text = "去充值", color = Color.White, fontSize = 14.sp)
        }
    }
}

/**
 * Draws the screen's layers directly, without the activity, using three sample packages. The first
 * package, at 600, starts selected and shows the badge because the list has more than one entry.
 */
@Preview
@Composable
fun GetInRankPreview() {
    Background(R.drawable.main_bg2)
    MipmapImage(R.mipmap.bg_get_in_rank_top,
        Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 291f))
    GetInRankContent(ShangBangPriceInfo(
        type = 2,
        type_text = "女神榜",
        config_list = listOf(
            ShangBangConfig(1, "推荐", 60, "1小时", 600.0, "600 钻石"),
            ShangBangConfig(2, "标准", 180, "3小时", 1500.0, "1500 钻石"),
            ShangBangConfig(3, "强力推荐", 480, "8小时", 3000.0, "3000 钻石"),
        ), user_score = 9999.0
    ), {})
}
