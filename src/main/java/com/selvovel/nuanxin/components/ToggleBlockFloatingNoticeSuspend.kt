/*
 * Sends only the blockFloatingNotice flag to toggleUserFeatures; other parameters keep their
 * defaults.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.toggleUserFeatures

suspend fun toggleBlockFloatingNoticeSuspend(blockFloatingNotice: Boolean) =
    toggleUserFeatures(blockFloatingNotice = blockFloatingNotice)
