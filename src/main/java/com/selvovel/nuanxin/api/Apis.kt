/*
 * Wraps server endpoints as functions that each return a Result from Http.v2PostForm or
 * Http.v2Get, given a path and optional string form fields. Where a lambda is passed, it receives
 * the decoded response, typed by its parameter, and picks the value to return. Some calls chain:
 * hello runs only after shouldSayHello yields true, and modifyVipFunctionSettings asks getUserInfo
 * after a successful save.
 */
package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

/**
 * True only when data is present and zhaohu_open is 1; a missing data block gives false.
 */
private fun shouldSayHello(): Result<Boolean?> =
    Http.v2PostForm("/api/im/getyijiandazhaohuswitch") { resp: ShouldHelloResp ->
        resp.data?.zhaohu_open == 1
    }

/**
 * getOrNull turns a failed check into null, so a network error also skips the greeting request and
 * returns the same "no need say hello" failure.
 */
fun hello(): Result<HelloResp?> =
    if (shouldSayHello().getOrNull() == true) Http.v2PostForm("/api/im/yijiandazhaohu")
    else Result.failure(Exception("no need say hello"))

// The alert is switched off unless it is enabled and has both a title and content
fun indexAlert(): Result<IndexAlert?> =
    Http.v2PostForm("/api/index/indextanchuang") { alert: IndexAlert ->
        if (alert.index_tanchuang_open == 1 && !alert.index_tanchuang_title.isNullOrEmpty()
                && !alert.index_tanchuang_content.isNullOrEmpty()) alert
        else alert.copy(index_tanchuang_open = 0)
    }

/**
 * Posts to the same path that shouldSayHello reads, with no form fields.
 */
fun setNoMoreHelloToday(): Result<Boolean?> = Http.v2PostForm("/api/im/yijiandazhaohuswitch")

/**
 * Each switch is sent as its toString text under the server's field name.
 */
fun modifyPrivacySettings(settings: PrivacySettings) = Http.v2PostForm(
    "/api/user/setjiaoyouyinsi", mapOf(
        "newmsg_switch" to settings.newmsg_switch.toString(),
        "yincang_weizhi_switch" to settings.yincang_weizhi_switch.toString(),
        "yincang_sendgift_switch" to settings.yincang_sendgift_switch.toString(),
        "yinshen_moshi" to settings.yinshen_moshi.toString(),
        "is_open_msg_tuisong_voice" to settings.is_open_msg_tuisong_voice.toString()
    ), defaultValue = true
)

fun checkNewVersion(): Result<NewVersion> =
    Http.v2PostForm("/api/index/banbenupdate") { resp: NewVersion -> resp }

// On success the user info is reloaded, otherwise the request's failure is passed on
fun modifyVipFunctionSettings(form: Map<String, String>) =
    Http.v2PostForm<Boolean?>("/api/vip/shezhi", form).let { result ->
        if (result.isSuccess) getUserInfo()
        else Result.failure(result.exceptionOrNull()!!)
    }

/**
 * The default type 1 equals BANNER_TYPE_INDEX_TOP, and the type is sent as a string.
 */
fun banners(type: Int = 1) = Http.v2Get<List<BannerItem>>(
    "/api/index/index",
    mapOf("type" to type.toString())
)

fun areas() = Http.v2PostForm<List<Location>?>("/api/index/getarea")

fun fetchKefuImage(): Result<KefuImageResp?> = Http.v2PostForm("/api/index/kefuimage")

fun bindInviter(fid: String, image: String): Result<Boolean?> =
    Http.v2PostForm("/api/user/userbangdingfid", mapOf("fid" to fid, "image" to image))

fun signs(): Result<SignRespData?> =
    Http.v2PostForm("/api/qiandao/index") { resp: SignRespData -> resp }

fun httpDoSign(date: String): Result<Boolean?> =
    Http.v2PostForm("/api/qiandao/qiandao", mapOf("date" to date))

fun httpShareDynamic(id: Int): Result<Boolean?> =
    Http.v2PostForm("/api/dongtai/fenxiang", mapOf("dongtai_id" to id.toString()))

/**
 * Values for the type argument of banners.
 */
const val BANNER_TYPE_INDEX_TOP = 1
const val BANNER_TYPE_PROFILE_TOP = 2
const val BANNER_TYPE_DYNAMIC_TOP = 3
const val BANNER_TYPE_PROFILE_BOTTOM = 4
