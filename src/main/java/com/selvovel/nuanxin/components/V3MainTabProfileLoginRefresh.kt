/*
 * Suspend operator invoke that fetches the current user info and hands it to onLoginInfoRefreshed;
 * on failure getOrNull gives null and the callback is skipped.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getUserInfo
import kotlinx.coroutines.CoroutineScope

internal class V3MainTabProfileLoginRefresh(
    private val onLoginInfoRefreshed: (LoginInfo) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val info = getUserInfo().getOrNull()
        if (info != null) {
            onLoginInfoRefreshed(info)
        }
    }
}
