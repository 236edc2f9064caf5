/*
 * Shows a phone-number login screen and sends the user on from it. MobileLoginActivity hosts
 * MobileLoginActivityBody. The body keeps the typed number, the agreement checkbox and a captcha
 * countdown, and reports a submit or a WeChat tap through callbacks. The activity turns those into
 * a jump to InputCaptchaActivity or a WXIntegration login. Lazy AsyncOperation fields hold the
 * network steps, and the login step stores the returned LoginInfo with memo before picking the
 * next screen. Mobile, Captcha and GetCaptchaButton are standalone rows for a number field and a
 * captcha field with a countdown-aware button.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.lib3rd.OpenInstallIntegration
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getLoginCaptcha
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.LinkText
import com.selvovel.nuanxin.LinkTextData
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.web.WebActivity
import kotlinx.coroutines.delay

class MobileLoginActivity : BaseActivity() {

    companion object {

        /**
         * A plain launch on top of the caller's task; unlike logout, it leaves the existing
         * activities in place.
         */
        fun start(context: Context) {
            val intent = Intent(context, MobileLoginActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Stops IMEngine first, then writes null for LoginInfo through memo, so no stored session
         * is left. Only after that does it relaunch this screen.
         */
        fun logout(context: Context) {
            IMEngine.terminate()
            memo(context, LoginInfo::class.java, null)
            val intent = Intent(context, MobileLoginActivity::class.java)
            // 清除原来打开的所有Acivity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            // With both, this activity becomes the root of a fresh task, so Back cannot reach the
            // screens that were open before logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 在新窗口打开
            context.startActivity(intent)
        }

    }

    /**
     * Compose state, so readers recompose when the channel arrives. It stays null when
     * FEATURE_OPEN_INSTALL is off, and becomes null again if the resolver callback gives null.
     */
    val inviteCode = mutableStateOf<String?>(null)

    /**
     * Created on first access, which also means it is not built while the activity is still being
     * constructed. The request takes a String, and success yields a pair of an optional String and
     * an optional LoginInfo, both handled by wechatLoginResult.
     */
    internal val wechatLogin: AsyncOperation<String, Pair<String?, LoginInfo?>> by lazy {
        AsyncOperation(this, request = wechatLoginBlock(this), onSuccess = wechatLoginResult(this))
    }

    /**
     * On success, the LoginInfo is saved through memo before any navigation, so whichever screen
     * opens next can read it.
     */
    private val login: AsyncOperation<Pair<String, String>, LoginInfo> by lazy {
        AsyncOperation<Pair<String, String>, LoginInfo>(this, request = loginBlock(this)) { result, _ ->
            memo(this, LoginInfo::class.java, result)
            // Goes to SetGenderActivity when is_xinren is 1, or when FEATURE_FORCE_AUTH is on and
            // is_zhenren is 0 with gender 2. Example: is_xinren 0, flag on, is_zhenren 0, gender 2
            // takes this branch. This screen is not finished here, so Back returns to it.
            if (result.is_xinren == 1 || (BuildConfig.FEATURE_FORCE_AUTH && result.is_zhenren == 0 && result.gender == 2)) {
                SetGenderActivity.forward(this)
                return@AsyncOperation
            }
            // Every other result opens MainActivity and finishes this screen, removing it from the
            // back stack.
            MainActivity.forward(this)
            finish()
        }
    }

    /**
     * Asks for a login captcha for the given number. On success it forwards the callback's second
     * argument p to InputCaptchaActivity; the Boolean result itself is never inspected.
     */
    private val opGetCaptcha: AsyncOperation<String, Boolean> by lazy {
        AsyncOperation<String, Boolean>(this, request = { getLoginCaptcha(it) }) { _, p ->
            InputCaptchaActivity.forward(this, p)
        }
    }

    /**
     * Draws nothing in the top-bar slot.
     */
    @Composable
    override fun TopBar() {
        // ignore
    }

    /**
     * Only builds with FEATURE_OPEN_INSTALL register the lookup, and it is registered through
     * afterCreated rather than run directly in the constructor.
     */
    init {
        if (BuildConfig.FEATURE_OPEN_INSTALL) {
            afterCreated {
                OpenInstallIntegration.resolve {
                    inviteCode.value = it?.channel
                }
            }
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background image is drawn first, and the base page gets a transparent colour so the
        // image shows through behind the content.
        Background(R.drawable.main_bg3)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        MobileLoginActivityBody(
            Modifier.fillMaxSize(),
            onSubmit = { mobile, captcha ->
                if (captcha.isEmpty()) {
                    // The body's Next button always passes an empty captcha, so that button lands
                    // here. The number goes straight to InputCaptchaActivity without calling
                    // opGetCaptcha.
                    InputCaptchaActivity.forward(this@MobileLoginActivity, mobile)
                } else {
                    // A non-empty captcha instead sends the number through opGetCaptcha, and
                    // InputCaptchaActivity opens from that operation's success callback.
                    opGetCaptcha.call(mobile)
                }
            },
            onWechatLogin = {
                WXIntegration.login(this, wxLoginCallback(this))
            }
        )
    }

}

/**
 * All input state lives in remember inside this function, so callers get values only through the
 * two callbacks. Both actions first require the agreement checkbox. onSubmit may be null, and then
 * Next does nothing after the check passes.
 */
@Composable
fun MobileLoginActivityBody(
    modifier: Modifier = Modifier,
    onSubmit: ((mobile:String,captcha:String)->Unit)? = null,
    onWechatLogin: ()->Unit={},
){
    val context= LocalContext.current
    val mobile = remember {
        mutableStateOf("")
    }

    val captcha = remember {
        mutableStateOf("")
    }

    val agree = remember {
        mutableStateOf(false)
    }

    // Seconds left in the captcha countdown. At 0, GetCaptchaButton shows its normal label instead
    // of a number.
    val cd =remember {
        mutableIntStateOf(0)
    }

    // Built once and kept across recompositions. The onClick lambdas capture the context read
    // above.
    val linkData = remember {
        val data = mutableListOf<LinkTextData>()
        data.add(
            LinkTextData(
                str = "我已阅读并同意",
                color = Color.Gray
            )
        )
        data.add(
            LinkTextData(
                str = "《服务协议》",
                tag = "服务协议",
                url = "https://site.example/h5/#/pages/serviceAgreement/serviceAgreement",
                onClick = {
                    WebActivity.start(context, it.item, it.tag)
                },
                color = Color(0xFFFF5700)
            )
        )
        data.add(
            LinkTextData(
                str = "《隐私政策》",
                tag = "隐私政策",
                url = "https://site.example/h5/#/pages/privacyPolicy/privacyPolicy",
                onClick = {
                    WebActivity.start(context, it.item, it.tag)
                },
                color = Color(0xFFFF5700)
            )
        )
        data
    }

    // Launches sendCaptcha through Coroutines.io and sets the countdown to 59 at once, without
    // waiting for the send. A send that fails still starts the countdown.
    val onGetCaptcha:()->Unit = remember {
        {
            Coroutines.io{
                sendCaptcha(mobile)
            }
            cd.intValue = 59
        }
    }

    // Countdown: ticks once per second while cd > 0
    LaunchedEffect(cd.intValue){
        // The effect is keyed on cd, so each decrement cancels it and launches it again, which
        // gives the next one-second tick. Starting from 59, this runs 59 ticks down to 0. One more
        // launch then sees 0 and stops.
        delay(1000)
        if(cd.intValue>0){
            cd.intValue-=1
        }
    }

    // Only these three package names show the other-login section with the WeChat button; any
    // other package hides it.
    val showOther =remember {
        arrayOf("com.selvovel.nuanxin","com.selvovel.app326","app.chat.v3").contains(context.packageName)
    }
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){

        // A top gap of one tenth of the available height.
        Box(modifier = Modifier.fillMaxHeight(0.1f))

        Text(
            text = "手机号",
            modifier=Modifier.padding(horizontal = 16.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
        )

        VSpacer(4.dp)

        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = "原手机号不再使用?",
                modifier=Modifier.padding(horizontal = 16.dp),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp,
            )
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0x80232428),
                        shape = RoundedCornerShape(50)
                    )
                    .padding(horizontal = 12.dp,vertical = 2.dp)
            ) {
                Text(
                    text = "找回账号",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                )
            }

        }

        VSpacer(64.dp)

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(
                    color = Color(0xFF232428),
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 16.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            ) {

            TheTextField(
                value = mobile.value,
                placeholder = "请输入手机号",
                singleLine = true,
                onValueChange = { mobile.value = it },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                textColor = Color.White,
                placeholderColor = Color.White,
            )
        }

        VSpacer(16.dp)

        // The agreement check comes first. The number is then passed exactly as typed, even if
        // empty, together with an empty captcha string.
        Button001(
            modifier=Modifier.padding(horizontal = 16.dp,vertical = 16.dp),
            onClick = {
                if(!agree.value){
                    Toaster.show("请先同意我们的服务协议和隐私政策！")
                    return@Button001
                }
                onSubmit?.invoke(mobile.value,"")
            }
        ) {
            Text(text = "下一步" )
        }

        VSpacer(16.dp)

        Row(
            modifier=Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MyCheckBox(
                checked = agree.value,
                onCheckedChange={
                    agree.value=it
                }
            )

            HSpacer()

            LinkText(
                data = linkData,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp
                ),
            )
        }

        // The 72, 16 and 96 dp spacers belong to this block, so the layout is shorter when
        // showOther is false.
        if(showOther){

            VSpacer(72.dp)

            Column (
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                Text(
                    text = "其他登录方式",
                    color = Color(0xE6000000),
                    fontSize = 14.sp,
                )
                VSpacer(16.dp)

                Row (
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ){
                    // Uses the same agreement check as Next, with its own toast, before calling
                    // onWechatLogin.
                    TheButton(
                        modifier = Modifier
                            .background(color = Color.White, shape = RoundedCornerShape(50))
                            .padding(6.dp),
                        onClick = {
                            if(agree.value){
                                onWechatLogin()
                            }else{
                                Toaster.show("请先阅读并同意服务协议和隐私政策")
                            }
                    }) {
                        Image(painter = painterResource(id = R.drawable.wechat), contentDescription = null)
                    }
                }
            }

            VSpacer(96.dp)

        }

    }

}

