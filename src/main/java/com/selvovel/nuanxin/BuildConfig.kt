package com.selvovel.nuanxin

/**
 * Build flags of the com.selvovel.nuanxin build, plus the two server settings, which are read
 * from Java system properties so that a run can point the app at another server.
 */
object BuildConfig {
    const val APPLICATION_ID = "com.selvovel.nuanxin"

    /** Needs the FaceUnity licence bytes, which are not available. */
    const val FEATURE_USE_FACE_UNIT = false
    const val FEATURE_USE_ZEGO = true
    const val FEATURE_JG_LOGIN = true
    const val FEATURE_JG_PUSH = true
    const val FEATURE_OPEN_INSTALL = true

    /**
     * completeAuth marks is_auth while the gates read is_zhenren, so with this on a verified user
     * would be sent back to the auth page: the flag is off in this build.
     */
    const val FEATURE_FORCE_AUTH = false
    const val FEATURE_MALE_SHOULD_AUTH = false

    const val FEATURE_V2 = false
    const val FEATURE_V3 = true
    const val FEATURE_LOCAL_MSG = true
    const val FEATURE_IMAGE_MSG = true
    const val FEATURE_ADD_WECHAT = true
    const val FEATURE_SHOW_MSG_READ = true
    const val FEATURE_SYSTEM_MSG = true
    const val FEATURE_TV_NEWS = true
    const val FEATURE_BONUS = true
    const val FEATURE_FLOATING_NOTICE = true
    const val FEATURE_FLOATING_NOTICE_CLICKABLE = true
    const val FEATURE_VOICE_SIGNATURE = true
    const val FEATURE_INCLUDE_AVATAR_INTO_ALBUM = true
    const val FEATURE_MINI_CHAT = true
    const val FEATURE_SHOW_COST_WHILE_RINGING = true
    const val FEATURE_TRTC_LOCAL_RECORDING = false

    /** Width / height of mipmap/v2_bg_list_header1 (375 x 354). */
    const val BG_LIST_HEADER_1_ASPECT_RATIO = 1.059322f

    /** Base URL that relative API paths are joined to. */
    val API_BASE: String
        get() = System.getProperty("nuanxin.api.base") ?: "https://api.example"

    /** Address of the IM WebSocket. */
    val IM_ADDRESS: String
        get() = System.getProperty("nuanxin.im.address") ?: "wss://chat-server.example:8200"
}
