package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.launchAdventure

class V2AdventureLauncherActivity : BaseActivity() {
    companion object {
        /**
         * Keys written here must match the ones read back in toUserId and type below.
         */
        fun forward(context: Context, type: Int, toUserId: Int) {
            val intent = Intent(context, V2AdventureLauncherActivity::class.java).apply {
                putExtra("extra_type", type)
                putExtra("to_user_id", toUserId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * A launch without this extra reads as 0.
     */
    internal val toUserId: Int by lazy { intent!!.getIntExtra("to_user_id", 0) }
    private val type: Int by lazy { intent!!.getIntExtra("extra_type", 0) }

    private val opSubmit by lazy {
        // Triple order is promoCode, distance, duration, passed to launchAdventure in that order
        // with toUserId last. The screen closes on success.
        AsyncOperation<Triple<Int, Int, Int>, Boolean>(
            this,
            request = { param -> launchAdventure(param.first, param.second, param.third, toUserId) },
            onSuccess = { _, _, -> finish() }
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Box(
            modifier = Modifier.background(Color.Black),
        ) {
            // Box stacks later children on top, so this image sits beneath the page drawn after
            // it.
            MipmapImage(
                R.mipmap.bg_adventure_top, modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(375f / 218f)
            )
            // A transparent background keeps the image behind visible.
            super.Page(Color.Transparent)
        }
    }

    @Composable
    override fun BackButton() {
        TheBackButton(activity=this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(type) { promoCode, distance, duration ->
            opSubmit.call(Triple(promoCode, distance, duration))
        }
    }

}
