package com.selvovel.nuanxin.components

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.lib3rd.WechatBill
import com.selvovel.nuanxin.api.METHOD_ALI
import com.selvovel.nuanxin.api.METHOD_HM_WECHAT_MP
import com.selvovel.nuanxin.api.METHOD_JUHE_EASY_ALI
import com.selvovel.nuanxin.api.METHOD_WECHAT
import com.selvovel.nuanxin.api.METHOD_WECHAT_MP
import com.selvovel.nuanxin.api.httpPay
import com.selvovel.nuanxin.base.Coroutines

/**
 * The /api/pay/pay data for pay_way "wxmini": the mini program (its original id, gh_...) and the
 * page in it that pays the order.
 */
data class MiniProgramBill(
    val yuanshi_id: String = "",
    val path: String = "",
)

/**
 * Pays [orderNo] of [type] ("recharg", "vip" ...) with Alipay. [onPaid] gets [type] once Alipay
 * reports the order paid (resultStatus 9000).
 */
fun alipay(activity: BaseActivity, type: String, orderNo: String, onPaid: (type: String) -> Unit) {
    activity.showHud()
    Coroutines.io {
        val status = httpPay(type, orderNo, METHOD_ALI).mapCatching { orderInfo ->
            PayTask(activity).payV2("$orderInfo", true)["resultStatus"]
        }
        Coroutines.ui {
            activity.hideHud()
            status.onSuccess { if (it == "9000") onPaid(type) else Toaster.show("支付未完成") }
                .onFailure { Toaster.show(it.message ?: "支付失败") }
        }
    }
}

/** Pays with the WeChat app; [onPaid] gets [type] when WeChat answers errCode 0. */
fun wechatPay(activity: BaseActivity, type: String, orderNo: String, onPaid: (type: String) -> Unit) {
    payOnServer(activity, type, orderNo, METHOD_WECHAT) { data ->
        val bill = Gson().fromJson(data, WechatBill::class.java)
        WXIntegration.pay(activity, bill) { code ->
            if (code == 0) onPaid(type) else Toaster.show("支付未完成")
        }
    }
}

/**
 * Pays in the WeChat mini program that the server names. Its answer does not come back to the
 * app, so on return the user is asked whether the payment was made.
 */
fun wxminiPay(activity: BaseActivity, type: String, orderNo: String, onPaid: (type: String) -> Unit) {
    payOnServer(activity, type, orderNo, METHOD_WECHAT_MP) { data ->
        val bill = Gson().fromJson(data, MiniProgramBill::class.java)
        WXIntegration.launchMiniProgram(activity, bill.yuanshi_id, bill.path)
        activity.askPaidOnReturn(type, onPaid)
    }
}

/** Pays through the Hema cashier (a page that opens the WeChat mini program), then asks on return. */
fun hmPay(activity: BaseActivity, type: String, orderNo: String, onPaid: (type: String) -> Unit) {
    payOnServer(activity, type, orderNo, METHOD_HM_WECHAT_MP) { cashierUrl ->
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(cashierUrl)))
        activity.askPaidOnReturn(type, onPaid)
    }
}

/** Orders the Juhe easy-pay Alipay bill; [onResult] gets it and opens its pay_info. */
fun juheEasyAlipay(
    activity: BaseActivity,
    type: String,
    orderNo: String,
    onResult: (JuHeEasyPayResult) -> Unit,
) {
    payOnServer(activity, type, orderNo, METHOD_JUHE_EASY_ALI) { data ->
        onResult(Gson().fromJson(data, JuHeEasyPayResult::class.java))
    }
}

/** Asks the server for the [method] bill of the order, then hands its data to [then] on the UI thread. */
private fun payOnServer(
    activity: BaseActivity,
    type: String,
    orderNo: String,
    method: String,
    then: (data: String) -> Unit,
) {
    activity.showHud()
    Coroutines.io {
        val data = httpPay(type, orderNo, method)
        Coroutines.ui {
            activity.hideHud()
            data.mapCatching { then("$it") }.onFailure { Toaster.show(it.message ?: "支付失败") }
        }
    }
}

/** The next time the page comes back after leaving it, asks "是否已完成支付？". */
private fun BaseActivity.askPaidOnReturn(type: String, onPaid: (type: String) -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        private var left = false

        override fun onPause(owner: LifecycleOwner) {
            left = true
        }

        override fun onResume(owner: LifecycleOwner) {
            if (!left) return
            owner.lifecycle.removeObserver(this)
            showDialog(V2Dialog(false) { id ->
                CheckPaymentDialog(
                    onDismiss = { hideDialog(id) },
                    onConfirm = {
                        hideDialog(id)
                        onPaid(type)
                    },
                )
            })
        }
    })
}
