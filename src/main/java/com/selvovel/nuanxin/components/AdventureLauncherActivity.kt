package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.AdventureTemplate
import com.selvovel.nuanxin.api.launchAdventure

class AdventureLauncherActivity : BaseActivity() {
    companion object {
        /**
         * Both extra keys must match the ones read by toUserId and adventure below.
         */
        fun forward(context: Context, adventure: AdventureTemplate, toUserId: Int) {
            context.startActivity(Intent(context, AdventureLauncherActivity::class.java).apply {
                putExtra("extra_adventure", adventure)
                putExtra("to_user_id", toUserId)
            })
        }
    }

    private val toUserId: Int by lazy {
        intent!!.getIntExtra("to_user_id", 0)
    }

    // Null when the extra is missing or is not an AdventureTemplate
    private val adventure: AdventureTemplate? by lazy {
        intent!!.getParcelableExtra<Parcelable>("extra_adventure") as? AdventureTemplate
    }

    /**
     * The Int passed to call() becomes launchAdventure's third argument; onData ignores both
     * values, so the screen closes whatever Boolean comes back.
     */
    private val opSubmit by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            request = {
                launchAdventure(
                    adventure!!.id,
                    adventure!!.gift_id,
                    it,
                    toUserId
                )
            },
            onSuccess = { _, _ ->
                finish()
            },
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Throws if the activity was started without a template, so open it through forward.
        Body(
            Modifier.fillMaxSize(),
            adventure!!,
        ) {
            opSubmit.call(it)
        }
    }
}
