/*
 * Blocking payment calls built on Http.postForm return their outcome as a Kotlin Result: a
 * response code other than 1 is thrown with the server message and caught as Result.failure.
 * httpPay routes hema_wxmini to httpHMPay and keeps only its cashier_url. It routes every other
 * method to httpBasePay, which returns data as a string. httpPayMethods lists the METHOD_ values
 * that the server marks as enabled.
 */
package com.selvovel.nuanxin.api

import com.google.gson.Gson
import com.selvovel.nuanxin.http.Http
import org.json.JSONObject

/**
 * 支付相关接口
 *
 * 本文件下全部接口均为阻塞式接口
 */

const val TYPE_VIP = "vip"
/**
 * The value has no trailing e, the same as the /api/recharg paths, and it is sent unchanged as
 * yewu_type.
 */
const val TYPE_RECHARGE = "recharg"

const val METHOD_WECHAT = "wxapp"
const val METHOD_WECHAT_MP = "wxmini"
const val METHOD_ALI = "aliapp"
const val METHOD_HM_WECHAT_MP = "hema_wxmini"
const val METHOD_JUHE_EASY_WX = "juheyizhifu_wx"
const val METHOD_JUHE_EASY_ALI = "juheyizhifu_ali"

/**
 * 获取可用的支付方式
 */
fun httpPayMethods(): Result<List<String>> {
    return try {
        val resp = Http.postForm("/api/pay/getpayway")
        if (resp.code != 1) throw Exception(resp.msg)
        // data 中 key 为支付方式，值为 1 表示可用
        val data = JSONObject("${resp.data}")
        val m = mutableListOf<String>()
        // The order of these checks sets the list order, so {"wxapp":1,"aliapp":1} gives [aliapp,
        // wxapp]. Missing or non-numeric keys read as 0 from optInt and are left out.
        if (data.optInt(METHOD_ALI) == 1) m.add(METHOD_ALI)
        if (data.optInt(METHOD_WECHAT) == 1) m.add(METHOD_WECHAT)
        if (data.optInt(METHOD_WECHAT_MP) == 1) m.add(METHOD_WECHAT_MP)
        if (data.optInt(METHOD_HM_WECHAT_MP) == 1) m.add(METHOD_HM_WECHAT_MP)
        if (data.optInt(METHOD_JUHE_EASY_ALI) == 1) m.add(METHOD_JUHE_EASY_ALI)
        if (data.optInt(METHOD_JUHE_EASY_WX) == 1) m.add(METHOD_JUHE_EASY_WX)
        Result.success(m)
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/**
 * 支付统一接口
 *
 * @param type 参见 TYPE_** 常量
 * @param orderNo 订单号
 * @param method METHOD_** 支付方式
 * @return 成功 : 所需参数
 */
fun httpPay(type: String, orderNo: String, method: String): Result<Any?> {
    // 河马支付需要特殊处理
    if (method == METHOD_HM_WECHAT_MP) return httpHMPay(type, orderNo)
        .map { it.cashier_url }
    // All other methods, including both juheyizhifu ones, go to the generic /api/pay/pay endpoint.
    return httpBasePay(type, orderNo, method)
}

/**
 * 通用支付接口.
 *
 * @return data 中所需参数
 */
fun httpBasePay(type: String, orderNo: String, method: String): Result<String> {
    val param = mutableMapOf(
        "yewu_type" to type,
        "order_no" to orderNo,
        "pay_way" to method
    )
    return try {
        val resp = Http.postForm("/api/pay/pay", param)
        if (resp.code != 1) throw Exception(resp.msg)
        Result.success("${resp.data}")
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/**
 * 河马支付接口
 *
 * @param type 参见 TYPE_** 常量
 * @param orderNo 订单号
 * @return #HMPayRespData
 */
fun httpHMPay(type: String, orderNo: String): Result<HMPayRespData> {
    val param = mutableMapOf(
        "yewu_type" to type,
        "order_no" to orderNo
    )
    return try {
        val resp = Http.postForm("/api/pay/hemapay", param)
        if (resp.code != 1) throw Exception(resp.msg)
        // Data is turned into a string and parsed again by Gson, and malformed JSON throws, which
        // becomes Result.failure.
        Result.success(Gson().fromJson(("${resp.data}"), HMPayRespData::class.java))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
