/*
 * Replaces only the content field of the activity's createDynamicForm with the edited
 * TextFieldValue, keeping every other field through copy.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.text.input.TextFieldValue

class DynamicFormContentChanged(private val activity: MainActivity): ((TextFieldValue)-> Unit) {
    
    override fun invoke(content: TextFieldValue) {
        activity.createDynamicForm.value = activity.createDynamicForm.value.copy(
            content = content
        )
    }
}
