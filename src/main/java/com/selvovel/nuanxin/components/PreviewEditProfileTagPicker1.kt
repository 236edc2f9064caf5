/*
 * A preview callback that takes a list of strings, ignores it and does nothing.
 */
package com.selvovel.nuanxin.components

private object PreviewEditProfileTagPicker1 : Function1<List<String>, Unit> {
    override fun invoke(it: List<String>): Unit {
    }
}
