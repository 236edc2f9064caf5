// Part of the stand-in backend (see StandInServer.kt): app config, uploads and SMS codes.
package standin

import kotlin.random.Random

internal val commonApi: Map<String, Handler> = mapOf(
    "/api/common/init" to Call::appConfig,
    "/api/common/upload" to Call::upload,
    "/api/sms/send" to Call::sendSms,
)

const val SERVER_VERSION = "1.0.0"

private fun Call.appConfig() = ok(mapOf("version" to SERVER_VERSION))

/** Keeps the file in memory, served back at /uploads/<name>; data carries its path and full URL. */
private fun Call.upload(): Reply {
    me()
    val file = files.firstOrNull() ?: fail("未上传文件")
    val name = "${db.uploads.size + 1}-${file.fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
    db.uploads[name] = file
    val url = StandInServer.UPLOADS + name
    return ok(mapOf("url" to url, "fullurl" to StandInServer.apiBase + url), "上传成功")
}

/** A 4-digit code (the length InputCaptchaActivity's OtpInput takes), kept per mobile and logged. */
private fun Call.sendSms(): Reply {
    val mobile = need("mobile", "手机号不能为空")
    if (!mobile.isMobile()) fail("手机号不正确")
    val code = Random.nextInt(1000, 10000).toString()
    db.smsCodes[mobile] = code
    StandInServer.log("SMS code for $mobile: $code")
    return ok(null, "发送成功")
}

internal fun String.isMobile() = matches(Regex("1\\d{10}"))
