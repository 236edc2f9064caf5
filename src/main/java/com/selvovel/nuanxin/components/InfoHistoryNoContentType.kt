/*
 * A content-type function that returns null for every item, so all rows share one type.
 */
package com.selvovel.nuanxin.components

object InfoHistoryNoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
