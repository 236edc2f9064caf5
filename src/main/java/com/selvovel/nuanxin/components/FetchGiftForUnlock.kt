/*
 * Passes the id straight to fetchTreeHoleUnlockGift and returns its Result unchanged.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.fetchTreeHoleUnlockGift

/** 获取解锁资料所需的礼物信息 */
internal suspend fun fetchGiftForUnlock(id: Int): Result<TreeHoleUnlockGiftData> {
    return fetchTreeHoleUnlockGift(id)
}
