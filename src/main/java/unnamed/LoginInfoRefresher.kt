/*
 * Fetches the user's login info and passes it to the callback; on failure the callback is simply
 * not called.
 */
package unnamed

import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getUserInfo

internal suspend fun refreshLoginInfoAsync(onLoginInfoRefreshed: (LoginInfo) -> Unit) {
    val info = getUserInfo().getOrNull()
    if (info != null) {
        onLoginInfoRefreshed(info)
    }
}
