package com.selvovel.nuanxin

/**
 * One "上电视" broadcast as the conversation list shows it: title and content lines next to the
 * image (the sender's avatar).
 */
data class TVNews(val title: String, val content: String, val image: String)
