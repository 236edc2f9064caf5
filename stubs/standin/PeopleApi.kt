// Part of the stand-in backend (see StandInServer.kt): other users as the signed-in user sees them:
// the home page lists, a user's profile, follows, followers and visitors.
package standin

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

internal val peopleApi: Map<String, Handler> = mapOf(
    "/api/index/indexuserlist" to Call::indexUsers,
    "/api/user/getuserinfobyuserid" to Call::userProfile,
    "/api/user/guanzhu" to Call::toggleFollow,
    "/api/user/myguanzhuuserlist" to Call::usersIFollow,
    "/api/user/xihuanwodeuserlist" to Call::myFollowers,
    "/api/user/shuikanguotalist" to Call::visitorsOf,
)

/** A user in the shape of the app's api.SocialUser, as [viewer] sees them. */
internal fun Call.socialUserOf(u: User, viewer: User? = user): Map<String, Any?> = mapOf(
    "id" to u.id,
    "to_user_id" to u.id,
    "nickname" to u.nickname,
    "gender" to u.gender,
    "avatar" to u.avatar,
    "age" to u.age?.toString(),
    "level" to u.level,
    "is_zaixian" to if (StandInServer.im.shownOnline(u)) 1 else 0,
    "is_guanzhu" to if (viewer != null && (viewer.id to u.id) in db.follows) 1 else 0,
    "is_friend" to if (viewer != null && db.areFriends(viewer.id, u.id)) 1 else 0,
    "suozaidi_city" to u.suozaidi_city,
    "location" to u.suozaidi_city?.takeIf { u.yincang_weizhi_switch == 0 },
    "zhiye" to u.zhiye,
    "shengao" to u.shengao?.let { Regex("\\d+(\\.\\d+)?").find(it)?.value?.toFloat() },
    "jiaoyou_xuanyan" to u.jiaoyou_xuanyan,
    "biaoqian" to u.biaoqian.orEmpty(),
    "userziduan" to u.userziduan,
    "is_shiming" to if (u.isShiming) 1 else 0,
    "is_yuyin" to u.is_yuyin,
)

/**
 * type 1 recommend (shuffled, one order per refreshKey), 2 same city, 3 followed, 4/5 male/female by
 * followers, 12 newest, 20 everyone; 6 to 11 the video-call versions of these (users with video calls on).
 * gender 1/2 filters (0 or none: all), keyword matches a nickname or an id. Pages of rows (20).
 */
private fun Call.indexUsers(): Reply {
    val me = me()
    val type = int("type") ?: 1
    val others = db.users.values.filter { it.id != me.id && it.is_xinren == 0 }
    val followers = { u: User -> db.follows.count { it.second == u.id } }
    val list = when (type) {
        3, 7 -> db.follows.filter { it.first == me.id }.reversed().mapNotNull { db.users[it.second] }
        2, 11 -> others.filter { !me.suozaidi_city.isNullOrEmpty() && it.suozaidi_city == me.suozaidi_city && it.yincang_weizhi_switch == 0 }
        4 -> others.filter { it.gender == 1 }.sortedByDescending(followers)
        5 -> others.filter { it.gender == 2 }.sortedByDescending(followers)
        12 -> others.sortedByDescending { it.id }
        20 -> db.users.values.filter { it.id != me.id }
        else -> others.shuffled(Random(str("refreshKey")?.hashCode() ?: 0))
    }
    val gender = int("gender")?.takeIf { it == 1 || it == 2 }
    val keyword = str("keyword")
    val found = list.filter { u ->
        (type !in 6..11 || u.is_shipin == 1) && (gender == null || u.gender == gender) &&
            (keyword == null || u.nickname.contains(keyword) || u.id.toString() == keyword ||
                u.userziduan.any { it.key == "vip_lianghao" && it.value == keyword })
    }
    return ok(mapOf("data" to pageOf(found).map { socialUserOf(it, me) }))
}

/** data.data is the user; from=1 is a visit to their home page, which is recorded. */
private fun Call.userProfile(): Reply {
    val me = me()
    val target = int("user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (str("from") == "1" && target.id != me.id) db.view(me.id, target.id)
    return ok(mapOf("data" to socialUserOf(target, me)))
}

private fun Call.toggleFollow(): Reply {
    val me = me()
    val target = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (target.id == me.id) fail("不能关注自己")
    val pair = me.id to target.id
    val following = !db.follows.remove(pair) && db.follows.add(pair)
    return ok(
        mapOf(
            "is_guanzhu" to if (following) 1 else 0,
            "fensi_count" to db.follows.count { it.second == target.id },
            "guanzhu_count" to db.follows.count { it.first == me.id },
        ),
        if (following) "关注成功" else "已取消关注",
    )
}

/** RelatedUserRespData: the users I follow, the latest first. */
private fun Call.usersIFollow(): Reply {
    val me = me()
    return relatedUsers(db.follows.filter { it.first == me.id }.reversed().mapNotNull { db.users[it.second] }, me)
}

/** RelatedUserRespData: the users who follow me (fans), the latest first. */
private fun Call.myFollowers(): Reply {
    val me = me()
    return relatedUsers(db.follows.filter { it.second == me.id }.reversed().mapNotNull { db.users[it.first] }, me)
}

private fun Call.relatedUsers(users: List<User>, me: User) =
    ok(mapOf("total" to users.size, "data" to pageOf(users).map { socialUserOf(it, me) }))

/** VisitorRespData: who visited user_id's home page (mine without it), the latest visit first. */
private fun Call.visitorsOf(): Reply {
    val owner = int("user_id")?.let { db.users[it] ?: fail("用户不存在") } ?: me()
    val visits = db.viewTimes.filterKeys { it.second == owner.id }.entries.sortedByDescending { it.value }
        .mapNotNull { (pair, time) -> db.users[pair.first]?.let { it to time } }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return ok(mapOf("total" to visits.size, "data" to pageOf(visits).map { (u, time) ->
        mapOf("user_id" to u.id, "nickname" to u.nickname, "avatar" to u.avatar, "createtime_text" to format.format(Date(time * 1000)))
    }))
}

/** The 1-based page of the request, rows a page (20 unless sent). */
internal fun <T> Call.pageOf(list: List<T>): List<T> {
    val rows = int("rows")?.takeIf { it > 0 } ?: 20
    val page = int("page")?.takeIf { it > 0 } ?: 1
    return list.drop((page - 1) * rows).take(rows)
}
