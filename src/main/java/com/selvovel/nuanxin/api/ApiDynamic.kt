/*
 * Builds form or query maps for the dynamics endpoints and hands each one to Http. Numbers are
 * sent as decimal strings, and optional arguments are left out of the map when null, so the server
 * gets no key rather than an empty value. Most functions pass a response class, sometimes with a
 * lambda that narrows the parsed response to one list or field; the rest pass true in place of a
 * class. deleteDynamic is the one that calls Http.postForm and turns the response code into a
 * Result itself.
 */
package com.selvovel.nuanxin.api

import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http

/**
 * Scene codes are sent as changjing_type and type codes as type, both when listing and when
 * creating.
 */
const val DYNAMIC_SCENE_NORMAL = 1
const val DYNAMIC_SCENE_TREE_HOLE = 2
const val DYNAMIC_TYPE_IMAGE = 1
const val DYNAMIC_TYPE_VIDEO = 2
const val TREE_HOLE_ANONYMOUS_NICKNAME = "*****"

/**
 * Page, type and scene are always sent, while childSceneId and refreshKey are sent only when
 * given. A category outside the four known names, null included, adds no shaixuan_type key.
 */
fun dynamics(scene: Int = DYNAMIC_SCENE_NORMAL, childSceneId: Int? = null, category: String? = null, type: Int = DYNAMIC_TYPE_IMAGE, page: Int, refreshKey: String? = null) =
    Http.v2Get("/api/dongtai/list", buildMap<String, String> {
        this["page"] = "$page"
        this["type"] = "$type"
        this["changjing_type"] = "$scene"
        if (childSceneId != null) {
            this["fenlei_id"] = "$childSceneId"
        }
        if (refreshKey != null) {
            this["refreshKey"] = refreshKey
        }
        // Server-side filter code for the selected category tab
        val shaixuanType = when (category) {
            "recommend" -> 0
            "locally" -> 1
            "latest" -> 2
            "friends" -> 3
            else -> null
        }
        if (shaixuanType != null) {
            this["shaixuan_type"] = "$shaixuanType"
        }
    }, DynamicList::class.java)

fun commentNoticeList(page: Int = 1, rows: Int = 15, scene: String? = null) =
    Http.v2PostForm("/api/dongtai/commentnoticelist", buildMap<String, String> {
        this["page"] = page.toString()
        this["rows"] = rows.toString()
        // A blank scene and "0" both count as no scene, so scene = "0" sends only page and rows.
        val sceneParam = scene?.takeIf { it.isNotBlank() && it != "0" }
        if (sceneParam != null) this["scene"] = sceneParam
    }, CommentNoticeListData::class.java) {
        // A missing list or data gives an empty list instead of null.
        it.list?.data ?: emptyList()
    }

fun fetchTreeHoleUnlockGift(dynamicId: Int, userId: Int? = null) =
    Http.v2PostForm("/api/dongtai/shudongunlockgift", buildMap<String, String> {
        this["dongtai_id"] = "$dynamicId"
        if (userId != null) this["user_id"] = "$userId"
    }, TreeHoleUnlockGiftData::class.java)

fun userDynamics(userId: Int, page: Int = 1, scene: Int? = null) =
    Http.v2PostForm("/api/dongtai/getbyuseridlist", buildMap<String, String> {
        this["user_id"] = "$userId"
        this["page"] = "$page"
        scene?.let { this["changjing_type"] = "$it" }
    }, UserDynamicList::class.java)

fun myTreeHoleList(page: Int = 1, rows: Int = 10) =
    Http.v2PostForm("/api/dongtai/myshudonglist", buildMap<String, String> {
        this["page"] = "$page"
        this["rows"] = "$rows"
    }, UserDynamicList::class.java) { data ->
        data.data
    }

/**
 * Videos always use the latest category, so the request carries shaixuan_type=2, type=2 and the
 * normal scene.
 */
fun videos(page: Int, refreshKey: String? = null) = dynamics(category = "latest", type = DYNAMIC_TYPE_VIDEO, page = page, refreshKey = refreshKey)

fun createDynamic(
    content: String,
    medias: List<String>,
    scene: Int = DYNAMIC_SCENE_NORMAL,
    childSceneId: Int? = null,
    type: Int = DYNAMIC_TYPE_IMAGE
): Result<Boolean> {
    // Both checks run before any request, so invalid content fails without touching the network.
    // Length counts UTF-16 chars, so one emoji can use two of the 300.
    if (content.isEmpty()) return Result.failure(Exception("动态内容不能为空"))
    if (content.length > 300) return Result.failure(Exception("内容不能超过300个字"))
    val form = buildMap<String, String> {
        this["changjing_type"] = "$scene"
        if (childSceneId != null) {
            this["fenlei_id"] = "$childSceneId"
        }
        this["type"] = "$type"
        this["content"] = content
        // Media paths are joined with commas, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg".
        this["images"] = medias.joinToString(",") { it }
    }
    return Http.v2PostForm("/api/dongtai/add", form, true)
}

fun dynamicDetail(id: Int) =
    Http.v2PostForm("/api/dongtai/detail", buildMap<String, String> {
        this["dongtai_id"] = id.toString()
        // The call asks for a fixed first page of at most 50 comments and 50 replies and does not
        // fetch beyond it.
        this["page"] = "1"
        this["rows"] = "50"
        this["huifu_page"] = "1"
        this["huifu_rows"] = "50"
    }, Dynamic::class.java)

fun createDynamicComment(dynamicId: Int, comment: String, parentCommentId: Int = 0) =
    Http.v2PostForm("/api/dongtai/pinglunhuifuadd", buildMap<String, String> {
        this["dongtai_id"] = dynamicId.toString()
        // The default parent id of 0 is sent when the comment has no parent.
        this["dongtaipinglun_fid"] = parentCommentId.toString()
        this["content"] = comment
    }, true)

fun deleteDynamic(dynamicId: Int): Result<Boolean> {
    val form = buildMap<String, String> {
        this["dongtai_id"] = dynamicId.toString()
    }
    return try {
        val resp = Http.postForm("/api/dongtai/del", form)
        // Only code 1 counts as success. Any other code fails with the server's msg, and
        // exceptions are caught and returned as a failure instead of being thrown.
        if (resp.code == 1) Result.success(true) else Result.failure(Exception(resp.msg))
    } catch (e: Exception) {
        Result.failure(e)
    }
}

fun treeHoleCategories() =
    Http.v2PostForm("/api/dongtai/shudongfenleilist", typeToken = object : TypeToken<List<TreeHoleCategory>>() {})

fun toggleLikeOnDynamic(id: Int) =
    Http.v2PostForm("/api/dongtai/dianzan", buildMap<String, String> {
        this["dongtai_id"] = id.toString()
    }, true)

fun toggleLikeOnDynamicComment(dynamicId: Int, commentId: Int) =
    Http.v2PostForm("/api/dongtai/pinglunhuifudianzan", buildMap<String, String> {
        this["dongtai_id"] = dynamicId.toString()
        this["dongtai_pinglunhuifu_id"] = commentId.toString()
    }, true)
