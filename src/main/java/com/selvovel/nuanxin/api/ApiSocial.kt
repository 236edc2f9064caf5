/*
 * Thin wrappers over server endpoints, each turning Kotlin arguments into a string-to-string form
 * map and passing it to Http.v2PostForm, or to Http.v2Get for the ranking and score calls,
 * together with a response class or a true default value. The functions keep no state between
 * calls, so they can be called in any order. Where a trailing lambda is given, it picks the data
 * field out of the parsed response, so the Result holds that field rather than the whole wrapper.
 * Paged calls send page as text, with rows fixed at 20 except in userScoreList.
 */
package com.selvovel.nuanxin.api

import androidx.compose.ui.util.fastJoinToString
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selvovel.nuanxin.http.Http

const val USERS_RECOMMEND = 1
const val USERS_LOCALLY = 2
const val USERS_FOCUSING = 3
const val USERS_IDOL_MALE = 4
const val USERS_IDOL_FEMALE = 5
const val USERS_VIDEO_RECOMMEND = 6
const val USERS_VIDEO_FOCUSED = 7
const val USERS_VIDEO_XIYIN = 8
const val USERS_VIDEO_CHARM = 9
const val USERS_VIDEO_HOT = 10
const val USERS_VIDEO_LOCAL = 11
const val USERS_NEW = 12
const val USERS_SEARCH = 20

/**
 * Only page is always sent; each nullable argument adds its key only when it is non-null, so a
 * missing filter is left out of the form instead of being sent empty. For example,
 * socialUsers(type = USERS_NEW, page = 2) sends page "2" and type "12". The Result holds
 * SocialUserList.data, which may itself be null.
 */
fun socialUsers(
    type: Int? = null,
    page: Int = 1,
    gender: Int? = null,
    refreshKey: String? = null,
    keyword: String? = null
): Result<List<SocialUser>?> {
    val control = mutableMapOf("page" to page.toString())
    type?.let { control["type"] = it.toString() }
    gender?.let { control["gender"] = it.toString() }
    refreshKey?.let { control["refreshKey"] = it }
    keyword?.let { control["keyword"] = it }
    return Http.v2PostForm("/api/index/indexuserlist", control, SocialUserList::class.java) {
        it.data
    }
}

/**
 * run lets this expression-bodied function build a mutable map and add the optional from key
 * before making the request.
 */
fun socialUserDetail(userId: Int, from: Int? = null) = run {
    val form = mutableMapOf("user_id" to userId.toString())
    from?.let { form["from"] = it.toString() }
    Http.v2PostForm(
        "/api/user/getuserinfobyuserid",
        form,
        SocialUserDetailRespData::class.java
    ) {
        it.data
    }
}

const val TYPE_I_LIKE = "i_like"
const val TYPE_LIKE_ME = "like_me"
const val TYPE_WHOM_VISITED_ME = "saw_me"//看过我谁
const val TYPE_FLIRTED = "flirted"
const val TYPE_FOCUSING = "focusing"

/**
 * These paged list calls pass no lambda, so their Result wraps the whole RelatedUserRespData and
 * not just its list.
 */
