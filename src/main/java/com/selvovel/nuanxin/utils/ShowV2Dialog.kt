package com.selvovel.nuanxin.utils

import android.content.Context
import com.selvovel.nuanxin.components.V2Dialog

/** Shows [dialog] on the page that [context] belongs to and returns its id. */
fun showV2Dialog(context: Context, dialog: V2Dialog): Int =
    checkNotNull(context.baseActivity()) { "$context is not a page" }.showDialog(dialog)

@JvmName("showV2DialogOn")
fun Context.showV2Dialog(dialog: V2Dialog): Int = showV2Dialog(this, dialog)

/** Closes the dialog shown under [id] on the page that [context] belongs to. */
fun hideDialog(context: Context, id: Int) {
    context.baseActivity()?.hideDialog(id)
}

fun Context.dismissV2Dialog(id: Int) = hideDialog(this, id)
