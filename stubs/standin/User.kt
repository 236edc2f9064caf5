// Part of the stand-in backend (see StandInServer.kt): a user as stored. gson writes it in the shape of
// the app's api.LoginInfo; loginResp (UserApi.kt) adds the fields derived from the rest of the state.
package standin

import java.time.LocalDate
import java.time.Period

class User(
    val id: Int,
    @Transient var mobile: String,
    var nickname: String,
) {
    var token: String = ""
    var avatar: String? = null
    /** 1 male, 2 female, null unset */
    var gender: Int? = null
    var birthday: String? = null
    var shengao: String? = null
    var tizhong: String? = null
    var zhiye: String? = null
    var qinggan: String? = null
    var nianshouru: String? = null
    var suozaidi_city: String? = null
    var jiaoyou_xuanyan: String? = null
    var hunyin: Int? = null
    var is_goufang: Int? = null
    var is_gouche: Int? = null
    var biaoqian: List<String>? = null
    var xingzuo: String? = null
    var user_voice: String? = null
    var user_voice_shichang: Int = 0
    var real_name: String? = null
    var shenfenzheng_no: String? = null
    var shiming_images: String? = null
    /** 0 no VIP, above 0 a VIP level */
    var level: Int = 0
    var vip_end_time_text: String? = null
    var is_xinren: Int = 1
    var is_zhenren: Int = 0
    /** coin balance */
    var score: Float = 0f
    val userziduan = mutableListOf<UserField>()
    val geren_xiangce_image_list = mutableListOf<AlbumImage>()
    val geren_xiangce_video_list = mutableListOf<AlbumVideo>()
    var is_shipin: Int = 0
    var is_yuyin: Int = 0
    var is_wenzi: Int = 1
    var is_pingbi_piaochuang: Int = 0
    var is_pingbi_bangdan: Int = 0
    var newmsg_switch: Int = 1
    var yincang_weizhi_switch: Int = 0
    var yincang_sendgift_switch: Int = 0
    var yinshen_moshi: Int = 0
    var is_open_msg_tuisong_voice: Int = 0
    /** The inviter's id and the proof images bound with it (userbangdingfid), and the channel (invitequdao). */
    @Transient var fid: Int? = null
    @Transient var fid_images: String? = null
    @Transient var qudao_id: String? = null

    /** Nickname, avatar and gender, which the registration steps ask first. */
    val basicInfoDone: Boolean get() = nickname.isNotEmpty() && !avatar.isNullOrEmpty() && gender != null

    /** Real name and ID number given. */
    val isShiming: Boolean get() = !real_name.isNullOrEmpty() && !shenfenzheng_no.isNullOrEmpty()

    /** Full years since the birthday ("y-M-d"); null when unset or unreadable. */
    val age: Int?
        get() = birthday?.split('-')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 3 }?.let { (y, m, d) ->
            runCatching { Period.between(LocalDate.of(y, m, d), LocalDate.now()).years }.getOrNull()
        }

    /** Share of the profile fields filled in, in percent. */
    val profileCompleteness: Int
        get() {
            val filled = listOf(
                avatar, gender, birthday, shengao, tizhong, zhiye, qinggan, nianshouru, suozaidi_city,
                jiaoyou_xuanyan, hunyin, biaoqian, xingzuo, user_voice, geren_xiangce_image_list,
            ).count { it != null && it != "" && it != emptyList<Any>() }
            return (filled + 1) * 100 / 16
        }
}

class UserField(val key: String, val value: String?)

class AlbumImage(val id: Int, val image: String)

class AlbumVideo(val id: Int, val video: String, val shipin_fengmian_image: String)
