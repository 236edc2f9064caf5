/*
 * Top-level wrappers post form fields to the blind-box endpoints through Http.v2PostForm, and each
 * picks how the reply is read: a TypeToken for lists, a response class plus its data property
 * reference for paged records, or the flag true. The choumanghe and mylists endpoints serve both
 * the person and info variants, which differ only in the "type" field, "1" or "2". Paged calls
 * always send rows=15, and every number is turned into a string before it is sent.
 */
package com.selvovel.nuanxin.api

import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http

// ── 盲盒接口 ──────────────────────────────────────

/**
 * 抽盲盒人：需要 type=1, cishu 数量, gender 性别过滤
 */
fun chouMangHe(cishu: Int, gender: Int = 0) =
    Http.v2PostForm(
        "/api/manghe/choumanghe",
        mapOf("type" to "1", "cishu" to cishu.toString(), "gender" to gender.toString()),
        object : TypeToken<List<SocialUser>>() {})

/**
 * 抽盲盒信息：需要 type=2
 */
fun chouMangHeInfo(cishu: Int, gender: Int = 0) =
    Http.v2PostForm(
        "/api/manghe/choumanghe",
        mapOf("type" to "2", "cishu" to cishu.toString(), "gender" to gender.toString()),
        object : TypeToken<List<BlindBoxInfo>>() {})

/**
 * 盲盒人记录：type=1
 */
fun manghePersonMyLists(page: Int = 1) =
    Http.v2PostForm("/api/manghe/mylists", mapOf(
        "type" to "1",
        "page" to page.toString(),
        "rows" to "15"
    ), ManghePersonRecordResp::class.java, ManghePersonRecordResp::data)

/**
 * 发盲盒
 */
fun famanghe(content: String) =
    Http.v2PostForm("/api/manghe/famanghe", mapOf("content" to content), true)

/**
 * 发出的盲盒记录：falists 带 type 参数
 */
fun mangheFaLists(page: Int = 1, type: Int = 2) =
    Http.v2PostForm("/api/manghe/falists", mapOf(
        "type" to type.toString(),
        "page" to page.toString(),
        "rows" to "15"
    ), MangheFaRecordResp::class.java, MangheFaRecordResp::data)

/**
 * 盲盒信息记录：type=2
 */
fun mangheInfoMyLists(page: Int = 1) =
    Http.v2PostForm("/api/manghe/mylists", mapOf(
        "type" to "2",
        "page" to page.toString(),
        "rows" to "15"
    ), MangheInfoRecordResp::class.java, MangheInfoRecordResp::data)

/**
 * Sends null instead of a field map and passes only the response class, with no data property
 * reference as the record lists give.
 */
fun fetchMangheWanfa() =
    Http.v2PostForm("/api/manghe/wanfa", null, MangheWanfaResp::class.java)

/**
 * 盲盒评论
 */
fun createMangheComment(form: MangheCommentForm) =
    Http.v2PostForm("/api/manghe/comment", mapOf(
        "manghe_id" to form.mangheId.toString(),
        "content" to form.content
    ), true)
