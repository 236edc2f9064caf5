/*
 * Holds a total count and one list of ShenqinglistItem entries.
 */
package com.selvovel.nuanxin.components

data class ShenqinglistData(
   val total: Int,
   val data: List<ShenqinglistItem>
)
