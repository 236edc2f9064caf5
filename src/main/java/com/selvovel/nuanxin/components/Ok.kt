package com.selvovel.nuanxin.components

/** Outcome of a [wrapped] call: [Ok] with its value, or [Failed] with what was thrown. */
sealed class Wrapped<out T>

class Ok<out T>(val value: T) : Wrapped<T>()

class Failed(val error: Throwable) : Wrapped<Nothing>()

inline fun <T> wrapped(block: () -> T): Wrapped<T> = try {
    Ok(block())
} catch (e: Exception) {
    Failed(e)
}
