// Part of the stand-in backend (see StandInServer.kt): the signed-in user's own account: the setup
// after registration, profile editing, switches, real name, mobile, inviter and channel, cancellation.
package standin

internal val accountApi: Map<String, Handler> = mapOf(
    "/api/biaoqian/list" to Call::tagOptions,
    "/api/user/updateuserjibeninfo" to Call::setBasicInfo,
    "/api/user/edituserinfo" to Call::editUserInfo,
    "/api/user/danduedituserinfo" to Call::setSwitch,
    "/api/shezhi/setuserprice" to Call::setCallSwitches,
    "/api/usershiming/shiming" to Call::setRealName,
    "/api/user/huanbangmobile" to Call::rebindMobile,
    "/api/user/userbangdingfid" to Call::bindInviter,
    "/api/user/invitequdao" to Call::bindChannel,
    "/api/user/zhuxiao" to Call::cancelAccount,
)

/** The tag catalogue: groups (tabs) of tags, each group's tags in `child`; users keep tag titles. */
private val tagGroups = listOf(
    "性格" to listOf("温柔", "开朗", "幽默", "安静", "善良", "直爽", "慢热", "独立"),
    "爱好" to listOf("旅行", "美食", "电影", "音乐", "阅读", "摄影", "游戏", "宠物"),
    "运动" to listOf("健身", "跑步", "游泳", "篮球", "瑜伽", "骑行", "爬山", "羽毛球"),
    "期待" to listOf("真诚交友", "找对象", "聊天解闷", "以结婚为目的", "同城约会", "志同道合"),
)

private fun Call.tagOptions() = ok(tagGroups.mapIndexed { g, (title, tags) ->
    mapOf("id" to g + 1, "title" to title, "child" to tags.mapIndexed { i, tag -> mapOf("id" to (g + 1) * 100 + i + 1, "title" to tag) })
})

/** The setup after the first login (JSON): nickname, gender, avatar, tags (an array), birthday if sent. */
private fun Call.setBasicInfo(): Reply {
    val me = me()
    val nickname = need("nickname", "请填写昵称")
    val gender = int("gender")?.takeIf { it == 1 || it == 2 } ?: fail("请选择性别")
    me.nickname = nickname
    me.gender = gender
    str("avatar")?.let { me.avatar = it }
    str("birthday")?.let { me.birthday = it }
    json?.get("biaoqian")?.takeIf { it.isJsonArray }?.let { tags -> me.biaoqian = tags.asJsonArray.map { it.asString } }
    me.is_xinren = 0
    return ok(null, "保存成功")
}

/** The profile form of ApiLogin.setUserInfo: a field left out stays as it is. */
private fun Call.editUserInfo(): Reply {
    val me = me()
    str("jiaoyou_xuanyan")?.let { if (it.length > 50) fail("交友宣言不能超过50个字") }
    str("gender")?.let { if (it != "1" && it != "2") fail("性别不正确") }
    str("shenfenzheng_no")?.let { if (!it.isIdNumber()) fail("身份证号不正确") }
    str("nickname")?.let { me.nickname = it }
    int("gender")?.let { me.gender = it }
    str("avatar")?.let { me.avatar = it }
    str("birthday")?.let { me.birthday = it }
    str("real_name")?.let { me.real_name = it }
    str("shengao")?.let { me.shengao = it }
    str("tizhong")?.let { me.tizhong = it }
    str("zhiye")?.let { me.zhiye = it }
    params["qinggan"]?.let { me.qinggan = it }
    str("jiaoyou_xuanyan")?.let { me.jiaoyou_xuanyan = it }
    int("is_goufang")?.let { me.is_goufang = it }
    int("is_gouche")?.let { me.is_gouche = it }
    int("hunyin")?.let { me.hunyin = it }
    str("shenfenzheng_no")?.let { me.shenfenzheng_no = it }
    str("shiming_images")?.let { me.shiming_images = it }
    str("suozaidi_city")?.let { me.suozaidi_city = it }
    str("nianshouru")?.let { me.nianshouru = it }
    // The voice length comes with every voice change; without the voice itself it removes the voice.
    int("user_voice_shichang")?.let { length ->
        me.user_voice = str("user_voice")
        me.user_voice_shichang = if (me.user_voice == null) 0 else length
    }
    params["biaoqian"]?.let { tags -> me.biaoqian = tags.split(',').filter { it.isNotBlank() } }
    params["xingzuo"]?.let { me.xingzuo = it }
    return ok(null, "保存成功")
}

/** One of the user's own switches: key names the field, value 0 or 1. */
private fun Call.setSwitch(): Reply {
    val me = me()
    val value = int("value")?.takeIf { it == 0 || it == 1 } ?: fail("参数错误")
    when (str("key")) {
        "is_wenzi" -> me.is_wenzi = value
        "is_pingbi_piaochuang" -> me.is_pingbi_piaochuang = value
        "is_pingbi_bangdan" -> me.is_pingbi_bangdan = value
        else -> fail("参数错误")
    }
    return ok(null, "设置成功")
}

/** Whether others may video-call (is_shipin) or voice-call (is_yuyin) me; a field left out stays. */
private fun Call.setCallSwitches(): Reply {
    val me = me()
    int("is_shipin")?.let { me.is_shipin = if (it == 1) 1 else 0 }
    int("is_yuyin")?.let { me.is_yuyin = if (it == 1) 1 else 0 }
    return ok(null, "设置成功")
}

private fun Call.setRealName(): Reply {
    val me = me()
    val name = need("real_name", "请填写真实姓名")
    val id = need("shenfenzheng_no", "请填写身份证号")
    if (!id.isIdNumber()) fail("身份证号不正确")
    me.real_name = name
    me.shenfenzheng_no = id
    str("shiming_images")?.let { me.shiming_images = it }
    return ok(null, "提交成功")
}

/** Moves the account to another mobile, proven with the SMS code sent to that mobile. */
private fun Call.rebindMobile(): Reply {
    val me = me()
    val mobile = need("mobile", "请填写手机号")
    if (!mobile.isMobile()) fail("手机号不正确")
    val captcha = need("captcha", "请填写验证码")
    if (db.smsCodes[mobile] != captcha) fail("验证码不正确")
    if (mobile == me.mobile) fail("新手机号与当前手机号相同")
    if (mobile in db.usersByMobile) fail("该手机号已被其他账号绑定")
    db.smsCodes.remove(mobile)
    db.usersByMobile.remove(me.mobile)
    me.mobile = mobile
    db.usersByMobile[mobile] = me
    return ok(true, "换绑成功")
}

/** Binds the user who invited me, once, with the images that prove it. */
private fun Call.bindInviter(): Reply {
    val me = me()
    val fid = int("fid") ?: fail("请输入邀请人ID")
    if (me.fid != null) fail("已绑定邀请人")
    if (fid == me.id) fail("不能绑定自己")
    if (fid !in db.users) fail("邀请人不存在")
    me.fid = fid
    me.fid_images = str("image")
    return ok(true, "绑定成功")
}

private fun Call.bindChannel(): Reply {
    val me = me()
    val channel = need("qudao_id", "渠道号不能为空")
    if (me.qudao_id != null && me.qudao_id != channel) fail("已绑定渠道")
    me.qudao_id = channel
    return ok(null, "绑定成功")
}

private fun Call.cancelAccount(): Reply {
    db.deleteUser(me())
    return ok(null, "注销成功")
}

private fun String.isIdNumber() = matches(Regex("\\d{17}[\\dXx]"))
