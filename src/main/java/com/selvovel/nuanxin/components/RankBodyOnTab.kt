/*
 * Tab callback object that takes an index and runs no code.
 */
package com.selvovel.nuanxin.components

object RankBodyOnTab : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
