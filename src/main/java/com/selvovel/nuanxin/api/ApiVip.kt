/*
 * Wrappers for the VIP purchase and gift, recharge, withdrawal and points-exchange endpoints each
 * make a single Http.v2PostForm call. Each call passes a map of string fields, or null, and a
 * target: a class, a TypeToken for lists, the flag true, or Unit. Int ids go into the form through
 * string templates. Optional parameters add a key only when they are non-null, so leaving one out
 * removes the field rather than sending it blank.
 */
package com.selvovel.nuanxin.api

import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http

// ── VIP 接口 ────────────────────────────────────────────────────

fun vipIndex() = Http.v2PostForm(
    "/api/vip/index", null, VipIndexData::class.java
)

/**
 * Always sends platform=android and buy_type=all, so the server is never asked for a narrower set
 * of configs.
 */
fun vipConfigList() = Http.v2PostForm(
    "/api/vip/vipconfiglist", mapOf(
        "platform" to "android", "buy_type" to "all"
    ), object : TypeToken<List<VipLevelConfig>>() {})

/**
 * Sends the same viplevelmoneyconfig_id field as vipZengSong below and reads the reply as the same
 * VipOrderData.
 */
fun vipSubmit(viplevelmoneyconfigId: Int) = Http.v2PostForm(
    "/api/vip/submit", mapOf("viplevelmoneyconfig_id" to "$viplevelmoneyconfigId"),
    VipOrderData::class.java
)

/**
 * Differs from vipSubmit only in the zengsong path and the added to_user_id field.
 */
fun vipZengSong(toUserId: Int, viplevelmoneyconfigId: Int) = Http.v2PostForm(
    "/api/vip/zengsong", mapOf(
        "to_user_id" to "$toUserId", "viplevelmoneyconfig_id" to "$viplevelmoneyconfigId"
    ), VipOrderData::class.java
)

// ── 充值接口 ────────────────────────────────────────────────────

fun rechargeIndex() = Http.v2PostForm(
    "/api/recharg/index",
    null, RechargeIndexData::class.java
)

/**
 * Has no form fields, and the TypeToken keeps the List element type so the reply can be read as
 * RechargeConfig items.
 */
fun rechargeConfigList() = Http.v2PostForm(
    "/api/recharg/list",
    null, object : TypeToken<List<RechargeConfig>>() {})

/**
 * The field key rechargconfig_id has no e, the same as the path, and it must stay spelled this way
 * in the map.
 */
fun rechargeSubmit(rechargeConfigId: Int) = Http.v2PostForm(
    "/api/recharg/submit",
    mapOf("rechargconfig_id" to "$rechargeConfigId"),
    RechargeOrderData::class.java
)

// ── 提现接口 ────────────────────────────────────────────────────

fun withdrawConfigList() = Http.v2PostForm(
    "/api/tixian/tixianlist", null, object : TypeToken<List<WithdrawConfig>>() {})

/** 提现 */
fun withdrawSubmit(tixianzhanghuId: Int, tixianconfigId: Int, money: String? = null, type: Int? = null) = Http.v2PostForm(
    "/api/tixian/shenqingtixian", mutableMapOf<String, String>().also { m ->
        m["tixianzhanghu_id"] = "$tixianzhanghuId"
        // Both ids are always sent, while money and type below are added only when non-null.
        m["tixianconfig_id"] = "$tixianconfigId"
        if (money != null) m["money"] = money
        if (type != null) m["type"] = "$type"
    }, true
)

/** 提现账户列表，可按 type 筛选 */
fun withdrawAccountList(type: Int? = null) = Http.v2PostForm(
    "/api/tixian/tixianzhanghulist",
    type?.let { mapOf("type" to "$it") },
    object : TypeToken<List<WithdrawAccount>>() {})

/**
 * Only type is always sent, so addWithdrawAccount(1) posts the single field type=1, and each bank
 * field is added only when it is given. Unit is the target type.
 */
fun addWithdrawAccount(
    type: Int,
    bankName: String? = null,
    bankAccount: String? = null,
    accountHolder: String? = null
) = Http.v2PostForm(
    "/api/tixian/addtixianzhanghu",
    mutableMapOf<String, String>().also { m ->
        m["type"] = "$type"
        if (bankName != null) m["yinhang_name"] = bankName
        if (bankAccount != null) m["yinhang_zhanghao"] = bankAccount
        if (accountHolder != null) m["yinhang_zhanghu_name"] = accountHolder
    },
    Unit
)

/**
 * Passes Unit as the target, the same as addWithdrawAccount, not the flag true that withdrawSubmit
 * uses.
 */
fun deleteWithdrawAccount(accountId: Int) = Http.v2PostForm(
    "/api/tixian/deltixianzhanghu",
    mapOf("tixianzhanghu_id" to "$accountId"),
    Unit
)

/**
 * Posts with null fields and reads the reply as WithdrawMethods.
 */
fun getWithdrawMethods() = Http.v2PostForm(
    "/api/tixian/gettixianfangshi", null, WithdrawMethods::class.java
)

// ── 兑换 ──────────────────────────────────

/**
 * 可兑换的积分列表
 */
fun duihuanScoreList() = Http.v2PostForm(
    "/api/tixian/duihuanscorelist", null, object : TypeToken<List<WithdrawConfig>>() {})

/**
 * Reads the reply as WithdrawResult, while withdrawSubmit passes true and names no result type.
 */
fun duihuanScore(configId: Int) = Http.v2PostForm(
    "/api/tixian/duihuanscore", mapOf("duihuanconfig_id" to "$configId"), WithdrawResult::class.java
)
