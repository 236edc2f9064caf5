package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.toggleUserFeatures

/**
 * Only blockTextMessage is passed; other feature parameters keep their defaults.
 */
suspend fun toggleTextChatSuspend(value: Boolean) =
    toggleUserFeatures(blockTextMessage = value)
