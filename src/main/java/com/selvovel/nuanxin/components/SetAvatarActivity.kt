/*
 * Lets the user pick an avatar image, uploads it, saves it into the remembered LoginInfo and then
 * routes to the next screen. A picked Uri goes through PickImage to setUserAvatar, which uploads
 * it, copies the remembered LoginInfo with the new avatar URL and submits it through setUserInfo.
 * On success nextStep picks the following screen, and skipping the upload calls nextStep with the
 * unchanged LoginInfo.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.backgroundResId
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.procedures.PickImage
import com.selvovel.nuanxin.useMemo

class SetAvatarActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SetAvatarActivity::class.java))
        }
    }

    private val setUserAvatar by lazy {
        AsyncOperation<Uri, LoginInfo>(this, false, {
            val imageUrl = Upload.uploadImage(this@SetAvatarActivity, it)
            if (imageUrl.isFailure) {
                // exceptionOrNull is non-null here because isFailure was checked, so the upload
                // error passes through unchanged.
                return@AsyncOperation Result.failure(imageUrl.exceptionOrNull()!!)
            }
            // With no remembered LoginInfo there is nothing to copy the avatar into, so the
            // operation fails with a re-login message.
            val loginInfo = useMemo(LoginInfo::class.java) ?: return@AsyncOperation Result.failure(Exception("登录状态错误，请重新登录"))
            setUserInfo(loginInfo.copy(avatar = imageUrl.getOrThrow()))
        }) { loginInfo, _ ->
            memo(LoginInfo::class.java, loginInfo)
            nextStep(loginInfo)
        }
    }

    private val pickUserAvatar = PickImage(this) {
        setUserAvatar.call(it)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(backgroundResId())
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("上传头像")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The first two callbacks differ only in the "from" value handed to PickImage; the third
        // skips uploading.
        SetAvatarActivityBody(
            Modifier.fillMaxSize(),
            { pickUserAvatar.run(Bundle().apply { putInt("from", 1) }) },
            { pickUserAvatar.run(Bundle().apply { putInt("from", 0) }) },
            { nextStep(useMemo(LoginInfo::class.java)!!) }
        )
    }

    /**
     * When the package name matches the fixed value, a gender other than 2 with the build flag off
     * goes to MainActivity and every other case completes registration; any other package goes to
     * SetBirthdayActivity.
     */
    internal fun nextStep(loginInfo: LoginInfo) {
        if (packageName == "app.chat.by0311") {
            if (loginInfo.gender != 2 && !BuildConfig.FEATURE_MALE_SHOULD_AUTH) {
                MainActivity.forward(this)
            } else {
                RegisterActivity.completeRegister(this)
            }
        } else {
            SetBirthdayActivity.forward(this)
        }
    }
}
