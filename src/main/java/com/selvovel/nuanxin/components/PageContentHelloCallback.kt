/*
 * Sends a one-key flirt to the current hello target, closes the prompt, and, if asked, calls
 * setNoMoreHelloToday inside Coroutines.io.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.api.setNoMoreHelloToday

internal class PageContentHelloCallback(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(noMoreHello: Boolean) {
        // helloTo must hold a value or !! throws; a copy is sent before the field is cleared
        // below.
        activity.opOneKeyFlirt.call(
            activity.helloTo.value!!.copy()
        )
        activity.helloTo.value = null
        if (noMoreHello) {
            Coroutines.io {
                setNoMoreHelloToday()
            }
        }
    }
}
