/*
 * Shows a VIP settings screen with six switches and saves changes to the server. The switches
 * start from the logged-in user's attribute list. Each change from Body is sent through opSubmit.
 * The local state is replaced only in the success callback, so a failed request leaves the
 * switches as they were.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.modifyVipFunctionSettings

class VipFunctionSettingsActivity : BaseActivity() {
    /**
     * This is lazy, so the lookup runs on first use, which is inside PageContent. The !! throws if
     * useMemo returns null.
     */
    private val login by lazy { useMemo(LoginInfo::class.java)!! }
    /**
     * The request's result is not used to rebuild the state. Success only runs the callback
     * carried in SubmitInput.
     */
    private val opSubmit = AsyncOperation<SubmitInput, LoginInfo>(
        this,
        request = { input: SubmitInput ->
            val arg = input.arg
            modifyVipFunctionSettings(
                buildMap {
                    // These keys must match the ones PageContent reads back. Each Boolean is
                    // passed through as01() and sent as a string.
                    put("vip_jiedan_num_kaiguan", arg.hideOfferCounter.as01().toString())
                    put("vip_liwuqiang_kaiguan", arg.hideGiftWall.as01().toString())
                    put("vip_paimingbang_kaiguan", arg.hideRank.as01().toString())
                    put("vip_shouhubang_kaiguan", arg.hideGuardiansRank.as01().toString())
                    put("vip_huoyuedu_kaiguan", arg.hideActivation.as01().toString())
                    put("vip_yincangchongzhi_kaiguan", arg.hideChargeEvent.as01().toString())
                }
            )
        },
        onSuccess = { result: LoginInfo, input: SubmitInput -> input.onSuccess(result) },
    )

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("VIP功能设置")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // A switch is on when the matching user attribute holds the value 1.
        val state = remember {
            // remember has no keys, so the attributes are read once for this composition. A
            // missing key or a null list gives false; "1" gives true, and a non-numeric value
            // makes toInt() throw.
            mutableStateOf(
                VipFunctionSettings(
                    login.userziduan?.find { it.key == "vip_jiedan_num_kaiguan" }?.value?.toInt() == 1,
                    login.userziduan?.find { it.key == "vip_liwuqiang_kaiguan" }?.value?.toInt() == 1,
                    login.userziduan?.find { it.key == "vip_paimingbang_kaiguan" }?.value?.toInt() == 1,
                    login.userziduan?.find { it.key == "vip_shouhubang_kaiguan" }?.value?.toInt() == 1,
                    login.userziduan?.find { it.key == "vip_huoyuedu_kaiguan" }?.value?.toInt() == 1,
                    login.userziduan?.find { it.key == "vip_yincangchongzhi_kaiguan" }?.value?.toInt() == 1,
                )
            )
        }
        // The third argument gets the whole new settings object. The callback ignores the server
        // result and stores that object as the state.
        Body(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF7F8FA)),
            state.value,
            { opSubmit.call(SubmitInput(it) { _ -> state.value = it }) },
        )
    }

    companion object {
        fun forward(context: Context) {
            // No extras are passed; the screen gets its data through useMemo.
            context.startActivity(Intent(context, VipFunctionSettingsActivity::class.java))
        }
    }
}
