package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.toggleUserFeatures

/**
 * Only textChat is passed; other feature parameters keep their defaults.
 */
suspend fun toggleTextChatSuspend(value: Boolean) =
    toggleUserFeatures(textChat = value)
