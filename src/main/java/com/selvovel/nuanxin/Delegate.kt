package com.selvovel.nuanxin

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * A page shown by DelegateActivity: it draws the title, actions and content of its host, and reads
 * what it was opened with from arguments.
 */
abstract class Delegate(val host: DelegateActivity, val arguments: Bundle? = null) {
    @Composable
    open fun TopBarTitle() {
    }

    @Composable
    open fun TopBarActions() {
    }

    @Composable
    open fun PageContent(paddingValues: PaddingValues) {
    }
}
