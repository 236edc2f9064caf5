// Stand-in for JPush's CustomMessage (cn.jpush.android.api), which no registry here serves.
// A pass-through (custom) message as JPushMessageReceiver.onMessage receives it.
package cn.jpush.android.api

class CustomMessage {
    @JvmField var message: String? = null
}
