package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Tells the user the login has expired; closing the dialog logs out and restarts the app.
 */
class LoginExpired(
    host: TranslucentActivity, arguments: Bundle?
) : Behaviour(host, arguments) {
    @Composable
    override fun Build() {
        val context = LocalContext.current
        val provider = LocalDialog.current
        LaunchedEffect("") {
            provider.push { index ->
                LoginExpiredDialog {
                    provider.pop(index)
                    backToAction()
                    LauncherActivity.logout(context.applicationContext)
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = TranslucentActivity.intent(context, LoginExpired::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
