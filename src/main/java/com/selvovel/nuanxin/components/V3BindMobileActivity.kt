/*
 * Renders a screen that collects a mobile number and an SMS code and rebinds the signed-in account
 * to that number. The body composable keeps the inputs and the resend countdown in local state.
 * Apart from requesting the captcha, it only passes the number and code up through onSubmit. The
 * activity routes that pair into a lazily built AsyncOperation that calls rebindMobile. On success
 * it stores the returned LoginInfo, bumps AppState.loginInfoModifications, shows a toast and
 * closes.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.rebindMobile
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.getLoginCaptcha
import com.selvovel.nuanxin.base.Coroutines

/**
 * currentMobile only switches the heading between bind and rebind wording. A null onSubmit leaves
 * the confirm button doing nothing, because it is called with ?.invoke.
 */
@Composable
private fun V3BindMobileActivityBody(
    modifier: Modifier = Modifier,
    currentMobile: String? = null,
    onSubmit: ((String, String) -> Unit)? = null,
) {
    // Held with remember, not rememberSaveable, so the typed values survive recomposition but not
    // a configuration change.
    val mobile = remember { mutableStateOf("") }
    val captcha = remember { mutableStateOf("") }
    // Passed to Captcha as cd and set to 59 on every captcha request.
    val countdown = remember { mutableIntStateOf(0) }

    // Request the captcha in the background and start the resend countdown
    val onGetCaptcha: () -> Unit = remember {
        {
            Coroutines.io {
                getLoginCaptcha(mobile.value)
            }
            // Set right after launching the request, without waiting for its result, so the
            // countdown starts whether or not the request succeeds.
            countdown.intValue = 59
        }
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        VSpacer(32.dp)

        Text(
            text = if (currentMobile == null) "绑定手机号" else "换绑手机号",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF000000),
            fontSize = 22.sp
        )

        VSpacer(16.dp)

        Text(
            text = "一个手机号只能绑定一个账号，更换后可使用新手机号登录此账号。对于已绑定其他账号的手机号，本次操作后将与原账号解绑。",
            modifier = Modifier.padding(horizontal = 32.dp),
            color = Color(0xFF000000),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )

        VSpacer(64.dp)

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Mobile(
                modifier = Modifier.height(56.dp),
                value = mobile.value,
                onValueChanged = { mobile.value = it }
            )

            Divider()

            VSpacer(16.dp)

            Captcha(
                modifier = Modifier.height(56.dp),
                value = captcha.value,
                onValueChanged = { captcha.value = it },
                enabled = mobile.value.length == 11,
                cd = countdown.intValue,
                onGetCaptcha = onGetCaptcha,
            )

            Divider()
        }

        CSpring()

        TheButton(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth(0.6f)
                .height(44.dp)
                .background(color = Color(0xFFFF5700), shape = RoundedCornerShape(16)),
            onClick = {
                onSubmit?.invoke(mobile.value, captcha.value)
            }
        ) {
            Text("确定", color = Color.White, fontSize = 16.sp)
        }

        VSpacer(64.dp)

        NavigationBarHolder()
    }
}

@Preview
@Composable
fun PreviewV3BindMobileActivityBody() {
    // Passes a current number only to show the rebind heading; with no onSubmit the button is
    // inert.
    V3BindMobileActivityBody(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        currentMobile = "13900000000"
    )
}

/**
 * Binds a (new) mobile number to the signed-in account with an SMS code; the refreshed user info
 * is stored and the page closes.
 */
class V3BindMobileActivity : BaseActivity() {
    companion object {
        /**
         * The Intent carries no extras, and PageContent passes no currentMobile, so this screen
         * always shows the bind heading.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, V3BindMobileActivity::class.java))
        }
    }

    /**
     * Lazy, so the operation is built on first submit, using this activity as its owner.
     */
    private val bind by lazy {
        AsyncOperation<Pair<String, String>, LoginInfo>(this, request = { (mobile, captcha) ->
            rebindMobile(mobile, captcha)
        }) { info, _ ->
            memo(LoginInfo::class.java, info)
            // Incremented after memo stores the new info, so anything reacting to the counter
            // reads the updated LoginInfo.
            AppState.loginInfoModifications.intValue += 1
            Toaster.show("绑定成功")
            finish()
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("绑定手机号")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The pair built here is destructured back into mobile and captcha in the request lambda
        // above.
        V3BindMobileActivityBody(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            onSubmit = { mobile, captcha -> bind.call(Pair(mobile, captcha)) }
        )
    }
}
