/*
 * Composable lambda that shows the user's ID row through HorizontalCompoundText, with an end icon
 * resource and the text from ProfileHeaderIdText as content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo

private class ProfileHeaderCopyIcon(
    private val loginInfo: LoginInfo,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Content passes its row scope receiver (this) straight into ProfileHeaderIdText.
        HorizontalCompoundText(
            endIcon = R.mipmap.v0311_ic_copy_white,
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
            content = { ProfileHeaderIdText(loginInfo)(this) },
        )
    }
}
