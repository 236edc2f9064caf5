/*
 * On a successful post, bumps the modifications counter, shows a toast, then runs the pair's
 * finish callback.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState

val createDynamicResult = {
    _: Boolean, params: Pair<CreateDynamicForm, () -> Unit> ->
    val (_, onFinish) = params
    AppState.latestDynamicModifications.intValue++
    Toaster.show("发布成功！")
    onFinish()
}
