/*
 * A callback that takes a string, ignores it and does nothing.
 */
package com.selvovel.nuanxin.components

private object EditProfileScreen6 : Function1<String, Unit> {
    override fun invoke(it: String): Unit {
    }
}
