// Part of the stand-in backend (see StandInServer.kt): WeChat sign-in. WeChat's own service, which
// turns the one-time code its app hands over into the user's openid, is a host we can't have: the
// stand-in plays it too, and a run takes the code the WeChat app would give from [wechatAuthCode].
package standin

import java.util.UUID

internal val wechatApi: Map<String, Handler> = mapOf(
    "/api/user/getwxappopenid" to Call::wechatLogin,
)

/** What the WeChat app hands over when [openid]'s WeChat user allows the login: a one-time code. */
fun StandInServer.wechatAuthCode(openid: String): String = synchronized(db) {
    UUID.randomUUID().toString().also { db.wechatCodes[it] = openid }
}

/** The account bound to the code's openid logs in; without one, data carries only the openid to bind. */
private fun Call.wechatLogin(): Reply {
    val code = need("code", "微信授权失败")
    val openid = db.wechatCodes.remove(code) ?: fail("微信授权已失效，请重试")
    val user = db.usersByOpenid[openid] ?: return ok(mapOf("openid" to openid))
    db.issueToken(user)
    return ok(loginResp(user), "登录成功")
}
