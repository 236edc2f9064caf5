// Part of the stand-in backend (see StandInServer.kt): the signed-in user's privacy switches.
package standin

internal val settingsApi: Map<String, Handler> = mapOf(
    "/api/user/setjiaoyouyinsi" to Call::setPrivacy,
)

/** Each switch sent (0 or 1) is stored; switches left out keep their value. */
private fun Call.setPrivacy(): Reply {
    val me = me()
    fun switch(name: String, current: Int): Int {
        val value = str(name) ?: return current
        return value.toIntOrNull()?.takeIf { it == 0 || it == 1 } ?: fail("参数错误")
    }
    val values = listOf(
        switch("newmsg_switch", me.newmsg_switch), switch("yincang_weizhi_switch", me.yincang_weizhi_switch),
        switch("yincang_sendgift_switch", me.yincang_sendgift_switch), switch("yinshen_moshi", me.yinshen_moshi),
        switch("is_open_msg_tuisong_voice", me.is_open_msg_tuisong_voice),
    )
    me.newmsg_switch = values[0]
    me.yincang_weizhi_switch = values[1]
    me.yincang_sendgift_switch = values[2]
    me.yinshen_moshi = values[3]
    me.is_open_msg_tuisong_voice = values[4]
    return ok(null, "设置成功")
}
