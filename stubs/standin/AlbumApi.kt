// Part of the stand-in backend (see StandInServer.kt): the users' photo and video albums. Adding
// answers with the whole album (PersonImageData / PersonVideoData: a plain list).
package standin

internal val albumApi: Map<String, Handler> = mapOf(
    "/api/user/addxiangceimage" to Call::addAlbumImage,
    "/api/user/delxiangceimage" to Call::deleteAlbumImage,
    "/api/user/userimagelist" to Call::albumImages,
    "/api/user/addxiangcevideo" to Call::addAlbumVideo,
    "/api/user/delxiangcevideo" to Call::deleteAlbumVideo,
    "/api/user/uservideolist" to Call::albumVideos,
)

private fun Call.addAlbumImage(): Reply {
    val me = me()
    me.geren_xiangce_image_list += AlbumImage(db.nextMediaId(), need("image", "请上传图片"))
    return ok(me.geren_xiangce_image_list, "添加成功")
}

private fun Call.deleteAlbumImage(): Reply {
    val id = int("userxiangce_id")
    if (!me().geren_xiangce_image_list.removeIf { it.id == id }) fail("图片不存在")
    return ok(null, "删除成功")
}

/** The album of user_id, or mine without it. */
private fun Call.albumImages() = ok(albumOwner().geren_xiangce_image_list)

/** The cover is the video itself: the app draws a frame of it. */
private fun Call.addAlbumVideo(): Reply {
    val me = me()
    val video = need("video", "请上传视频")
    me.geren_xiangce_video_list += AlbumVideo(db.nextMediaId(), video, video)
    return ok(me.geren_xiangce_video_list, "添加成功")
}

private fun Call.deleteAlbumVideo(): Reply {
    val id = int("uservideo_id")
    if (!me().geren_xiangce_video_list.removeIf { it.id == id }) fail("视频不存在")
    return ok(null, "删除成功")
}

private fun Call.albumVideos() = ok(albumOwner().geren_xiangce_video_list)

private fun Call.albumOwner(): User = int("user_id")?.let { db.users[it] ?: fail("用户不存在") } ?: me()
