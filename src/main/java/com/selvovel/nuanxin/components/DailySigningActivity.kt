/*
 * Shows the daily sign-in page over a full-screen background image. Page draws the image first,
 * then the base page with a transparent color so the image shows through. PageContent loads this
 * month's sign-in summary and hands it to Body. Body's two buttons call two lazily built async
 * operations: signing posts to the sign-in endpoint and then closes the activity, and the rules
 * button fetches the rules text and shows it in a dialog.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.http.Http
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class DailySigningActivity :
    BaseActivity() {
    companion object {
        fun forward(context: Context) =
            context.startActivity(Intent(context, DailySigningActivity::class.java))
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        MipmapImage(
            R.drawable.main_bg2, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds
        )
        super.Page(Color.Transparent)
    }

    @Composable
    override fun BackButton() =
        TheBackButton(activity = this, icon = R.mipmap.chevron_left_white)

    /**
     * Built on first use. The post passes defaultValue = true, and the completion callback ignores
     * both arguments and only finishes the activity.
     */
    private val opDoSign by lazy {
        AsyncOperation<Unit, Boolean>(
            activity = this,
            request = { Http.v2PostForm("/api/qiandao/qiandao", defaultValue = true) }
        ) { _, _ -> this.finish() }
    }

    /**
     * Keeps only the qiandao_guize_config field of the response, which becomes the String handed
     * to the dialog.
     */
    private val opGuize by lazy {
        AsyncOperation<Unit, String>(
            activity = this,
            request = {
                Http.v2Get("/api/qiandao/guize", clazz = QiandaoGuizeData::class.java).map {
                    it.qiandao_guize_config
                }
            }
        ) { rules, _ ->
            showDialog(V2Dialog {
                QiandaoGuizeDialog(
                    rules,
                    onClose = { this.hideDialog(it) }
                )
            })
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val value = useAsyncValue {
            Http.v2PostForm(
                "/api/qiandao/index",
                buildMap {
                    // The month key is a four-digit year, a dash and a two-digit month.
                    put("month", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")))
                },
                DailySigningPageData::class.java
            )
        }

        // Until a result arrives, each field falls back to 0 or an empty list, so the page still
        // draws.
        Body(
            totalScore = value.data.value.result?.total_qiandao_score ?: 0,
            days = value.data.value.result?.lianxu_num ?: 0,
            data = value.data.value.result?.qiandao_list ?: emptyList(),
            onDoSign = { opDoSign.call(Unit) },
            onShowRules = { opGuize.call(Unit) },
        )
    }
}
