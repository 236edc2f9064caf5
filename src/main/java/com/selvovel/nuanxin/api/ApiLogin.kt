/*
 * Wraps the server's account endpoints: SMS and WeChat login, phone and WeChat binding, profile
 * edits, album media, call and privacy toggles, and channel binding. Each function builds a form
 * map or JSON body, sends it through Http and returns a Result, usually mapped to LoginInfo or a
 * media data class. Profile-changing calls (rebindMobile, setUserInfo, updateUserInfo,
 * setRealNameInfo) chain getUserInfo on success, so callers get the refreshed profile rather than
 * the edit response.
 */
package com.selvovel.nuanxin.api

import androidx.compose.ui.util.fastJoinToString
import com.google.gson.Gson
import com.selvovel.nuanxin.http.Http
import com.selvovel.nuanxin.utils.int_
import org.json.JSONArray
import org.json.JSONObject

/**
 * The event value matches the /api/user/mobilelogin path that loginByCaptcha and
 * bindMobileToWxOpenid post the captcha to.
 */
fun getLoginCaptcha(mobile: String, ) =
	Http.v2PostForm("/api/sms/send", mutableMapOf("mobile" to mobile, "event" to "mobilelogin"), defaultValue = true, signed = true)

/**
 * @return Pair<String /* wxOpenId */, Null> if success and the response contains an openid
 *         Pair<Null, LoginInfo /* user info */> if success otherwise
 */
fun loginByWechatAuthCode(wechatApiCode: String, inviteCode: String? = null /* optional */) = try {
	// Uses the older Http.postForm, whose response carries code, msg and data, instead of the v2
	// helpers; code 1 is treated as success and anything else fails with msg.
	Http.postForm("/api/user/getwxappopenid", mutableMapOf("code" to wechatApiCode).apply {
		// invite_code is sent only when the caller supplies one.
		if(inviteCode != null)
			this["invite_code"] = inviteCode
	}).run {
		// data is serialized with toString and parsed twice: as a JSONObject to probe for openid,
		// and by Gson into LoginRespData when openid is absent.
		if(code == 1) Result.success(JSONObject(data.toString()).let { dataObj ->
			if(dataObj.has("openid"))
				// The openid returned here is what bindMobileToWxOpenid takes as wxOpenId.
				Pair(dataObj.getString("openid"), null)
			else
				Pair(null, Gson().fromJson(data.toString(), LoginRespData::class.java).userinfo)
		})
		else Result.failure(Exception(msg))
	}
} catch(e: Exception) {
	// Any Exception from the request or parsing becomes a failed Result instead of propagating.
	Result.failure(Exception(e))
}

fun bindWechat(wechatApiCode: String, ) =
	Http.v2PostForm<Any>("/api/user/bangdingappwx", mapOf("code" to wechatApiCode), signed = true)

/**
 * @param jiguangToken: 极光token
 */
fun loginByCaptcha(
	mobile: String? = null,
	captcha: String? = null,
	jiguangToken: String? = null,
	inviteCode: String? = null,
) =
	Http.v2PostForm("/api/user/mobilelogin",
		mutableMapOf("login_type" to (if(mobile == null) "2" else "1")).apply {
			// login_type is "1" when mobile is given and "2" otherwise; for example a call with
			// only jiguangToken sends login_type=2 and loginToken, and every null argument is left
			// out of the form.
			if(mobile != null)
				this["mobile"] = mobile
			if(captcha != null)
				this["captcha"] = captcha
			if(jiguangToken != null)
				this["loginToken"] = jiguangToken
			if(inviteCode != null)
				this["invite_code"] = inviteCode
		}, LoginRespData::class.java) {
		it.userinfo
	}

/**
 * Same path as loginByCaptcha, but sends openid and no login_type, pairing the phone with the
 * openid from loginByWechatAuthCode.
 */
