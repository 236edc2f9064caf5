/*
 * Delegates to readAllConversations on the ORM singleton obtained for this activity.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.orm.ORM

suspend fun MainActivity.readAllConversationsSuspend() = ORM.singleton(this).readAllConversations()
