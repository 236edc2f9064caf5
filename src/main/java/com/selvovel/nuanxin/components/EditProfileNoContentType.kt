/*
 * Content-type lookup that returns null for every item it receives.
 */
package com.selvovel.nuanxin.components

private object EditProfileNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
