// Stand-in for the JVerification (JiGuang one-tap login) SDK's callback types
// (cn.jiguang.verifysdk.api), which no registry here serves.
package cn.jiguang.verifysdk.api

import android.content.Context
import android.view.View
import org.json.JSONObject

fun interface RequestCallback<T> {
    fun onResult(code: Int, msg: T)
}

fun interface PreLoginListener {
    fun onResult(code: Int, content: String, extras: JSONObject?)
}

fun interface VerifyListener {
    fun onResult(code: Int, content: String, operator: String, operatorReturn: JSONObject?)
}

fun interface JVerifyUIClickCallback {
    fun onClicked(context: Context, view: View)
}

/**
 * Events of the authorisation page; code 2 means the page has started.
 */
interface AuthPageEventListener {
    fun onEvent(code: Int, result: String?)
}
