/*
 * Suspending action that ignores its Void argument and clears all stored messages through the
 * activity's ORM singleton.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.orm.ORM

internal class ClearAllMessagesAction(private val activity: MainActivity) :
    suspend (Void?) -> Result<Boolean> {
    override suspend fun invoke(useless: Void?): Result<Boolean> {
        return ORM.singleton(activity).clearAllMessages()
    }
}
