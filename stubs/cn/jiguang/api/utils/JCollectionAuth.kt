// Stand-in for JCore's JCollectionAuth (cn.jiguang.api.utils), part of the JiGuang SDK, which no
// registry here serves. Records whether the user allowed the SDK to collect data.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {

    private const val PREFS = "cn.jiguang.auth"

    @JvmStatic
    fun setAuth(context: Context, auth: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply()
    }
}
