/*
 * Fetches user info and stores it in the activity's login state only on success; a failed result
 * leaves login unchanged.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.getUserInfo
import kotlinx.coroutines.CoroutineScope

class LoadUserInfo(
    private val activity: MainActivity
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ret = getUserInfo()
        ret.getOrNull()?.let {
            activity.login.value = it
        }
    }
}
