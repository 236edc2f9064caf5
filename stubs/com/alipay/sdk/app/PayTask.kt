// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing service no registry here serves.
// No payment can be made: every payV2 answers resultStatus 6001 (cancelled, unpaid), unless a test
// has itself set the next answer with setNextResultForTest.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(@Suppress("unused") private val activity: Activity) {

    /** Blocks like the real SDK and returns its result map: resultStatus, result and memo. */
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> {
        val status = nextResultForTest ?: "6001"
        nextResultForTest = null
        return mapOf(
            "resultStatus" to status,
            "result" to "",
            "memo" to if (status == "9000") "" else "用户中途取消",
        )
    }

    companion object {
        @Volatile
        private var nextResultForTest: String? = null

        /** Only for tests: the resultStatus the next payV2 answers ("9000" = paid). */
        @JvmStatic
        fun setNextResultForTest(resultStatus: String?) {
            nextResultForTest = resultStatus
        }
    }
}
