package com.selvovel.nuanxin.api

/**
 * The signed-in user, as /api/user/userinfo and the login calls return it under `userinfo`, and as
 * it is kept with memo. token goes with every request. Every field has a default, so gson keeps
 * the default for a key the server leaves out.
 *
 * Switches and flags are 0 or 1. gender: 1 male, 2 female. level: 0 no VIP, above 0 a VIP level.
 */
data class LoginInfo(
    val token: String = "",
    val id: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val birthday: String? = null,
    val gender: Int? = null,
    val shengao: String? = null,
    val tizhong: String? = null,
    val zhiye: String? = null,
    val qinggan: String? = null,
    val nianshouru: String? = null,
    val suozaidi_city: String? = null,
    val jiaoyou_xuanyan: String? = null,
    val hunyin: Int? = null,
    val is_goufang: Int? = null,
    val is_gouche: Int? = null,
    val biaoqian: List<String>? = null,
    val xingzuo: String? = null,
    val user_voice: String? = null,
    val level: Int = 0,
    val user_voice_shichang: Int = 0,
    val real_name: String? = null,
    val shenfenzheng_no: String? = null,
    val shiming_images: String? = null,
    val is_xinren: Int = 0,
    val is_zhenren: Int = 0,
    val jibenxinxi_is_ok: Int = 0,
    /** Coin balance. */
    val score: Float? = null,
    val vip_end_time_text: String? = null,
    val userziduan: List<UserAttr>? = null,
    val invite_url: String? = null,
    /** Profile completeness in percent. */
    val ziliao_wanshan_num: Int? = null,
    val guanzhu_count: Int? = null,
    val fensi_count: Int? = null,
    val kanguo_count: Int? = null,
    val geren_xiangce_image_list: List<PersonImage>? = null,
    val geren_xiangce_video_list: List<PersonVideo>? = null,
    val is_shipin: Int = 0,
    val is_yuyin: Int = 0,
    /** Per-minute prices of a video and a voice call with me. */
    val shipin_price: Float = 0f,
    val yuyin_price: Float = 0f,
    val is_wenzi: Int = 0,
    val is_pingbi_piaochuang: Int = 0,
    val is_pingbi_bangdan: Int = 0,
    val newmsg_switch: Int = 0,
    val yincang_weizhi_switch: Int = 0,
    val yincang_sendgift_switch: Int = 0,
    val yinshen_moshi: Int = 0,
    val is_open_msg_tuisong_voice: Int = 0,
) {
    /** The VIP pretty number (the vip_lianghao attribute) when there is one, else the id. */
    fun prettyId(): String =
        userziduan?.firstOrNull { it.key == "vip_lianghao" }?.value?.takeIf { it.isNotEmpty() }
            ?: id.toString()
}
