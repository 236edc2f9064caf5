// Part of the stand-in backend (see StandInServer.kt): posts (dynamics, scene 1) and the tree hole
// (anonymous posts, scene 2): the feed, publishing, likes, shares, comments and replies with their
// likes, the comment notices of the users they reach (pushed as IM type 60), and the tree-hole
// settings that let a publisher be unlocked with a gift.
package standin

internal val dynamicApi: Map<String, Handler> = mapOf(
    "/api/dongtai/list" to Call::dynamicList,
    "/api/dongtai/add" to Call::addDynamic,
    "/api/dongtai/del" to Call::deleteDynamic,
    "/api/dongtai/detail" to Call::dynamicDetail,
    "/api/dongtai/dianzan" to Call::toggleDynamicLike,
    "/api/dongtai/fenxiang" to Call::shareDynamic,
    "/api/dongtai/pinglunhuifuadd" to Call::addComment,
    "/api/dongtai/pinglunhuifudianzan" to Call::toggleCommentLike,
    "/api/dongtai/commentnoticelist" to Call::commentNotices,
    "/api/dongtai/getbyuseridlist" to Call::userDynamics,
    "/api/dongtai/myshudonglist" to Call::myTreeHole,
    "/api/dongtai/shudongfenleilist" to Call::treeHoleCategories,
    "/api/dongtai/shudongunlockgift" to Call::treeHoleUnlockGift,
    "/api/dongtai/shudongindex" to Call::treeHoleSettings,
    "/api/dongtai/shudongset" to Call::saveTreeHoleSettings,
)

const val SCENE_DYNAMIC = 1
const val SCENE_TREE_HOLE = 2

/** type 1 text/images, 2 video; medias are the uploaded URLs; times in seconds. */
class PostRow(
    val id: Int, val user_id: Int, val scene: Int, val fenlei_id: Int?, val type: Int,
    val content: String, val medias: List<String>, val createtime: Long,
) {
    val likes = mutableSetOf<Int>()
    var shares = 0
    var views = 0
}

class CommentRow(val id: Int, val dongtai_id: Int, val user_id: Int, val fid: Int, val content: String, val createtime: Long) {
    val likes = mutableSetOf<Int>()
}

class CommentNoticeRow(
    val id: Int, val to_user_id: Int, val from_user_id: Int, val scene: String,
    val target_id: Int, val comment_id: Int, val comment_content: String, val createtime: Long,
) {
    var is_read = 0
}

class DynamicStore {
    val posts = linkedMapOf<Int, PostRow>()
    val comments = linkedMapOf<Int, CommentRow>()
    val notices = mutableListOf<CommentNoticeRow>()
    /** viewer id to tree-hole publisher id, unlocked with a gift */
    val unlocks = mutableSetOf<Pair<Int, Int>>()
    /** user id to (is_yunxu, required_gift_id) */
    val treeHoleSettings = hashMapOf<Int, Pair<Int, Int>>()
    val categories = listOf(1 to "情感", 2 to "职场", 3 to "秘密", 4 to "吐槽")
    private var lastId = 0

    fun nextId() = ++lastId

    fun settingsOf(userId: Int) = treeHoleSettings[userId] ?: (0 to 0)

    /** The tree-hole publisher shows to the viewer: their own posts, or unlocked with a gift. */
    fun revealed(viewer: Int, publisher: Int) = viewer == publisher || (viewer to publisher) in unlocks

    /** Called by /api/gift/sendgift with a dongtai_id: the gift unlocks that tree-hole user for the sender. */
    fun unlockWithGift(sender: Int, dynamicId: Int, receiver: Int) {
        val post = posts[dynamicId] ?: return
        if (post.scene == SCENE_TREE_HOLE) unlocks += sender to receiver
    }
}

private val Call.store get() = db.dynamics

private fun Call.post(): PostRow = int("dongtai_id")?.let { store.posts[it] } ?: fail("动态不存在")

/** A user as a post or comment carries them; a locked tree-hole user keeps only the masked name and avatar. */
private fun Call.authorOf(u: User?, scene: Int, viewer: User): Map<String, Any?> = when {
    u == null -> mapOf("id" to 0, "nickname" to "已注销用户")
    scene == SCENE_TREE_HOLE && !store.revealed(viewer.id, u.id) ->
        mapOf("id" to 0, "nickname" to "*****", "avatar" to u.avatar)
    else -> socialUserOf(u, viewer)
}

