package com.selvovel.nuanxin.utils

/** This string, or [fallback] when it is null or empty. */
fun String?.ensure(fallback: String = ""): String = if (isNullOrEmpty()) fallback else this

/** The first value that is neither null nor empty, or "" when there is none. */
fun ensure(vararg values: String?): String = values.firstOrNull { !it.isNullOrEmpty() } ?: ""

@JvmName("ensureFirst")
fun Array<String?>.ensure(): String = ensure(*this)
