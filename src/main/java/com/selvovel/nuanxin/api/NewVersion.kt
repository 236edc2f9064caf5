package com.selvovel.nuanxin.api

/**
 * The newest release (/api/index/banbenupdate). neibu_banbenhao is its build number, compared with
 * the installed versionCode; banbenhao is the version name shown, content the release notes, url
 * the download page and is_qiangzhi 1 when the update may not be skipped.
 */
data class NewVersion(
    val banbenhao: String = "",
    val neibu_banbenhao: Int = 0,
    val content: String = "",
    val url: String = "",
    val is_qiangzhi: Int = 0,
)
