package com.selvovel.nuanxin.api

/**
 * One photo of a user's album (geren_xiangce_image_list, /api/user/userimagelist).
 */
data class PersonImage(
    val id: Int = 0,
    val image: String = "",
)

/**
 * A user's album photos, as the album calls return them: the whole list.
 */
class PersonImageData : ArrayList<PersonImage>()
