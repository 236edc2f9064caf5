package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

fun listAdventuresTemplates(type: Int) =
    with(Http) { v2PostForm<List<AdventureTemplate>>(
        "/api/maoxianyouxi/list",
        mapOf("type" to "$type")
    ) }

fun launchAdventure(maoxianyouxi_id: Int, gift_id: Int, num: Int, to_user_id: Int) =
    with(Http) { v2PostForm<Any, Boolean>(
        "/api/maoxianyouxi/fabu",
        mapOf(
            "maoxianyouxi_id" to "$maoxianyouxi_id",
            "gift_id" to "$gift_id",
            "num" to "$num",
            "to_user_id" to "$to_user_id"
        )
    ){true} }

fun joinAdventure(adventureLogId: Int,
                  imageUri: String? = null,
                  voiceUri: String? = null,
                  voiceDuration: Int? = null,
                  videoUri: String? = null) =
    with(Http) { v2PostForm<Any, Boolean>(
        "/api/maoxianyouxi/canyu",
        mapOf(
            "maoxianyouxi_log_id" to "$adventureLogId",
            "image" to (imageUri ?: ""),
            "yuyin" to (voiceUri ?: ""),
            "yuyin_shichang" to (voiceDuration?.toString() ?: ""),
            "video" to (videoUri ?: "")
        )
    ){true} }

fun refuseAdventure(adventureLogId: Int) =
    with(Http) { v2PostForm<Any, Boolean>(
        "/api/maoxianyouxi/jujue",
        mapOf("maoxianyouxi_log_id" to "$adventureLogId")
    ){true} }
