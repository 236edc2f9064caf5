/*
 * Callback that starts the search screen through SearchActivity.forward with its Context.
 */
package com.selvovel.nuanxin.components

import android.content.Context

class OpenSearchAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        SearchActivity.forward(context)
    }
}
