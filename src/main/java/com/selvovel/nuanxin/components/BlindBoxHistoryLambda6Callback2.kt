/*
 * Callback that takes a box detail id and ignores it.
 */
package com.selvovel.nuanxin.components

internal object BlindBoxHistoryLambda6Callback2 : Function1<Int, Unit> {
    override fun invoke(mangheInfoDetailId: Int) {
    }
}
