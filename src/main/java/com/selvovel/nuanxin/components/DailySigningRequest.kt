/*
 * Zero-argument request that posts a form to /api/qiandao/tanchuang and returns the response
 * parsed as CheckDailySigning, wrapped in a Result.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.http.Http

object DailySigningRequest : () -> Result<CheckDailySigning> {
    override fun invoke(): Result<CheckDailySigning> {
        return Http.v2PostForm("/api/qiandao/tanchuang", clazz = CheckDailySigning::class.java)
    }
}
