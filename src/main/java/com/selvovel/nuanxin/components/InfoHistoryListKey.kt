/*
 * Uses each record's id as its lazy list key, so ids must be unique within the list.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheInfoRecord

internal object InfoHistoryListKey : (MangheInfoRecord) -> Any {
    override fun invoke(p1: MangheInfoRecord) = p1.id
}
