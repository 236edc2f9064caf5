/*
 * Sends the first listed gift to the data's to_user_id for its dongtai_id, turning success into
 * true and passing a failure's exception through.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.httpSendGift

/** 触发赠送礼物以解锁发布者主页 */
internal suspend fun sendGiftForUnlock(data: TreeHoleUnlockGiftData): Result<Boolean> {
    // Throws if gift_list is empty.
    val result = httpSendGift(data.gift_list.first().id, data.to_user_id, 1, data.dongtai_id)
    return if (result.isSuccess) {
        Result.success(true)
    } else {
        Result.failure(result.exceptionOrNull()!!)
    }
}
