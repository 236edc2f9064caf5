/*
 * Holds a system message's text, integer date and unread count, default zero.
 */
package com.selvovel.nuanxin

data class SysMsg(val content: String, val date: Int, val unread: Int = 0)
