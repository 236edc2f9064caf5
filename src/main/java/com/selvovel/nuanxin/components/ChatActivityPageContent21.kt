/*
 * Fetches the conversation partner's profile by to_user_id and stores any non-null result in
 * targetInfo.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.socialUserDetail

//Page主体: 加载目标用户信息
fun ChatActivity.loadTargetInfo() {
    socialUserDetail(conversation.to_user_id).onSuccess {
        it?.also {user ->
            targetInfo.value = user
        }
    }
}
