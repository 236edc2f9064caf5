package com.selvovel.nuanxin.api

/**
 * The dating-privacy switches (/api/user/setjiaoyouyinsi), each 1 on and 0 off: new-message
 * notices, hiding my location, hiding the gifts I send, invisible mode and the notice sound.
 */
data class PrivacySettings(
    val newmsg_switch: Int = 0,
    val yincang_weizhi_switch: Int = 0,
    val yincang_sendgift_switch: Int = 0,
    val yinshen_moshi: Int = 0,
    val is_open_msg_tuisong_voice: Int = 0,
)
