/*
 * Opens the main page of a Dynamic's author by its user_id, through the held Context.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.Dynamic

internal class OpenDynamicUserHandler(private val context: Context) : (Dynamic) -> Unit {
    override fun invoke(t: Dynamic) {
        UserMainPageActivity.forward(context, t.user_id)
    }

}
