/*
 * Sends only the blockRanking flag to toggleUserFeatures; other parameters keep their defaults.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.toggleUserFeatures

suspend fun toggleBlockRankingSuspend(value: Boolean) =
    toggleUserFeatures(blockRanking = value)
