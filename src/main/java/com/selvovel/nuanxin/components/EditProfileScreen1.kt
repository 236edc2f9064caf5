/*
 * A callback that takes no arguments and does nothing when called.
 */
package com.selvovel.nuanxin.components

private object EditProfileScreen1 : Function0<Unit> {
    override fun invoke(): Unit {
    }
}
