package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.HelloResp
import com.selvovel.nuanxin.api.send

/**
 * Sends the recommended greeting to every user the one-key flirt dialog listed.
 */
fun oneKeyFlirtRequest(): suspend (HelloResp) -> Result<Boolean> = { hello ->
    val targets = hello.dazhaohu_user_list.orEmpty().map { it.id }
    if (targets.isEmpty()) Result.failure(Exception("没有可以打招呼的用户"))
    else send(targets, hello.dazhaohu_content ?: "Hi...")
}
