/*
 * Closes the hello prompt by clearing helloTo; when the flag is true, it also calls
 * setNoMoreHelloToday inside Coroutines.io.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.setNoMoreHelloToday
import com.selvovel.nuanxin.base.Coroutines

internal class PageContentClearHelloCallback(private val activity: MainActivity) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        activity.helloTo.value = null
        if (it) {
            Coroutines.io {
                setNoMoreHelloToday()
            }
        }
    }
}
