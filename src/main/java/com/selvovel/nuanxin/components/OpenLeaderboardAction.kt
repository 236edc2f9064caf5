/*
 * Opens the leaderboard web page with a fixed title in WebActivity, using the captured Context.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

class OpenLeaderboardAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        WebActivity.start(context, "https://app.example/h5/#/pages/leaderboard/leaderboard", "榜单")
    }
}
