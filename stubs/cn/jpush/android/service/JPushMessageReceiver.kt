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
                message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)
            }
            onMessage(context, message)
        }
    }

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}
}