private fun Call.hiddenId(userId: Int, scene: Int, viewer: User) =
    if (scene == SCENE_TREE_HOLE && !store.revealed(viewer.id, userId)) 0 else userId

/** A comment in the shape of api.DynamicComment; top-level ones carry their replies. */
private fun Call.commentOf(c: CommentRow, post: PostRow, viewer: User, rows: Int): Map<String, Any?> = mapOf(
    "id" to c.id,
    "dongtai_id" to c.dongtai_id,
    "user_id" to hiddenId(c.user_id, post.scene, viewer),
    "is_benren" to if (c.user_id == post.user_id) 1 else 0,
    "content" to c.content,
    "dongtaipinglun_fid" to c.fid,
    "dianzan_num" to c.likes.size,
    "is_dianzan" to if (viewer.id in c.likes) 1 else 0,
    "createtime" to c.createtime,
    "user_info" to authorOf(db.users[c.user_id], post.scene, viewer),
    "is_shudong_unlock" to if (store.revealed(viewer.id, c.user_id)) 1 else 0,
    "huifu_list" to if (c.fid != 0) null else mapOf("data" to
        store.comments.values.filter { rootOf(it) == c.id && it.id != c.id }.take(rows).map { commentOf(it, post, viewer, rows) }),
)

private fun Call.rootOf(c: CommentRow): Int {
    var current = c
    while (current.fid != 0) current = store.comments[current.fid] ?: break
    return current.id
}

/** A post in the shape of api.Dynamic; the detail adds its comments. */
private fun Call.dynamicOf(p: PostRow, viewer: User, withComments: Boolean = false): Map<String, Any?> {
    val publisher = db.users[p.user_id]
    val settings = store.settingsOf(p.user_id)
    val comments = store.comments.values.filter { it.dongtai_id == p.id }
    val rows = int("rows") ?: 50
    return mapOf(
        "id" to p.id,
        "user_id" to hiddenId(p.user_id, p.scene, viewer),
        "user_info" to authorOf(publisher, p.scene, viewer),
        "content" to p.content,
        "type" to p.type,
        "shipin_fengmian_image" to p.medias.firstOrNull().takeIf { p.type == 2 },
        "images_arr" to p.medias,
        "dianzan_num" to p.likes.size,
        "pinglun_num" to comments.size,
        "liulan_num" to p.views,
        "fenxiang_num" to p.shares,
        "createtime_text" to timeText(p.createtime, "MM-dd HH:mm"),
        "is_dianzan" to if (viewer.id in p.likes) 1 else 0,
        "is_guanzhu" to if ((viewer.id to p.user_id) in db.follows) 1 else 0,
        "is_yunxu" to if (p.scene == SCENE_TREE_HOLE) settings.first else 0,
        "is_shudong_unlock" to if (store.revealed(viewer.id, p.user_id)) 1 else 0,
        "status" to 1,
        "pinglun_list" to if (!withComments) null else mapOf("data" to
            comments.filter { it.fid == 0 }.reversed().take(rows).map { commentOf(it, p, viewer, int("huifu_rows") ?: 50) }),
    )
}

/**
 * changjing_type 1 posts, 2 tree hole (fenlei_id a category); type 1 text/images, 2 videos;
 * shaixuan_type 1 same city, 3 users I follow, otherwise everyone's; the newest first.
 */
private fun Call.dynamicList(): Reply {
    val me = me()
    val scene = int("changjing_type") ?: SCENE_DYNAMIC
    val type = int("type") ?: 1
    val category = int("fenlei_id")
    val list = store.posts.values.reversed().filter { p ->
        val publisher = db.users[p.user_id]
        p.scene == scene && p.type == type && (category == null || p.fenlei_id == category) && when (int("shaixuan_type")) {
            1 -> !me.suozaidi_city.isNullOrEmpty() && publisher?.suozaidi_city == me.suozaidi_city
            3 -> (me.id to p.user_id) in db.follows
            else -> true
        }
    }
    return ok(mapOf("data" to pageOf(list).map { dynamicOf(it, me) }))
}

