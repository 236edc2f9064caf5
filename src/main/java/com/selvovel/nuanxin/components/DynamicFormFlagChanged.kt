/*
 * Sets only visibleInMainPageOnly on a copy of the activity's createDynamicForm, leaving the
 * content, images and videos as they were.
 */
package com.selvovel.nuanxin.components

class DynamicFormFlagChanged(private val activity: MainActivity): ((Boolean)-> Unit) {
    
    override fun invoke(visible: Boolean) {
        activity.createDynamicForm.value = activity.createDynamicForm.value.copy(
            visibleInMainPageOnly = visible
        )
    }
}
