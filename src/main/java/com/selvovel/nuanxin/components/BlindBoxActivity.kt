/*
 * Runs the blind box screen: it draws a background image and renders Body with the current login
 * info, turning Body's callbacks into async requests to the api functions. Each successful draw or
 * box creation then reloads the user info into the login state, so Body recomposes with fresh
 * data. Person draws open BlindBoxResult with type 0 and info draws with type 1, each passing the
 * cishu that was requested. Creating a box goes through a dialog whose id is kept so the success
 * handler can close it.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.chouMangHe
import com.selvovel.nuanxin.api.chouMangHeInfo
import com.selvovel.nuanxin.api.famanghe
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.utils.showV2Dialog

class BlindBoxActivity : BaseActivity() {
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this@BlindBoxActivity, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background image is drawn before the base page, and the page is given a transparent
        // color so the image shows through.
        Background(R.drawable.bg_blind_box)
        super.Page(backgroundColor = Color.Transparent)
    }

    companion object {
        /**
         * Starts this screen with an explicit intent that carries no extras, so all state comes
         * from the memoized login and later requests.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, BlindBoxActivity::class.java))
        }
    }

    /**
     * Seeded from the memoized LoginInfo on first access. PageContent reads it with !!, so it must
     * be non-null by the time the page composes.
     */
    val login by lazy { mutableStateOf (useMemo (LoginInfo::class.java)) }

    /**
     * Takes no input and replaces login with the fetched LoginInfo. The other operations call it
     * after they succeed, so the counts shown in Body stay current.
     */
    val opRefreshUserInfo by lazy {
        AsyncOperation<Unit, LoginInfo>(
            this,
            false,
            { getUserInfo() },
            onSuccess = { data, _ -> login.value = data })
    }

    /**
     * The pair is (cishu, gender) from Body; cishu picks the single or the multi result dialog.
     */
    private val opCatchPerson by lazy {
        // On success the user info is refreshed first. Then param.first, the cishu from the call,
        // goes to BlindBoxResult along with the drawn users, using type 0.
        AsyncOperation<Pair<Int, Int>, List<SocialUser>>(
            activity = this,
            request = {
                chouMangHe(it.first, it.second)
            },
            onSuccess = { data, param ->
                opRefreshUserInfo.call(Unit)
                BlindBoxResult.start(this, type = 0, cishu = param.first, users = data)
            })
    }

    private val opCatchInfo by lazy {
        // Mirrors opCatchPerson, but it fetches BlindBoxInfo items and opens BlindBoxResult with
        // type 1 and infos in place of users.
        AsyncOperation<Pair<Int, Int>, List<BlindBoxInfo>>(
            activity = this,
            request = {
                chouMangHeInfo(it.first, it.second)
            },
            onSuccess = { data, param ->
                opRefreshUserInfo.call(Unit)
                BlindBoxResult.start(this, type = 1, cishu = param.first, infos = data)
            })
    }

    // Id of the open create dialog, hidden once the box has been created.
    internal var createBlindBoxDialogId = 0

    /**
     * Sends the entered text to famanghe. The Boolean result is ignored: any success closes the
     * dialog stored in createBlindBoxDialogId and refreshes the user info.
     */
    internal val opCreateBlindBox by lazy {
        AsyncOperation<String, Boolean>(
            activity = this,
            request = {
                famanghe(it)
            },
            onSuccess = { _, _ ->
                hideDialog(createBlindBoxDialogId)
                opRefreshUserInfo.call(Unit)
            })
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Only the create dialog's id is saved, because opCreateBlindBox needs it later. The rules
        // (Wanfa) dialog is closed solely through its own hideIt callback.
        Body(
            login = login.value!!,
            catchPerson = { cishu, gender -> opCatchPerson.call(Pair(cishu, gender)) },
            catchInfo = { cishu, gender -> opCatchInfo.call(Pair(cishu, gender)) },
            showCreateBlindBoxDialog = {
                createBlindBoxDialogId = showV2Dialog(
                    this,
                    V2Dialog(
                        content = {
                            CreateBlindBoxDialog(
                                confirm = { text ->
                                    opCreateBlindBox.call(text)
                                },
                                hideIt = {
                                    hideDialog(it)
                                }
                            )
                        })
                )
            },
            showWanfa = {
                showV2Dialog(
                    this, V2Dialog(
                        content = {
                            WanfaDialog(
                                hideIt = { hideDialog(it) }
                            )
                        }
                    )
                )
            }
        )
    }
}