private fun Call.addDynamic(): Reply {
    val me = me()
    val content = str("content") ?: fail("动态内容不能为空")
    if (content.length > 300) fail("内容不能超过300个字")
    val scene = int("changjing_type")?.takeIf { it == SCENE_TREE_HOLE } ?: SCENE_DYNAMIC
    val medias = str("images")?.split(',')?.filter { it.isNotBlank() }.orEmpty()
    val type = if (int("type") == 2 && medias.isNotEmpty()) 2 else 1
    val id = store.nextId()
    store.posts[id] = PostRow(id, me.id, scene, int("fenlei_id"), type, content, medias, now())
    return ok(null, "发布成功")
}

/** Only the publisher deletes; the post's comments and their notices go with it. */
private fun Call.deleteDynamic(): Reply {
    val me = me()
    val post = post()
    if (post.user_id != me.id) fail("只能删除自己的动态")
    store.posts.remove(post.id)
    store.comments.values.removeAll { it.dongtai_id == post.id }
    store.notices.removeAll { it.target_id == post.id }
    return ok(null, "删除成功")
}

private fun Call.dynamicDetail(): Reply {
    val me = me()
    val post = post()
    post.views++
    return ok(dynamicOf(post, me, withComments = true))
}

private fun Call.toggleDynamicLike(): Reply {
    val me = me()
    val post = post()
    val liked = !post.likes.remove(me.id) && post.likes.add(me.id)
    return ok(mapOf("is_dianzan" to if (liked) 1 else 0, "dianzan_num" to post.likes.size), if (liked) "点赞成功" else "已取消点赞")
}

private fun Call.shareDynamic(): Reply {
    me()
    post().shares++
    return ok(null, "分享成功")
}

/**
 * A comment (dongtaipinglun_fid 0) or a reply to a comment. The post's publisher and the author of
 * the comment replied to get a notice, unless they wrote it themselves.
 */
private fun Call.addComment(): Reply {
    val me = me()
    val post = post()
    val content = str("content") ?: fail("评论内容不能为空")
    val fid = int("dongtaipinglun_fid") ?: 0
    val parent = if (fid == 0) null else store.comments[fid]?.takeIf { it.dongtai_id == post.id } ?: fail("评论不存在")
    val comment = CommentRow(store.nextId(), post.id, me.id, fid, content, now())
    store.comments[comment.id] = comment
    setOfNotNull(post.user_id, parent?.user_id).filter { it != me.id }.forEach { notify(it, me, post, comment) }
    return ok(null, "评论成功")
}

private fun Call.notify(to: Int, from: User, post: PostRow, comment: CommentRow) {
    val scene = if (post.scene == SCENE_TREE_HOLE) "shudong" else "dongtai"
    val notice = CommentNoticeRow(store.nextId(), to, from.id, scene, post.id, comment.id, comment.content, comment.createtime)
    store.notices += notice
    StandInServer.push(to, mapOf(
        "type" to "60", "scene" to scene, "comment_id" to comment.id, "comment_content" to comment.content,
        "from_user_id" to from.id, "to_user_id" to to, "createtime" to comment.createtime,
        "from_user_info" to mapOf("user_id" to from.id, "nickname" to from.nickname, "avatar" to from.avatar),
    ))
}

private fun Call.toggleCommentLike(): Reply {
    val me = me()
    val post = post()
    val comment = int("dongtai_pinglunhuifu_id")?.let { store.comments[it] }?.takeIf { it.dongtai_id == post.id } ?: fail("评论不存在")
    val liked = !comment.likes.remove(me.id) && comment.likes.add(me.id)
    return ok(mapOf("is_dianzan" to if (liked) 1 else 0, "dianzan_num" to comment.likes.size), if (liked) "点赞成功" else "已取消点赞")
}

