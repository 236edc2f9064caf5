package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NotImplemented
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.procedures.PickImage

class SetInfoActivity : BaseActivity() {

    companion object {
        // 设置用户姓名
        private const val OP_SET_NAME = 1

        // 设置用户的生日
        private const val OP_SET_BIRTHDAY = 2

        // 设置用户的性别
        private const val OP_SET_GENDER = 3

        // 设置用户的标签
        private const val OP_SET_TAGS = 4

        // 设置用户的头像
        private const val OP_SET_AVATAR = 5

        /**
         * Only the first step starts from an empty request; the others pass on what was collected
         * so far.
         */
        fun setName(context: Context) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_NAME)
                    putExtra("request", SetInfoRequest())
                }
            )
        }

        fun setBirthday(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_BIRTHDAY)
                    putExtra("request", request)
                }
            )
        }

        fun setGender(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_GENDER)
                    putExtra("request", request)
                }
            )
        }

        fun setTags(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_TAGS)
                    putExtra("request", request)
                }
            )
        }

        fun setAvatar(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_AVATAR)
                    putExtra("request", request)
                }
            )
        }
    }

    private val operation: Int by lazy {
        // With no "operation" extra the screen opens on the name step.
        intent.getIntExtra("operation", OP_SET_NAME)
    }

    private val request: SetInfoRequest by lazy {
        // A missing extra falls back to an empty request, so later steps see null fields.
        intent.getParcelableExtra("request") ?: SetInfoRequest()
    }

    // Uploads the chosen avatar (if any), then submits the collected user info
    private val opSetInfo: AsyncOperation<SetInfoRequest, LoginInfo> by lazy {
        AsyncOperation<SetInfoRequest, LoginInfo>(
            activity = this,
            request = { request ->
                val uploaded = request.avatar?.let { path ->
                    if (path.isNotEmpty()) {
                        Upload.uploadImage(this, Uri.parse(path))
                    } else {
                        // An empty path skips the upload and sends an empty avatar id, the same as
                        // a null path.
                        Result.success("")
                    }
                } ?: Result.success("")
                if (uploaded.isFailure) {
                    // A failed upload stops here and the user info is never submitted.
                    Result.failure(uploaded.exceptionOrNull()!!)
                } else {
                    // Gender is force-unwrapped, so the request must already carry a gender from
                    // the gender step, or this throws.
                    updateUserInfo(
                        nickname = request.name ?: "",
                        avatar = uploaded.getOrNull() ?: "",
                        gender = request.gender!!,
                        tags = request.tags ?: listOf()
                    )
                }
            },
            onSuccess = { info, _ ->
                // The stored user must no longer read as new, or the next start comes back here.
                memo(LoginInfo::class.java, info)
                MainActivity.forward(this)
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is swallowed only on the tags step, so the user cannot leave it without choosing
        // tags; every other step closes normally.
        if (operation != OP_SET_TAGS) {
            super.onBackPressed()
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg3)
        // Transparent so the background drawn above stays visible.
        super.Page(backgroundColor = Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each step starts a new activity with a copy of the request plus its own answer, so
        // fields build up in order: name, gender, tags, avatar.
        when (operation) {
            OP_SET_NAME -> SetNameBody(
                onSubmit = { SetInfoActivity.setGender(this@SetInfoActivity, request.copy(name = it)) },
                onBack = { finish() }
            )

            OP_SET_BIRTHDAY -> SetBirthdayBody(
                onSubmit = {},
                onBack = { finish() }
            )

            OP_SET_GENDER -> SetGenderBody(
                onSubmit = { SetInfoActivity.setTags(this@SetInfoActivity, request.copy(gender = it)) },
                onBack = { finish() }
            )

            OP_SET_TAGS -> SetTagsBody(
                onSubmit = { SetInfoActivity.setAvatar(this, request.copy(tags = it.map { t -> t.title })) }
            )

            OP_SET_AVATAR -> SetAvatarBody(
                onPickAvatar = { pickUserAvatar.fromAlbum() },
                onSubmit = { opSetInfo.call(request.copy(avatar = avatar.value?.toString())) },
                avatar = avatar.value,
            )

            else -> NotImplemented(background = Color.White)
        }
    }

    private val avatar = mutableStateOf<Uri?>(null)

    /**
     * The picked image only updates the preview; it is sent when done is pressed.
     */
    private val pickUserAvatar = PickImage(this) { avatar.value = it }

}
