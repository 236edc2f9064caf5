/*
 * Uses each published record's id as its lazy list key, so ids must be unique.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheFaRecord

internal object MyPublishedKey : (MangheFaRecord) -> Any {
    override fun invoke(p1: MangheFaRecord) = p1.id
}