/** CommentNoticeListData: my notices, the latest first (optionally of one scene); listing reads them. */
private fun Call.commentNotices(): Reply {
    val me = me()
    val scene = str("scene")
    val mine = store.notices.filter { it.to_user_id == me.id && (scene == null || it.scene == scene) }.reversed()
    val unread = mine.count { it.is_read == 0 }
    val rows = int("rows")?.takeIf { it > 0 } ?: 20
    val page = pageOf(mine)
    val records = page.map { n ->
        val from = db.users[n.from_user_id]
        val post = store.posts[n.target_id]
        mapOf(
            "id" to n.id, "notice_id" to n.id, "to_user_id" to n.to_user_id, "from_user_id" to n.from_user_id,
            "from_user_info" to mapOf("user_id" to n.from_user_id, "nickname" to from?.nickname, "avatar" to from?.avatar),
            "scene" to n.scene, "target_id" to n.target_id, "comment_id" to n.comment_id, "comment_content" to n.comment_content,
            "target_content" to post?.content, "target_images" to post?.medias?.joinToString(","),
            "target_images_arr" to post?.medias?.takeIf { post.type == 1 }.orEmpty(),
            "target_video_cover" to post?.medias?.firstOrNull()?.takeIf { post.type == 2 },
            "is_read" to n.is_read, "status" to 1, "createtime" to n.createtime, "updatetime" to n.createtime,
        )
    }
    page.forEach { it.is_read = 1 }
    return ok(mapOf("unread_num" to unread, "list" to mapOf(
        "total" to mine.size, "per_page" to rows, "current_page" to (int("page") ?: 1),
        "last_page" to maxOf(1, (mine.size + rows - 1) / rows), "data" to records,
    )))
}

/** UserDynamicList of user_id's posts (changjing_type 1 unless sent; their tree hole only to themselves). */
private fun Call.userDynamics(): Reply {
    val me = me()
    val owner = int("user_id")?.let { db.users[it] } ?: fail("用户不存在")
    val scene = int("changjing_type") ?: SCENE_DYNAMIC
    if (scene == SCENE_TREE_HOLE && owner.id != me.id) fail("无权查看")
    return postsOf(owner, scene, me)
}

private fun Call.myTreeHole(): Reply {
    val me = me()
    return postsOf(me, SCENE_TREE_HOLE, me)
}

private fun Call.postsOf(owner: User, scene: Int, viewer: User): Reply {
    val list = store.posts.values.reversed().filter { it.user_id == owner.id && it.scene == scene }
    return ok(mapOf("total" to list.size, "data" to pageOf(list).map { dynamicOf(it, viewer) }))
}

private fun Call.treeHoleCategories(): Reply {
    me()
    return ok(store.categories.map { (id, name) -> mapOf("id" to id, "name" to name) })
}

private fun giftItem(gift: GiftRow, required: Int) = mapOf(
    "id" to gift.id, "name" to gift.name, "icon_image" to gift.icon_image, "score" to "${gift.money.toInt()}",
    "money" to "${gift.money.toInt()}", "donghua_image" to gift.donghua_image, "is_required" to if (gift.id == required) 1 else 0,
)

/**
 * TreeHoleUnlockGiftData for the publisher of dongtai_id, or user_id (a commenter): whether they
 * allow unlocking, whether I already did, and the gift they ask (gift_list holds just that gift).
 */
private fun Call.treeHoleUnlockGift(): Reply {
    val me = me()
    val post = post()
    val target = int("user_id")?.takeIf { it > 0 } ?: post.user_id
    val (allowed, giftId) = store.settingsOf(target)
    val gift = giftCatalogue.firstOrNull { it.id == giftId }
    return ok(mapOf(
        "dongtai_id" to post.id, "to_user_id" to target, "is_yunxu" to allowed,
        "is_shudong_unlock" to if (store.revealed(me.id, target)) 1 else 0,
        "required_gift_id" to giftId, "gift_list" to listOfNotNull(gift).map { giftItem(it, giftId) },
        "target_user_id" to target, "publisher_user_id" to post.user_id,
    ))
}

/** TreeHoleSettingsData: my unlock switch, the gift asked, and the gifts to choose from. */
private fun Call.treeHoleSettings(): Reply {
    val me = me()
    val (allowed, giftId) = store.settingsOf(me.id)
    return ok(mapOf("is_yunxu" to allowed, "required_gift_id" to giftId, "gift_list" to giftCatalogue.map { giftItem(it, giftId) }))
}

/** Allowing unlocks is for VIP users and needs one of the catalogue's gifts. */
private fun Call.saveTreeHoleSettings(): Reply {
    val me = me()
    val allowed = if (int("is_yunxu") == 1) 1 else 0
    val giftId = int("required_gift_id") ?: 0
    if (allowed == 1 && me.level <= 0) fail("此功能需要开通VIP会员")
    if (allowed == 1 && giftCatalogue.none { it.id == giftId }) fail("请选择解锁礼物")
    store.treeHoleSettings[me.id] = allowed to giftId
    return ok(null, "设置成功")
}
