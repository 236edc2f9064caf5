// Part of the stand-in backend (see StandInServer.kt): login and the logged-in user's info.
package standin

internal val userApi: Map<String, Handler> = mapOf(
    "/api/user/mobilelogin" to Call::mobileLogin,
    "/api/user/userinfo" to Call::userInfo,
)

/** login_type 1 (or none): mobile + SMS code; the first login creates the user. One-tap (2) is unavailable. */
private fun Call.mobileLogin(): Reply {
    if (str("login_type") == "2") fail("一键登录不可用，请使用验证码登录")
    val mobile = need("mobile", "手机号不能为空")
    if (!mobile.isMobile()) fail("手机号不正确")
    val captcha = need("captcha", "验证码不能为空")
    if (db.smsCodes[mobile] != captcha) fail("验证码不正确")
    db.smsCodes.remove(mobile)
    val user = db.usersByMobile[mobile] ?: db.newUser(mobile)
    // An openid from a WeChat login without an account is bound to the account of this mobile.
    str("openid")?.let { db.usersByOpenid[it] = user }
    db.issueToken(user)
    return ok(loginResp(user), "登录成功")
}

private fun Call.userInfo() = ok(loginResp(me()))

/** The LoginRespData shape: userinfo (api.LoginInfo) plus the counts, also at the top level. */
internal fun Call.loginResp(user: User): Map<String, Any?> {
    val counts = mapOf(
        "ziliao_wanshan_num" to user.profileCompleteness,
        "guanzhu_count" to db.follows.count { it.first == user.id },
        "fensi_count" to db.follows.count { it.second == user.id },
        "kanguo_count" to db.views.count { it.second == user.id },
    )
    val info = StandInServer.gson.toJsonTree(user).asJsonObject.apply {
        addProperty("jibenxinxi_is_ok", if (user.basicInfoDone) 1 else 0)
        // The invite page's link carries the user's id as the invite code (see bindInviter in AccountApi.kt).
        addProperty("invite_url", "https://invite.example/h5/#/pages/guanwang/guanwang?invite_code=${user.id}")
        counts.forEach { (key, value) -> addProperty(key, value) }
    }
    return mapOf("userinfo" to info) + counts
}
