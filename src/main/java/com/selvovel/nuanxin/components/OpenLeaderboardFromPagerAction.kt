/*
 * Opens the same fixed page with the same title as OpenLeaderboardAction, through
 * WebActivity.start.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

class OpenLeaderboardFromPagerAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        WebActivity.start(context, "https://app.example/h5/#/pages/leaderboard/leaderboard", "榜单")
    }
}
