package com.selvovel.nuanxin.components

/**
 * 树洞资料解锁目标参数
 * @param dynamicId 动态ID
 * @param userId 用户ID
 */
internal data class TreeHoleProfileUnlockTarget(val dynamicId: Int, val userId: Int? = null)
