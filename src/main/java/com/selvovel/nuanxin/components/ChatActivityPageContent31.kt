/*
 * Fetches the current user's info and copies its score (null becomes 0) and level into state.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.getUserInfo

fun ChatActivity.loadLoginInfo() {
    getUserInfo().onSuccess {
        it?.also {
            balance.floatValue = it.score ?: 0f
            vipLevel.value = it.level
        }
    }
}
