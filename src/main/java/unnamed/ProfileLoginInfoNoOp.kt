/*
 * Callback that accepts a LoginInfo, discards it and does nothing.
 */
package unnamed

import com.selvovel.nuanxin.api.LoginInfo

private object ProfileLoginInfoNoOp : (LoginInfo) -> Unit {
    override fun invoke(info: LoginInfo) = Unit
}
