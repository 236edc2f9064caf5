package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.jiemianinvite

/**
 * 发送揭面邀请，返回请求结果
 */
internal suspend fun requestRemoveMaskResult(inviteId: String): Result<Boolean> =
    jiemianinvite(inviteId).map { true }
