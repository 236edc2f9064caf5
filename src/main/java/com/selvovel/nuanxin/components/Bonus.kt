/*
 * Bonus is a Behaviour inside a TranslucentActivity; start launches that host with this class and
 * the arguments, and Build runs bonusBuildEffect when the screen composes.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

class Bonus(
    host: TranslucentActivity,
    arguments: Bundle?
) : Behaviour(host, arguments) {
    companion object {
        fun start(context: Context, arguments: Bundle?) {
            val starter = TranslucentActivity.intent(context, Bonus::class.java, arguments)
            // NEW_TASK lets a non-activity context start it; SINGLE_TOP reuses a copy already on
            // top.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(starter)
        }
    }

    @Composable
    override fun Build()  {
        val context = LocalContext.current
        // Keyed on Unit, the effect does not restart on recomposition.
        LaunchedEffect(Unit) {
            bonusBuildEffect(context, this@Bonus)
        }
    }
}