fun bindMobileToWxOpenid(mobile: String, captcha: String, wxOpenId: String) =
	Http.v2PostForm("/api/user/mobilelogin", mutableMapOf("mobile" to mobile,
		"captcha" to captcha,
		"openid" to wxOpenId), LoginRespData::class.java) {
		it.userinfo
	}

/**
 * Empty inputs fail locally before any request is made.
 */
fun rebindMobile(mobile: String, captcha: String, ) = when {
	mobile.isEmpty() -> Result.failure(Exception("请填写手机号"))
	captcha.isEmpty() -> Result.failure(Exception("请填写验证码"))
	else ->
		Http.v2PostForm<Any>("/api/user/huanbangmobile", mutableMapOf("mobile" to mobile, "captcha" to captcha), true)
			.run {
				// Only a result of exactly true goes on to fetch the updated profile.
				if(getOrNull() == true) getUserInfo()
				else exceptionOrNull()!!.let(Result.Companion::failure)
			}
}

/**
 * The four counters come from the response's top level, so they are merged into a copy of
 * userinfo.
 */
fun getUserInfo() = Http.v2PostForm("/api/user/userinfo", clazz = LoginRespData::class.java) {
	it.userinfo.copy(
		ziliao_wanshan_num = it.ziliao_wanshan_num,
		guanzhu_count = it.guanzhu_count,
		fensi_count = it.fensi_count,
		kanguo_count = it.kanguo_count)
}

fun setUserInfo(info: LoginInfo, ) = with(info) {
	when {
		// The declaration is the only field validated locally: 51 characters fails without a
		// request, 50 passes.
		jiaoyou_xuanyan != null && jiaoyou_xuanyan.length > 50 -> Result.failure(Exception("交友宣言不能超过50个字"))
		else -> {
			// Only filled fields go into the form: null or empty strings are skipped, so a
			// LoginInfo with just a nickname sends that one key.
			Http.v2PostForm<Any>("/api/user/edituserinfo", buildMap {
				if(!nickname.isNullOrEmpty())
					put("nickname", nickname)
				gender?.run { put("gender", toString()) }
				if(!avatar.isNullOrEmpty())
					put("avatar", avatar)
				if(!birthday.isNullOrEmpty())
					put("birthday", birthday)
				if(!real_name.isNullOrEmpty())
					put("real_name", real_name)
				if(!shengao.isNullOrEmpty())
					put("shengao", shengao)
				if(!tizhong.isNullOrEmpty())
					put("tizhong", tizhong)
				if(!zhiye.isNullOrEmpty())
					put("zhiye", zhiye)
				qinggan?.let { put("qinggan", it) }
				if(!jiaoyou_xuanyan.isNullOrEmpty())
					put("jiaoyou_xuanyan", jiaoyou_xuanyan)
				is_goufang?.run { put("is_goufang", toString()) }
				is_gouche?.run { put("is_gouche", toString()) }
				hunyin?.run { put("hunyin", toString()) }
				if(!shenfenzheng_no.isNullOrEmpty())
					put("shenfenzheng_no", shenfenzheng_no)
				if(!shiming_images.isNullOrEmpty())
					put("shiming_images", shiming_images)
				if(!suozaidi_city.isNullOrEmpty())
					put("suozaidi_city", suozaidi_city)
				if(!nianshouru.isNullOrEmpty())
					put("nianshouru", nianshouru)
				// user_voice_shichang is sent whenever user_voice is non-null, even when the voice
				// itself is empty and not sent.
				user_voice?.let {
					if(it.isNotEmpty())
						put("user_voice", it)
					put("user_voice_shichang", user_voice_shichang.toString())
				}
				// Tags are joined with commas, so [a, b] becomes "a,b".
				biaoqian?.run { put("biaoqian", fastJoinToString(",")) }
				xingzuo?.let { put("xingzuo", it) }
			}, signed = true)
				.run { if(isSuccess) getUserInfo() /* get updated user info */ else exceptionOrNull()!!.let(Result.Companion::failure) }
		}
	}
}

