/*
 * Receives JPush custom messages and parses each payload as JSON. A payload with action "im" is
 * reposted as a NewMsgEvent carrying its id and conversation_id.
 */
package com.selvovel.nuanxin

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver
import org.json.JSONObject

class MyJPushReceiver : JPushMessageReceiver() {
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        Log.i("dxw", "got message ${customMessage!!.message}")
        // Malformed JSON throws inside this block; the exception is caught and only printed.
        try {
            val jsonObject = JSONObject(customMessage.message)
            // optString returns an empty string when "action" is missing, so absent or unknown
            // actions fall through and nothing happens.
            when (jsonObject.optString("action")) {
                "im" -> {
                    val id = jsonObject.optInt("id")
                    val conversationId = jsonObject.optString("conversation_id")
                    NewMsgEvent.post(id, conversationId!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
