/*
 * A host overrides this to stop notifications for a conversation; by default, every conversation
 * may post one.
 */
package com.selvovel.nuanxin

interface INotificationHost {
    fun shouldPostNotification(conversationId: String): Boolean = true
}
