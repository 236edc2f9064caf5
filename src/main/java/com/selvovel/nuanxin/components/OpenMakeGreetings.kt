/*
 * Passes the activity to MakeGreetingsActivity.forward each time it is invoked, taking no
 * arguments.
 */
package com.selvovel.nuanxin.components

class OpenMakeGreetings(
    private val activity: MainActivity,
) : ()-> Unit {
    override fun invoke() {
        MakeGreetingsActivity.forward(activity);
    }
}
