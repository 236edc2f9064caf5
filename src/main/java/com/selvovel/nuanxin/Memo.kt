package com.selvovel.nuanxin

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * A small persistent store in the app's own SharedPreferences. Strings are kept as they are; an
 * object is kept as Gson JSON under its class name. Storing null removes the entry.
 */
private const val MEMO_PREFERENCES = "memo"

private val gson = Gson()

private fun Context.memoPreferences(): SharedPreferences =
    applicationContext.getSharedPreferences(MEMO_PREFERENCES, Context.MODE_PRIVATE)

private fun Context.put(key: String, value: String?) {
    memoPreferences().edit().apply {
        if (value == null) remove(key) else putString(key, value)
    }.apply()
}

/** The string stored under [key], or null. */
fun Context.useMemo(key: String): String? = memoPreferences().getString(key, null)

/** Stores the string that [block] returns under [key]. */
fun Context.memo(key: String, block: () -> String?) = put(key, block())

/** The stored instance of [clazz], or null when none is stored or it no longer parses. */
fun <T> Context.useMemo(clazz: Class<T>): T? =
    useMemo(clazz.name)?.let { runCatching { gson.fromJson(it, clazz) }.getOrNull() }

/** Stores [value] as the instance of [clazz]. */
fun <T> Context.memo(clazz: Class<T>, value: T?) = put(clazz.name, value?.let { gson.toJson(it, clazz) })

@JvmName("useMemoOf")
fun <T> useMemo(context: Context, clazz: Class<T>): T? = context.useMemo(clazz)

@JvmName("memoOf")
fun <T> memo(context: Context, clazz: Class<T>, value: T?) = context.memo(clazz, value)

inline fun <reified T> Context.useMemo(): T? = useMemo(T::class.java)

@JvmName("useMemoReified")
inline fun <reified T> useMemo(context: Context): T? = context.useMemo(T::class.java)

inline fun <reified T> Context.memo(value: T?) = memo(T::class.java, value)
