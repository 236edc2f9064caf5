// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry here serves and
// whose push channel (JiGuang's servers) we can't have. Keeps the init state and the alias the
// app registers, so a run can read them; no message arrives from outside. A custom message is
// delivered to the app's JPushMessageReceiver by an explicit broadcast with ACTION_MESSAGE_RECEIVED.
package cn.jpush.android.api

import android.content.Context
import android.util.Log
import cn.jiguang.internal.JConstants

object JPushInterface {

    const val ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED"
    const val EXTRA_MESSAGE = "cn.jpush.android.MESSAGE"

    private const val TAG = "JPush"
    private const val PREFS = "cn.jpush.android"

    private var debug = false

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun init(context: Context) {
        prefs(context).edit().putBoolean("inited", true).apply()
        log("init")
    }

    @JvmStatic
    fun setAlias(context: Context, sequence: Int, alias: String?) {
        prefs(context).edit().putString("alias", alias).apply()
        log("setAlias[$sequence]: $alias")
    }

    @JvmStatic
    fun deleteAlias(context: Context, sequence: Int) {
        prefs(context).edit().remove("alias").apply()
        log("deleteAlias[$sequence]")
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun log(msg: String) {
        if (debug || JConstants.CMD_TO_PRINT_ALL_LOG) Log.d(TAG, msg)
    }
}
