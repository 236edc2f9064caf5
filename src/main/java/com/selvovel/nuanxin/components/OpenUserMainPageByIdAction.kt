/*
 * Opens UserMainPageActivity for whatever user id the caller passes, rather than the
 * conversation's to_user_id.
 */
package com.selvovel.nuanxin.components

/**
 * 打开用户主页
 */
class OpenUserMainPageByIdAction(private val activity: ChatActivity) : (Int) -> Unit {
    override fun invoke(targetId: Int) {
        UserMainPageActivity.forward(activity, targetId)
    }
}
