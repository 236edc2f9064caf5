/*
 * Drops one video by position from the create-dynamic form's videos list.
 */
package com.selvovel.nuanxin.components

class RemoveDynamicVideo(private val activity: MainActivity): ((Int)-> Unit) {
    
    override fun invoke(idx: Int) {
        activity.createDynamicForm.value = activity.createDynamicForm.value.copy(
            videos = activity.createDynamicForm.value.videos.toMutableList().apply {
                // If idx lies outside 0 until size, this throws before the assignment, so the form
                // is left unchanged; for example, idx 0 on [a, b] leaves [b].
                removeAt(idx)
            }
        )
    }
}
