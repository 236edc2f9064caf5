/*
 * Stores new LoginInfo in the activity's login value and also passes it to memo, keyed by the
 * LoginInfo class.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.api.LoginInfo

class LoginInfoChanged(private val activity: MainActivity): (LoginInfo) -> Unit{
    
    override fun invoke(info: LoginInfo) {
        activity.login.value = info;
        activity.memo(LoginInfo::class.java, info);
    }
}
