package com.selvovel.nuanxin.utils

/** [ifTrue] when this is true, else [ifFalse]; e.g. a switch to the server's 1 / 0. */
fun Boolean.int_(ifTrue: Int, ifFalse: Int): Int = if (this) ifTrue else ifFalse

@JvmName("intOf")
fun int_(value: Boolean, ifTrue: Int, ifFalse: Int): Int = value.int_(ifTrue, ifFalse)
