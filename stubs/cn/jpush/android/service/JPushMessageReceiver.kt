// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), which no registry here
// serves. A BroadcastReceiver that turns a received custom-message intent into onMessage.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface

abstract class JPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == JPushInterface.ACTION_MESSAGE_RECEIVED) {
            val message = CustomMessage().apply {
                messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID)
                message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)
                title = intent.getStringExtra(JPushInterface.EXTRA_TITLE)
                contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE)
                extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA)
                appId = context.packageName
            }
            onMessage(context, message)
        }
    }

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}
}
