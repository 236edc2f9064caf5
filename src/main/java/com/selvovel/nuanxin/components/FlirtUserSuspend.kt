/*
 * Calls flirtUser for the user, then returns createConversation's result for that same user.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.flirtUser

suspend fun flirtUserSuspend(user: Int) =
    flirtUser(user).run { createConversation(user) }
