/*
 * Collects an inviter ID and optional images, then submits them to bind the inviter. The typed
 * text lives in content and the picked image Uris in medias, both Compose state that the body
 * reads and edits. The top-bar button passes the text to submit, which uploads the images, joins
 * the returned values with commas for bindInviter, and closes the screen on success.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.bindInviter
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.procedures.PickImage

class BindInviterActivity : BaseActivity() {
    private val content = mutableStateOf("")
    val medias = mutableStateListOf<Uri>()
    /**
     * Each picked image Uri is appended, so repeated picks accumulate.
     */
    private val pickMedias = PickImage(this) {
        medias.add(it)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("绑定邀请人")

    @Composable
    override fun TopBarActions() = TextButton(onClick = { submit.call(content.value) }) {
        androidx.compose.material.Text(
            "提交",
            style = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) = BindInviterActivityBody(
        content = content.value,
        update = { content.value = it },
        medias = medias,
        pickPhotos = { pickMedias.fromAlbum() },
        removePhoto = { medias.removeAt(it) },
    )

    /**
     * An empty ID fails at once without uploading anything. Otherwise medias is copied before the
     * upload. getOrThrow inside mapCatching turns a failed bind into a failed result, and a null
     * payload counts as success (true).
     */
    private val submit: AsyncOperation<String, Boolean> by lazy {
        AsyncOperation<String, Boolean>(
            this,
            request = { fid ->
                when {
                    fid.isEmpty() -> Result.failure(Exception("请输入邀请人ID"))
                    else -> Upload.uploadImages(this, medias.toList())
                        .mapCatching { bindInviter(fid, it.joinToString(",")).getOrThrow() ?: true }
                }
            },
            onSuccess = { _, _ -> finish() })
    }

    companion object {
        fun forward(context: Context) =
            context.startActivity(Intent(context, BindInviterActivity::class.java))
    }
}
