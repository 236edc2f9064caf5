// Stand-in for the JVerification SDK's JVerificationInterface (cn.jiguang.verifysdk.api), which
// no registry here serves. One-tap login asks the mobile carrier for the SIM's number, a carrier
// service we can't have, so this stand-in reports it unavailable: checkVerifyEnable is false and
// every step answers with the SDK's failure code, on the main thread, so the app falls back to
// phone-number login.
package cn.jiguang.verifysdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper

object JVerificationInterface {

    private const val CODE_INIT_FAILED = 8004
    private const val CODE_PRELOGIN_FAILED = 7001
    private const val CODE_LOGIN_FAILED = 6001
    private const val UNAVAILABLE = "一键登录不可用：无法连接运营商认证服务"

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
    }

    @JvmStatic
    fun checkVerifyEnable(context: Context): Boolean = false

    @JvmStatic
    fun init(context: Context, callback: RequestCallback<String>) {
        mainHandler.post { callback.onResult(CODE_INIT_FAILED, UNAVAILABLE) }
    }

    @JvmStatic
    fun preLogin(context: Context, timeout: Int, listener: PreLoginListener) {
        mainHandler.post { listener.onResult(CODE_PRELOGIN_FAILED, UNAVAILABLE, null) }
    }

    /**
     * The authorisation page never opens, so the custom UI is not kept.
     */
    @JvmStatic
    fun setCustomUIWithConfig(config: JVerifyUIConfig) {
    }

    /**
     * The authorisation page never opens, so pageListener receives no event.
     */
    @JvmStatic
    fun loginAuth(
        context: Context,
        autoFinish: Boolean,
        listener: VerifyListener,
        pageListener: AuthPageEventListener?
    ) {
        mainHandler.post { listener.onResult(CODE_LOGIN_FAILED, UNAVAILABLE, "", null) }
    }
}