fun updateUserInfo(
	nickname: String,
	avatar: String,
	gender: Int,
	tags: List<String>,
) =
	Http.v2PostJson("/api/user/updateuserjibeninfo", JSONObject().apply {
		// Unlike setUserInfo, every field is always sent, as a JSON body with tags as a JSON
		// array.
		put("nickname", nickname)
		put("avatar", avatar)
		put("gender", gender)
		put("biaoqian", JSONArray().apply {
			tags.forEach { put(it) }
		})
	}) { true }
		.run { if(isSuccess) getUserInfo() /* get updated user info */ else exceptionOrNull()!!.let(Result.Companion::failure) }

/**
 * Image URLs are joined with commas, and success is followed by a profile refetch.
 */
fun setRealNameInfo(realName: String, id: String, images: List<String>, ) =
	Http.v2PostForm<Any>("/api/usershiming/shiming", mutableMapOf("real_name" to realName,
		"shenfenzheng_no" to id,
		"shiming_images" to images.fastJoinToString(",")), signed = true)
		.run { if(isSuccess) getUserInfo() else exceptionOrNull()!!.let(Result.Companion::failure) }

fun addPersonVideo(video: String, ) =
	Http.v2PostForm("/api/user/addxiangcevideo", mapOf("video" to video), PersonVideoData::class.java) { it }

fun addPersonImage(image: String, ) =
	Http.v2PostForm("/api/user/addxiangceimage", mapOf("image" to image), PersonImageData::class.java) { it }

fun userVideos(id: Int? = null) =
	Http.v2PostForm("/api/user/uservideolist", mutableMapOf<String, String>().apply {
		// Without an id no user_id is sent.
		id?.run { put("user_id", toString()) }
	}, PersonVideoData::class.java) { it }

fun userImages(id: Int? = null) =
	Http.v2PostForm("/api/user/userimagelist", mutableMapOf<String, String>().apply {
		id?.run { put("user_id", toString()) }
	}, PersonImageData::class.java) { it }

fun removePersonVideo(id: Int, ) =
	Http.v2PostForm<String>("/api/user/delxiangcevideo", mutableMapOf("uservideo_id" to id.toString()), signed = true)

fun removePersonImage(id: Int, ) =
	Http.v2PostForm<String>("/api/user/delxiangceimage", mutableMapOf("userxiangce_id" to id.toString()), signed = true)

fun fuckOff() =
	Http.v2PostForm<String>("/api/user/zhuxiao", signed = true)

fun toggleCall(video: Boolean? = null, voice: Boolean? = null, ) =
	Http.v2PostForm<String>("/api/shezhi/setuserprice",
		mutableMapOf<String, String>().apply {
			// Each toggle is sent only when given; a null leaves its key out of the form.
			video?.run { put("is_shipin", int_(1, 0).toString()) }
			voice?.run { put("is_yuyin", int_(1, 0).toString()) }
		}, signed = true)

fun toggleUserFeatures(
	textChat: Boolean? = null,  /* 允许用户发起文字聊天 */
	blockFloatingNotice: Boolean? = null,  /* 屏蔽漂浮提示 */
	blockRanking: Boolean? = null,  /* 屏蔽个人排名列表 */
) =
	Http.v2PostForm<String>("/api/user/danduedituserinfo",
		mutableMapOf<String, String>().apply {
			// Every flag writes the same key and value entries, so with textChat alone the form is
			// key=is_wenzi plus its value.
			textChat?.let {
				put("key", "is_wenzi")
				put("value", it.int_(1, 0).toString())
			}
			blockFloatingNotice?.let {
				put("key", "is_pingbi_piaochuang")
				put("value", it.int_(1, 0).toString())
			}
			blockRanking?.let {
				put("key", "is_pingbi_bangdan")
				put("value", it.int_(1, 0).toString())
			}
		}, signed = true)

/**
 * @param channel: qudao_id
 */
fun bindChannel(channel: String, ) =
	Http.v2PostForm<String>("/api/user/invitequdao", mutableMapOf("qudao_id" to channel), signed = true)
