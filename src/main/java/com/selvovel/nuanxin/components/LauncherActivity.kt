/*
 * Gates app start on a stored privacy-policy consent, then sets up optional SDKs, fetches the app
 * config and routes to the next screen from the stored login state. PageContent reads the consent
 * once and shows FuckAppMarketDialog when it is missing or false. After consent it calls fuckUser,
 * which starts loadConfig, whose success callback picks the destination. A failed fetch shows
 * RetryDialog, which bumps retries and so re-runs PageContent's effect.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import cn.jpush.android.api.JPushInterface
import com.selvovel.lib3rd.OpenInstallIntegration
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.AuthPackMiLiao
import com.selvovel.nuanxin.AuthPackNuanXin
import com.selvovel.nuanxin.AuthPackXiYin
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.JLoginProcedure
import com.selvovel.nuanxin.ZegoClientImpl
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.AppConfig
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.fetchAppConfig
import lib.rchz.fu.FaceUnityIntegration
import lib.rchz.zego.Zego

class LauncherActivity : BaseActivity() {

    @Composable
    override fun TopBar() {

    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Null means consent has not been read from storage yet; true or false decides whether the
        // dialog is shown.
        val policyAgreed = remember { mutableStateOf<Boolean?>(null) }
        // Keyed on retries: the first run reads consent, while later runs after a failed fetch
        // only re-issue loadConfig, so the SDK setup in fuckUser runs once per agreement.
        LaunchedEffect(retries.intValue) {
            if (policyAgreed.value == true) {
                loadConfig.call(null)
                return@LaunchedEffect
            }
            if (policyAgreed.value == false) {
                return@LaunchedEffect
            }
            // A missing or unparsable stored value counts as not agreed, e.g. null becomes false,
            // so the dialog appears.
            policyAgreed.value = useMemo("kPrivacyPolicyAgreed")?.toBoolean() ?: false
            if (policyAgreed.value == true) {
                fuckUser()
            }
        }
        if (policyAgreed.value == false) {
            FuckAppMarketDialog {
                policyAgreed.value = it
                if (it) {
                    // Saving the consent before fuckUser lets later launches skip the dialog.
                    memo("kPrivacyPolicyAgreed") { "true" }
                    fuckUser()
                } else {
                    // Declining closes the launcher without setting anything up.
                    finish()
                }
            }
        }
    }

    /**
     * Retry counter observed by PageContent's effect; each RetryDialog confirmation raises it by
     * one.
     */
    val retries by lazy { mutableIntStateOf(0) }

    fun fuckUser() {
        loadConfig.call(null)
        if (BuildConfig.FEATURE_USE_FACE_UNIT) {
            // Auth bytes are chosen by application package; any other package throws, and the !!
            // throws if a provider returns null.
            val authPackBytes = when (packageName) {
                "com.selvovel.nuanxin" -> AuthPackNuanXin.solveSeedBytes()!!
                "app.chat.v3" -> AuthPackXiYin.findPayloadBytes()!!
                "com.zdnorm.alfriend" -> AuthPackMiLiao.recoverAuthBytes()!!
                else -> error("not supported package")
            }
            FaceUnityIntegration.init(this, authPackBytes)
        }
        if (BuildConfig.FEATURE_OPEN_INSTALL) {
            OpenInstallIntegration.prepare(this)
        }
    }

    /**
     * The fetch lambda, the retry UI and the success callback are passed to AsyncOperation
     * together.
     */
    private val loadConfig by lazy {
        AsyncOperation<Void, AppConfig>(
            this,
            false,
            { fetchAppConfig() },
            {
                // Offers a retry; bumping the counter re-runs the effect in PageContent
                @Composable { retryCount: Int ->
                    RetryDialog {
                        retries.intValue = retryCount + 1
                    }
                }
            },
            { data, _ ->
                memo(AppConfig::class.java, data)
                // Teen mode takes precedence over login state.
                val isTeenage = useMemo("kTeenageMode")
                if (isTeenage != null && isTeenage.toBoolean()) {
                    TeenageModeActivity.start(this)
                    finish()
                } else {
                    val loginInfo = useMemo(LoginInfo::class.java)
                    if (loginInfo != null) {
                        val gender = loginInfo.gender
                        // With forced auth on, a user with is_zhenren 0 and gender 2 is logged out
                        // instead of entering the app; any other combination falls through.
                        if (BuildConfig.FEATURE_FORCE_AUTH &&
                            loginInfo.is_zhenren == 0 &&
                            gender != null && gender == 2) {
                            MobileLoginActivity.logout(this)
                        } else if (loginInfo.is_xinren == 1) { // 首次登录
                            SetGenderActivity.forward(this)
                        } else {
                            MainActivity.forward(this)
                        }
                        // Each logged-in branch finishes the launcher after forwarding.
                        finish()
                    } else {
                        // With no stored login, the launcher stays open while JLoginProcedure
                        // runs.
                        JLoginProcedure(this).run()
                    }
                }
                // Applies after every branch, replacing the default transition with a fade.
                overridePendingTransition(
                    androidx.appcompat.R.anim.abc_fade_in,
                    androidx.appcompat.R.anim.abc_fade_out
                )
            }
        )
    }

    init {
        // Registered in init so the preload waits until afterCreated fires.
        if (BuildConfig.FEATURE_USE_ZEGO) {
            afterCreated {
                Zego.preload(this, ZegoClientImpl(this))
            }
        }
    }

    companion object {
        fun logout(context: Context) {
            if (BuildConfig.FEATURE_JG_PUSH) {
                JPushInterface.deleteAlias(context, 0)
            }
            IMEngine.terminate()
            // Clearing LoginInfo makes the restarted launcher take the JLoginProcedure path.
            context.memo(LoginInfo::class.java, null)
            restart(context)
        }
        fun restart(context: Context) {
            val i = Intent(context, LauncherActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops every existing activity in the task, so the launcher
            // starts alone.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }
    }
}
