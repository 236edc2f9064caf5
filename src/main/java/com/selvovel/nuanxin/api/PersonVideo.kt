package com.selvovel.nuanxin.api

/**
 * One video of a user's album (geren_xiangce_video_list, /api/user/uservideolist), with its cover.
 */
data class PersonVideo(
    val id: Int = 0,
    val video: String = "",
    val shipin_fengmian_image: String = "",
)

/**
 * A user's album videos, as the album calls return them: the whole list.
 */
class PersonVideoData : ArrayList<PersonVideo>()
