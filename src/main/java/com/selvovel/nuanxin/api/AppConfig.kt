package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

/**
 * The app configuration loaded at start; it is stored with memo.
 */
data class AppConfig(
    val version: String? = null,
)

fun fetchAppConfig() = Http.v2PostForm("/api/common/init", clazz = AppConfig::class.java)
