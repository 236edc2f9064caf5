// Stand-in for JPush's CustomMessage (cn.jpush.android.api), which no registry here serves.
// A pass-through (custom) message as JPushMessageReceiver.onMessage receives it.
package cn.jpush.android.api

class CustomMessage {
    @JvmField var messageId: String? = null
    @JvmField var message: String? = null
    @JvmField var title: String? = null
    @JvmField var contentType: String? = null
    @JvmField var extra: String? = null
    @JvmField var appId: String? = null
    @JvmField var senderId: String? = null

    override fun toString(): String =
        "CustomMessage{messageId='$messageId', message='$message', title='$title', extra='$extra'}"
}
