// Part of the stand-in backend (see StandInServer.kt): friends and friend requests, the blacklist,
// reports and the customer-service image.
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal val friendApi: Map<String, Handler> = mapOf(
    "/api/friend/shenqing" to Call::requestFriend,
    "/api/friend/shenqinglist" to Call::friendRequestsToMe,
    "/api/friend/tongyiorjujue" to Call::answerFriendRequest,
    "/api/friend/lists" to Call::myFriends,
    "/api/friend/del" to Call::unfriend,
    "/api/user/lahei" to Call::toggleBlacklist,
    "/api/user/mylaheiuserlist" to Call::myBlacklist,
    "/api/user/jubao" to Call::report,
    "/api/index/kefuimage" to Call::kefuImage,
)

/** status 10 waiting, 20 agreed, 30 refused; times in seconds. */
class FriendRequestRow(val id: Int, val user_id: Int, val to_user_id: Int, val content: String, val createtime: Long) {
    var status = 10
    var updatetime = createtime
}

class ReportRow(val user_id: Int, val to_user_id: Int, val content: String, val images: String)

/** The code of the one-to-one conversation of two users, the same whoever asks. */
internal fun conversationCode(a: Int, b: Int) = "${minOf(a, b)}_${maxOf(a, b)}"

internal fun Db.areFriends(a: Int, b: Int) = conversationCode(a, b) in friends

private fun Call.targetUser(): User = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")

private fun Call.requestFriend(): Reply {
    val me = me()
    val target = targetUser()
    if (target.id == me.id) fail("不能添加自己为好友")
    if (db.areFriends(me.id, target.id)) fail("你们已经是好友了")
    if ((target.id to me.id) in db.blacklist) fail("对方拒绝了你的好友申请")
    if (db.friendRequests.any { it.user_id == me.id && it.to_user_id == target.id && it.status == 10 }) fail("已发送过好友申请，请等待对方处理")
    db.friendRequests += FriendRequestRow(db.nextMediaId(), me.id, target.id, str("content").orEmpty(), System.currentTimeMillis() / 1000)
    return ok(null, "申请已发送")
}

/** ShenqinglistData: the requests sent to me, the latest first; total counts those still waiting. */
private fun Call.friendRequestsToMe(): Reply {
    val me = me()
    val mine = db.friendRequests.filter { it.to_user_id == me.id }.reversed()
    return ok(mapOf("total" to mine.count { it.status == 10 }, "data" to pageOf(mine).map { r ->
        mapOf(
            "id" to r.id, "user_id" to r.user_id, "to_user_id" to r.to_user_id,
            "huihua_bianma" to conversationCode(r.user_id, r.to_user_id), "status" to r.status,
            "content" to r.content, "createtime" to r.createtime, "updatetime" to r.updatetime,
            "user_info" to db.users[r.user_id]?.let { socialUserOf(it, me) },
        )
    }))
}

/** type 1 agrees (both become friends), 2 refuses; only the addressee, only once. */
private fun Call.answerFriendRequest(): Reply {
    val me = me()
    val request = db.friendRequests.find { it.id == int("id") && it.to_user_id == me.id } ?: fail("申请不存在")
    if (request.status != 10) fail("该申请已处理")
    val agree = when (str("type")) {
        "1" -> true
        "2" -> false
        else -> fail("参数错误")
    }
    request.status = if (agree) 20 else 30
    request.updatetime = System.currentTimeMillis() / 1000
    if (agree) {
        if (db.users[request.user_id] == null) fail("用户不存在")
        db.friends += conversationCode(request.user_id, me.id)
    }
    return ok(null, if (agree) "已添加好友" else "已拒绝")
}

/** FriendsList: my friends, each with our conversation code and the friend as user_info. */
private fun Call.myFriends(): Reply {
    val me = me()
    val list = db.friends.mapNotNull { code ->
        val ids = code.split('_').map { it.toInt() }
        if (me.id in ids) db.users[ids.first { it != me.id } ?: me.id] else null
    }
    return ok(mapOf("total" to list.size, "data" to pageOf(list).map {
        mapOf("huihua_bianma" to conversationCode(me.id, it.id), "user_info" to socialUserOf(it, me))
    }))
}

private fun Call.unfriend(): Reply {
    val me = me()
    val target = targetUser()
    if (!db.friends.remove(conversationCode(me.id, target.id))) fail("你们还不是好友")
    return ok(null, "已删除好友")
}

/** Puts to_user_id on my blacklist, or takes them off; blacklisting also ends a friendship. */
private fun Call.toggleBlacklist(): Reply {
    val me = me()
    val target = targetUser()
    if (target.id == me.id) fail("不能拉黑自己")
    val pair = me.id to target.id
    if (db.blacklist.remove(pair)) return ok(null, "已取消拉黑")
    db.blacklist += pair
    db.friends.remove(conversationCode(me.id, target.id))
    return ok(null, "已拉黑")
}

/** RelatedUserRespData: the users on my blacklist, the latest first. */
private fun Call.myBlacklist(): Reply {
    val me = me()
    val users = db.blacklist.filter { it.first == me.id }.reversed().mapNotNull { db.users[it.second] }
    return ok(mapOf("total" to users.size, "data" to pageOf(users).map { socialUserOf(it, me) }))
}

private fun Call.report(): Reply {
    val me = me()
    val target = targetUser()
    val content = need("content", "请填写举报内容")
    db.reports += ReportRow(me.id, target.id, content, str("images").orEmpty())
    return ok(null, "举报成功")
}

private const val KEFU_IMAGE = "kefu.png"

/** KefuImageResp: the customer-service image, kept with the uploads (made on first ask). */
private fun Call.kefuImage(): Reply {
    me()
    db.uploads.getOrPut(KEFU_IMAGE) {
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        UploadedFile("file", KEFU_IMAGE, "image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }
    return ok(mapOf("kefu_image_url" to StandInServer.apiBase + StandInServer.UPLOADS + KEFU_IMAGE))
}
