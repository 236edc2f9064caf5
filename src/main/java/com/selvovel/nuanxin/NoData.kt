/*
 * A page with nothing to show. The companion's forward opens it through DelegateActivity.by, and
 * PageContent draws the Empty state inside the padding the host page supplies.
 */
package com.selvovel.nuanxin

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.components.Empty

/**
 * A page with nothing to show: the empty state ("暂无数据") under the usual back button.
 */
class NoData(host: DelegateActivity, arguments: Bundle? = null) : Delegate(host, arguments) {
    companion object {
        fun forward(context: Context) {
            DelegateActivity.by(context, NoData::class.java)
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The padding is applied after fillMaxSize, so the empty state keeps clear of the area the
        // host reserves through paddingValues.
        Empty(Modifier.fillMaxSize().padding(paddingValues))
    }
}
