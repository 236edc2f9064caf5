package com.selvovel.nuanxin.utils

/** [whenTrue] if [condition] holds, else [whenFalse]. */
fun <T> pick(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse
