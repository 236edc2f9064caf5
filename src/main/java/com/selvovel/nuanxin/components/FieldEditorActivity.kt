package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.R

class FieldEditorActivity : BaseActivity(false) {
    val pageTitle by lazy { intent.getStringExtra("title") }
    /**
     * Throws if the activity is started without a "name" extra; edit() always supplies one.
     */
    val name by lazy { intent.getStringExtra("name")!! }
    val value by lazy { intent.getStringExtra("value") ?: "" }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // Transparent so the drawable drawn above shows through; the passed colour is ignored.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            Modifier,
            value = value,
            onSubmitValue = { submit(name, it) }
        )
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(pageTitle ?: "Abc", Color.White)
    }

    private fun submit(name: String, value: String) {
        val intent = Intent()
        // The result uses different keys from the launch extras, so callers must read "extra_name"
        // and "extra_value".
        intent.putExtra("extra_name", name)
        intent.putExtra("extra_value", value)
        // The result must be set before finish() for the caller to receive it.
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun edit(
            context: Context,
            title: String,
            name: String,
            value: String
        ): Intent {
            return Intent(context, FieldEditorActivity::class.java)
                .putExtra("title", title)
                .putExtra("name", name)
                .putExtra("value", value)
        }

        // Matches the result code set by submit()
        fun isOk(resultCode: Int, intent: Intent?): Boolean {
            // A back press leaves RESULT_CANCELED, so this returns false.
            return resultCode == Activity.RESULT_OK
        }
    }
}
