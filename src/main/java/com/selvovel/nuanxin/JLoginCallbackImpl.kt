/*
 * Handles the jLogin outcomes for a BaseActivity host. Failure, an unsupported device, or the user
 * picking another method all open MobileLoginActivity and close the host. Success passes the
 * result to loginResult. Once the login activity has started, the host simply finishes.
 */
package com.selvovel.nuanxin

import com.selvovel.lib3rd.Agreement
import com.selvovel.lib3rd.JCallback
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.MobileLoginActivity

open class JLoginCallbackImpl(val host: BaseActivity, private val pAgreements: List<Agreement>) : JCallback {
    override fun onResult(result: Result<String>) {
        if (result.isFailure) {
            MobileLoginActivity.start(host)
            host.finish()
        } else {
            // loginResult runs on an IO coroutine, and this is the only branch that leaves the
            // host open.
            Coroutines.io {
                loginResult(result, this@JLoginCallbackImpl)
            }
        }
    }

    override fun logo(): String {
        return "mivitra_jlogin_logo"
    }

    override fun onNotSupport() {
        MobileLoginActivity.start(host)
        host.finish()
    }

    override fun onLoginWithOtherMethods() {
        MobileLoginActivity.start(host)
        host.finish()
    }

    override fun onLoginActivityStarted() {
        host.finish()
    }

    override val agreements: List<Agreement>
        get() = pAgreements
}
