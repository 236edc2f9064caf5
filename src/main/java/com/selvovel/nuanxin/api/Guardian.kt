package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * One guardian of a user (/api/shouhu/shouhubangdanlist): who guards and with how many coins.
 */
data class Guardian(
    @SerializedName("user_id")
    val userId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val score: Int = 0,
)

/**
 * One page of a user's guardians.
 */
data class UserGuardiansResp(
    val total: Int = 0,
    val data: List<Guardian>? = null
)

/**
 * The guardian a user has now, if any, shown on the home page.
 */
data class CurrentGuardian(
    val user: SocialUser? = null,
)

/**
 * Whether I guard a user, and the price of becoming the guardian (/api/shouhu/index).
 */
data class CheckGuardianData(
    val is_shouhu: Int = 0,
    val price: Int = 0,
    val shouhu_user: SocialUser? = null,
)

/**
 * The shared guardian ranking of a user and the score a new guard needs (/api/shouhu/duorenindex).
 */
data class V3CheckGuardianData(
    val min_score: Int = 0,
    val list: List<Guardian>? = null,
)