/**
 * Renders the body with its default callbacks. Next and the WeChat button therefore do nothing
 * beyond the agreement check.
 */
@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
fun PreviewMobileLoginActivityBody(){
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
        Background(id = R.drawable.main_bg3)
        MobileLoginActivityBody(Modifier.fillMaxSize())
    }
}


/**
 * A stateless row: the caller owns value and must write changes back from onValueChanged, or
 * typing will not show. The 81.dp label width matches Captcha's label, so the two fields line up
 * when stacked.
 */
@Composable
fun Mobile(
    modifier: Modifier = Modifier,
    value:String,
    onValueChanged:(String)->Unit
){
    Row (
        modifier=modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ){
        Text(
            text = "手机号",
            modifier=Modifier.width(81.dp),
            color = Color(0xE6000000),
            fontSize = 16.sp,
        )
        TheTextField(
            value = value,
            placeholder = "请输入手机号",
            onValueChange = onValueChanged,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
        )
    }
}

/**
 * The button sits in the same Box as the full-width field, aligned to the end, so it overlays the
 * field's right side rather than taking its own column. enabled and cd are only passed on to
 * GetCaptchaButton.
 */
@Composable
fun Captcha(
    modifier: Modifier = Modifier,
    value:String,
    onValueChanged:(String)->Unit,
    enabled:Boolean=false,
    cd:Int=0,
    onGetCaptcha:()->Unit={}
){
    Row (
        modifier=modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ){
        Text(
            text = "验证码",
            modifier=Modifier.width(81.dp),
            color = Color(0xE6000000),
            fontSize = 16.sp,
        )
        Box (
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ){
            TheTextField(
                value = value,
                placeholder = "请输入验证码",
                modifier = Modifier.fillMaxWidth(),
                onValueChange = onValueChanged,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
            )

            GetCaptchaButton(
                onGetCaptcha=onGetCaptcha,
                enabled=enabled,
                cd=cd,
            )
        }
    }
}

/**
 * The border and text are orange only when enabled is true and cd is 0; in every other case they
 * are gray. While cd is above 0, the label shows the remaining seconds, so cd 12 shows "12 s".
 * onClick is passed through unchanged, whatever enabled and cd are.
 */
@Composable
fun GetCaptchaButton(
    modifier: Modifier = Modifier,
    onGetCaptcha:()->Unit={},
    enabled:Boolean=false,
    cd:Int=0,
) {
    TheButton(
        modifier=modifier
            .border(1.dp, color = if (enabled&&cd==0) Color(0xFFFF5700) else Color.Gray, shape = RoundedCornerShape(50))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        onClick = onGetCaptcha
    ) {
        Text(
            text = if(cd>0) "${cd} s" else "获取验证码",
            color = if (enabled&&cd==0) Color(0xFFFF5700) else Color.Gray,
            fontSize = 13.sp,
            lineHeight = 13.sp
        )
    }
}