fun usersILike(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/myxihuanuserlist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersLikeMe(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/xihuanwodeuserlist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersSawMe(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/shuikanguowolist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersIVisited(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/wokanguoshuilist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersIFocus(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/myguanzhuuserlist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersFocusAndFocused(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/huxiangguanzhulist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

fun usersIFlirted(page: Int): Result<RelatedUserRespData> {
    return Http.v2PostForm(
        "/api/user/dashanwodeuserlist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    )
}

const val V3_TYPE_FRIENDS = "friends"//好友
const val V3_TYPE_FOCUSING_FOCUSED = "focusing_focused"//互相关注
const val V3_TYPE_FANS = "fans"//粉丝
const val V3_TYPE_WHOM_I_VISITED = "visited"

/**
 * Uses the same RelatedUserRespData type as the list calls above but unwraps data, so callers get
 * a nullable List<SocialUser> directly.
 */
fun usersInMyBlackList(page: Int): Result<List<SocialUser>?> {
    return Http.v2PostForm(
        "/api/user/mylaheiuserlist",
        mutableMapOf("page" to page.toString(), "rows" to 20.toString()),
        RelatedUserRespData::class.java
    ) {
        it.data
    }
}

/**
 * The single-user actions pass true where other calls pass a response class, which selects the
 * v2PostForm overload whose third parameter pipeiStart names as defaultValue.
 */
fun toggleFocus(userId: Int) =
    Http.v2PostForm("/api/user/guanzhu", mutableMapOf("to_user_id" to userId.toString()), true)

fun deleteFriend(userId: Int) =
    Http.v2PostForm("/api/friend/del", mutableMapOf("to_user_id" to userId.toString()), true)

fun toggleBlacking(userId: Int) =
    Http.v2PostForm("/api/user/lahei", mutableMapOf("to_user_id" to userId.toString()), true)

fun toggleHidden(userId: Int) =
    Http.v2PostForm("/api/user/yinshen", mutableMapOf("to_user_id" to userId.toString()), true)

/**
 * The images list is flattened into one comma-separated field, e.g. ["a.jpg", "b.jpg"] becomes
 * "a.jpg,b.jpg". An empty list still sends the images key, with an empty value.
 */
fun reportUser(userId: Int, content: String, images: List<String>) =
    Http.v2PostForm(
        "/api/user/jubao",
        mutableMapOf(
            "to_user_id" to userId.toString(),
            "content" to content,
            "images" to images.fastJoinToString(",")
        ),
        true
    )

fun flirtUser(userId: Int) =
    Http.v2PostForm("/api/im/dashan", mutableMapOf("to_user_id" to userId.toString()), true)

fun userReceivedGifts(userId: Int) = Http.v2PostForm(
    "/api/gift/usergiftlist",
    mutableMapOf("user_id" to userId.toString()),
    UserReceivedGiftList::class.java
)

fun userIntimacyRank(userId: Int) = Http.v2PostForm(
    "/api/user/getuserpaylist",
    mutableMapOf("user_id" to userId.toString()),
    UserIntimacyRank::class.java
) { it.data }

fun checkGuardian(toUserId: Int): Result<CheckGuardianData> = Http.v2PostForm(
    "/api/shouhu/index",
    mutableMapOf("to_user_id" to toUserId.toString()),
    CheckGuardianData::class.java
)

/**
 * Uses a different endpoint and result type from checkGuardian; its matching purchase call,
 * v3BecomeGuardian, also sends score and num.
 */
fun v3CheckGuardian(toUserId: Int): Result<V3CheckGuardianData> = Http.v2PostForm(
    "/api/shouhu/duorenindex",
    mutableMapOf("to_user_id" to toUserId.toString()),
    V3CheckGuardianData::class.java
)

fun becomeGuardian(toUserId: Int) = Http.v2PostForm(
    "/api/shouhu/pay",
    mutableMapOf("to_user_id" to toUserId.toString()),
    true
)

fun v3BecomeGuardian(toUserId: Int, score: Int, num: Int) = Http.v2PostForm(
    "/api/shouhu/duorenpay",
    mutableMapOf(
        "to_user_id" to toUserId.toString(),
        "score" to score.toString(),
        "num" to num.toString()
    ),
    true
)


/**
 * page defaults to 1, so a call with only userId requests the first 20 entries.
 */
fun v3UserGuardians(userId: Int, page: Int = 1) = Http.v2PostForm(
    "/api/shouhu/shouhubangdanlist",
    mutableMapOf(
        "user_id" to userId.toString(),
        "page" to page.toString(),
        "rows" to 20.toString()
    ),
    UserGuardiansResp::class.java
) { it.data }

fun v3UserVisitors(userId: Int, page: Int) = Http.v2PostForm(
    "/api/user/shuikanguotalist",
    mutableMapOf(
        "user_id" to userId.toString(),
        "page" to page.toString(),
        "rows" to 20.toString()
    ),
    VisitorRespData::class.java
) { it.data }

/**
 * Posts to the same endpoint as usersIVisited but unwraps data, so the two functions return
 * different Result types for the same request.
 */
fun whomIVisited(page: Int) = Http.v2PostForm(
    "/api/user/wokanguoshuilist",
    mutableMapOf(
        "page" to page.toString(),
        "rows" to 20.toString()
    ),
    RelatedUserRespData::class.java
) { it.data }

/**
 * Same endpoint and form as usersSawMe, but the Result holds only the data field.
 */
fun whomVisitedMe(page: Int) = Http.v2PostForm(
    "/api/user/shuikanguowolist",
    mutableMapOf(
        "page" to page.toString(),
        "rows" to 20.toString()
    ),
    RelatedUserRespData::class.java
) { it.data }

@Deprecated("")
fun listUserEvaluations(
    userId: Int,
    page: Int
) = Result.success(
    (1..10).map {
        UserEvaluation(
            id = it,
            userAvatar = "",
            userNickname = "张三",
            content = "不错，很润！",
            publishedAt = "2020-12-12"
        )
    }
)

fun userVisions(userId: Int): Result<UserVisions> = Http.v2PostForm(
    "/api/pingjia/getuserpingjia", mutableMapOf("user_id" to userId.toString()),
    UserVisions::class.java
)

/**
 * No form map is passed, and clazz is named so the form parameter keeps its default in v2PostForm.
 */
fun reviewUserConfig() = Http.v2PostForm("/api/pingjia/config", clazz = ReviewConfig::class.java)

/**
 * Each list becomes indexed form keys. For example, positive ["a", "b"] gives zhengmian_pingjia[0]
 * = a and zhengmian_pingjia[1] = b. An empty list sends no keys for that side. mutableMapOf keeps
 * insertion order, so to_user_id comes first, then the positives, the negatives and finally
 * pingfen.
 */
fun submitReview(
    toUserId: Int,
    positive: List<String>,
    negative: List<String>,
    rating: Int
): Result<Any> {
    val map = mutableMapOf("to_user_id" to toUserId.toString())
    positive.forEachIndexed { index, s ->
        map["zhengmian_pingjia[${index}]"] = s
    }
    negative.forEachIndexed { index, s ->
        map["fumian_pingjia[${index}]"] = s
    }
    map["pingfen"] = rating.toString()
    return Http.v2PostForm("/api/pingjia/fabu", map, true)
}

fun setRemarkName(toUserId: Int, remarkName: String) = Http.v2PostForm(
    "/api/im/setbeizhu",
    mutableMapOf("user_id" to toUserId.toString(), "beizhu" to remarkName),
    true,
)

fun myFriendsList(page: Int, refreshKey: String) = Http.v2PostForm(
    "/api/friend/lists", mutableMapOf(
        "refreshKey" to refreshKey,
        "page" to page.toString(),
        "rows" to 20.toString()
    ), FriendsList::class.java
) {
    // Only entries whose user_info is a JsonObject are kept, so null, primitive or array values
    // are dropped without an error. Each kept object is serialized back to a string and parsed
    // again into Friend with a new Gson instance.
    it.data.filter { it.user_info is JsonObject }.map { Gson().fromJson(it.user_info.toString(), Friend::class.java) }
}

/**
 * Same endpoint and mapping as myFriendsList, but it sends type "1" instead of a refreshKey and
 * defaults to page 1.
 */
fun friends(page: Int = 1) = Http.v2PostForm(
    "/api/friend/lists",
    mutableMapOf("type" to "1", "page" to page.toString(), "rows" to 20.toString()),
    FriendsList::class.java
) {
    it.data.filter { it.user_info is JsonObject }.map { Gson().fromJson(it.user_info.toString(), Friend::class.java) }
}

/**
 * Sends no form fields; defaultValue is named because the form parameter is skipped.
 */
fun pipeiStart() = Http.v2PostForm("/api/pipei/start", defaultValue = true)

fun pipeiCancel() = Http.v2PostForm("/api/pipei/cancel", defaultValue = true)

/**
 * No lambda is passed, so callers get the whole JiemianReplyResp, including any fields outside
 * data.
 */
fun jiemianreply(jiemianId: Int, status: Int) = Http.v2PostForm(
    "/api/pipei/jiemianreply", mutableMapOf(
        "jiemian_id" to jiemianId.toString(),
        "status" to status.toString()
    ), JiemianReplyResp::class.java
)

fun jiemianinvite(huihuaBianma: String): Result<Any> = Http.v2PostForm(
    "/api/pipei/jiemianinvite", mutableMapOf("huihua_bianma" to huihuaBianma), true
)

/**
 * Uses GET, so the map is passed to v2Get rather than posted as a form, and the lambda unwraps
 * data.
 */
fun rankList(type: Int) = Http.v2Get(
        "/api/paihangbang/list",
        mutableMapOf("type" to type.toString()),
        RankListResp::class.java,
    ) { it.data }

/**
 * type is fixed at "0", and rows is 15 here instead of the 20 used by the other paged calls.
 */
fun userScoreList(page: Int) = Http.v2Get(
    "/api/user/userscorelist",
    mutableMapOf("type" to 0.toString(), "page" to page.toString(), "rows" to 15.toString()),
    UserScoreResp::class.java
) { it.data }

/**
 * Returns the whole ShangBangPriceInfo without unwrapping.
 */
fun shangbangPrice(type: Int) = Http.v2Get(
    "/api/paihangbang/shangbangprice",
    mutableMapOf("type" to type.toString()),
    ShangBangPriceInfo::class.java
)

/**
 * Posts one config_id field and returns the whole ShangBangResult rather than a true default like
 * the other action calls.
 */
fun shangbang(configId: Int) = Http.v2PostForm(
    "/api/paihangbang/shangbang",
    mutableMapOf("config_id" to configId.toString()),
    ShangBangResult::class.java
)
