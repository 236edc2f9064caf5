/*
 * Immutable holder for a payment reply: result code, trade number, payment type and info,
 * timestamp and signature.
 */
package com.selvovel.nuanxin.components

class JuHeEasyPayResult(
    val code: Int,
    val trade_no: String,
    val pay_type: String,    //	订单支付方式
    val pay_info: String,       //	pay_type支付方式对应的支付信息
    val timestamp: String,     //	时间戳
    val sign_type: String,      //    签名类型
    val sign: String,           //	签名数据
)
