/*
 * Starts login for an activity. When BuildConfig.FEATURE_JG_LOGIN is on, it runs jLogin with a
 * callback carrying the service agreement and privacy policy links. Otherwise it goes straight to
 * the mobile login screen.
 */
package com.selvovel.nuanxin

import android.os.Bundle
import com.selvovel.lib3rd.Agreement
import com.selvovel.lib3rd.jLogin
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.MobileLoginActivity
import com.selvovel.nuanxin.procedures.ActivityProcedure

class JLoginProcedure(val activity: BaseActivity) : ActivityProcedure(activity) {
    override fun run(args: Bundle?) {
        if (BuildConfig.FEATURE_JG_LOGIN) {
            activity.jLogin(
                JLoginCallbackImpl(
                    activity, listOf(
                        Agreement("服务协议", "https://agreements.example/h5/#/pages/serviceAgreement/serviceAgreement"),
                        Agreement("隐私政策", "https://agreements.example/h5/#/pages/privacyPolicy/privacyPolicy"),
                    )
                )
            )
        } else {
            MobileLoginActivity.start(activity)
            // This closes the host after the mobile login screen opens, the same as the fallback
            // in JLoginCallbackImpl.
            host.finish()
        }
    }
}
