/*
 * Shows the one-key greet dialog by setting the activity's visibility flag for it to true.
 */
package com.selvovel.nuanxin.components

class ShowOneKeyGreetDialog(private val activity: MainActivity): ()-> Unit {
    
    override fun invoke() {
        activity.oneKeyGreetDialogVisibility.value = true;
    }
}
