/*
 * Renders a cashier sheet with the order amount, the pay methods loaded in the background, and a
 * pay button. The chosen method is the one the user tapped or, if none was tapped, the first
 * loaded method. That same value marks the checked row, enables the button and is passed to
 * onCheckout together with type and orderNo. PayMethodRow draws one tappable row per method string
 * and reports taps back to CashierDialog, which stores them in its own state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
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
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.METHOD_ALI
import com.selvovel.nuanxin.api.METHOD_HM_WECHAT_MP
import com.selvovel.nuanxin.api.METHOD_JUHE_EASY_ALI
import com.selvovel.nuanxin.api.METHOD_WECHAT
import com.selvovel.nuanxin.api.METHOD_WECHAT_MP
import com.selvovel.nuanxin.api.httpPayMethods
import com.selvovel.nuanxin.composables.useAsyncValue

/**
 * Label content for the pay button. It is held in a top-level val, so the same lambda instance
 * reaches Button001 on every recomposition.
 */
internal val cashierLambda1: @Composable () -> Unit = {
    Text(
        text = "立即支付",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The cashier sheet: the amount of the order, the pay methods the server allows
 * (/api/pay/getpayway), and a pay button that hands ([type], [orderNo], chosen method) to
 * [onCheckout].
 */
@Composable
fun CashierDialog(
    amount: Float,
    type: String,
    orderNo: String,
    onCheckout: (type: String, orderNo: String, method: String) -> Unit,
) {
    // The value read here exposes pending, result and error, and the when block below checks them
    // in that order.
    val methods = useAsyncValue { httpPayMethods() }.data.value
    // Stays null until a row is tapped, and is remembered across recompositions.
    var selected by remember { mutableStateOf<String?>(null) }
    // With no tap, the first method is the default: a result of ["ali", "wechat"] gives the first
    // entry. A result that is null (loading or failed) or empty gives null, which disables the
    // button.
    val method = selected ?: methods.result?.firstOrNull()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VSpacer(20.dp)
        Text(text = "收银台", color = Color(0xE6000000), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        VSpacer(16.dp)
        // Always shows two decimals, so 9.5 becomes ¥9.50; String.format uses the device's default
        // locale.
        Text(
            text = "¥" + String.format("%.2f", amount),
            color = Color(0xFFFF5700),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        VSpacer(20.dp)
        // Pending is tested first, so the spinner shows while loading. A null or empty result
        // shows the error message, or a fallback text when there is no error. Rows are checked by
        // equality with method, so the default first item already looks checked before any tap.
        when {
            methods.pending -> CircularProgressIndicator(Modifier.size(24.dp), color = Color(0xFFFF5700))
            methods.result.isNullOrEmpty() -> Text(
                text = methods.error?.message ?: "暂无可用的支付方式",
                color = Color(0x66000000),
                fontSize = 14.sp
            )
            else -> methods.result.forEach { item ->
                PayMethodRow(method = item, checked = item == method, onClick = { selected = item })
            }
        }
        VSpacer(24.dp)
        // The button is disabled while method is null, and onClick also skips onCheckout in that
        // case.
        Button001(
            enable = method != null,
            onClick = { method?.let { onCheckout(type, orderNo, it) } },
            content = cashierLambda1
        )
        VSpacer(16.dp)
        NavigationBarHolder()
    }
}

@Composable
private fun PayMethodRow(method: String, checked: Boolean, onClick: () -> Unit) {
    // Both the plain and the aggregated Alipay constants get the Alipay icon; every other method
    // gets the WeChat icon.
    val ali = method == METHOD_ALI || method == METHOD_JUHE_EASY_ALI
    TouchableOpacity(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(
                id = if (ali) R.mipmap.ic_pay_ali else R.mipmap.ic_pay_wechat,
                modifier = Modifier.size(28.dp)
            )
            HSpacer(12.dp)
            // Any method string not listed falls to the else branch and is labelled as aggregated
            // WeChat. The weight(1f) on this text pushes the checkbox to the row's right edge.
            Text(
                text = when (method) {
                    METHOD_ALI -> "支付宝支付"
                    METHOD_WECHAT -> "微信支付"
                    METHOD_WECHAT_MP -> "微信小程序支付"
                    METHOD_HM_WECHAT_MP -> "微信小程序支付(河马)"
                    METHOD_JUHE_EASY_ALI -> "支付宝支付(聚合)"
                    else -> "微信支付(聚合)"
                },
                color = Color(0xE6000000),
                fontSize = 15.sp,
                modifier = Modifier.weight(1f)
            )
            MyCheckBox(checked = checked)
        }
    }
}
