/*
 * Shows a share bottom sheet inside a translucent activity, which shareDynamic starts after
 * packing a dynamic's id, title, summary and link into the intent extras. Each sheet action goes
 * through opShare first, which reports the share for that id. Its action then hides the sheet and
 * either shares to the chat app or copies the invite link. Hiding the sheet flips the visibility
 * flag, and the effect watching that flag finishes the host activity.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString

import com.hjq.toast.Toaster
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.httpShareDynamic
import com.selvovel.nuanxin.useMemo

class Share(host: TranslucentActivity, arguments: Bundle?) :
    Behaviour(host as TranslucentActivity, arguments) {

    /**
     * Read lazily from the launching intent. If the extra is missing, this is 0, and 0 is the id
     * that gets reported.
     */
    private val dynamicId by lazy {
        host.intent.getIntExtra("dynamic_id", 0)
    }
    /**
     * This and the next two extras are null when absent; the share calls turn null into an empty
     * string.
     */
    private val title by lazy {
        host.intent.getStringExtra("title")
    }
    private val summary by lazy {
        host.intent.getStringExtra("summary")
    }
    private val url by lazy {
        host.intent.getStringExtra("url")
    }

    // 先上报分享，再把结果交给回调
    private val opShare by lazy {
        // The completion handler calls the callback given to call with the report's Boolean. The
        // callbacks below ignore that value.
        AsyncOperation<(Boolean) -> Unit, Boolean>(
            host as BaseActivity,
            request = {
                // A report answered without data counts as done.
                httpShareDynamic(dynamicId).map { it ?: true }
            }
        ) { r, p ->
            p(r)
        }
    }

    @Composable
    override fun Build() {
        val context = LocalContext.current

        // May be null; copying the link then puts an empty string on the clipboard.
        val info = useMemo(context, LoginInfo::class.java)

        val clipboardManager = LocalClipboardManager.current

        // Starts true so the sheet opens at once; remember keeps the flag across recompositions.
        val visibility = remember {
            mutableStateOf(true)
        }

        // Keyed on the flag so the effect reruns on every change, but only false finishes the
        // activity.
        LaunchedEffect(visibility.value) {
            if (!visibility.value) {
                // 退出透明页面
                host.finish()
            }
        }

        TheBottomSheet(
            visibility
        ) {
            ShareDialog(
                modifier = Modifier.fillMaxWidth(),
                onShareToWxFriend = {
                    opShare.call {
                        // Setting false triggers the finishing effect, yet the share call below
                        // still runs in this callback.
                        visibility.value = false

                        // 分享给朋友
                        WXIntegration.share(context, "friend", title ?: "", summary ?: "", url ?: "")
                    }
                },
                onShareToWxCircle = {
                    opShare.call {
                        visibility.value = false

                        // 分享到朋友圈
                        WXIntegration.share(context, "circle", title ?: "", summary ?: "", url ?: "")
                    }
                },
                onCopyLink = {
                    opShare.call {
                        visibility.value = false

                        // 复制链接
                        clipboardManager.setText(AnnotatedString(info?.invite_url ?: ""))
                        Toaster.show("链接已复制！")
                    }


                }
            )
        }

    }

    companion object {
        /**
         * NEW_TASK lets a non-activity context start the activity. SINGLE_TOP reuses an instance
         * already on top instead of stacking another.
         */
        fun shareDynamic(context: Context, dynamic: Dynamic) {
            val intent = TranslucentActivity.intent(context, Share::class.java, null)
            intent.putExtra("dynamic_id", dynamic.id)
            intent.putExtra("title", "分享动态")
            intent.putExtra("summary", dynamic.content)
            // The same fixed link is used for every dynamic.
            intent.putExtra("url", "https://app.example/h5/#/pages/guanwang/guanwang")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

}
