/*
 * Zero-argument action that binds one topic to a selection callback, so invoking it reports that
 * topic.
 */
package com.selvovel.nuanxin.components

internal class TopicSelectionAction(
    private val onTopicSelected: (Pair<Int, String>) -> Unit,
    private val topic: Pair<Int, String>
) : Function0<Unit> {
    override fun invoke() {
        onTopicSelected(topic)
    }
}
