/*
 * Opens the main page for the given user id through UserMainPageActivity.forward, using the held
 * context.
 */
package com.selvovel.nuanxin.components

internal class InfoHistoryOpenUser(private val context: android.content.Context) : (Int) -> Unit {
    override fun invoke(p1: Int) {
    UserMainPageActivity.forward(context, p1)
}
}
