/*
 * Submits the create-dynamic form by passing opCreateDynamic a pair of the form and a completion
 * lambda, which handles the work after submission.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DynamicFormSubmitted(
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
): ((CreateDynamicForm)-> Unit) {
    
    override fun invoke(form: CreateDynamicForm) {
        // The callback sent with the form clears it and scrolls the pager to page 1
        activity.opCreateDynamic.call(form to {
            // This body runs only when the lambda is invoked, not when invoke returns, so the form
            // keeps its entries until then.
            activity.createDynamicForm.value = CreateDynamicForm(
                content = TextFieldValue(""),
                images = emptyList(),
                videos = emptyList(),
                visibleInMainPageOnly = false
            )
            // scrollToPage is a suspend function, so it must run in a coroutine launched from the
            // given scope rather than directly inside the lambda.
            scope.launch {
                pagerState.scrollToPage(1)
            }
        })
    }
}
