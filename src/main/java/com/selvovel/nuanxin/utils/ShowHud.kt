package com.selvovel.nuanxin.utils

import android.content.Context
import android.content.ContextWrapper
import com.selvovel.nuanxin.components.BaseActivity

/** The page that [this] belongs to, looking through context wrappers. */
internal tailrec fun Context.baseActivity(): BaseActivity? = when (this) {
    is BaseActivity -> this
    is ContextWrapper -> baseContext.baseActivity()
    else -> null
}

/** Shows the HUD of the page that [context] belongs to; a context of no page is ignored. */
fun showHud(context: Context) {
    context.baseActivity()?.showHud()
}

fun hideHud(context: Context) {
    context.baseActivity()?.hideHud()
}

@JvmName("hideHudOf")
fun Context.hideHud() = hideHud(this)
