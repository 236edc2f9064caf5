/*
 * Supplies the rows of a lazy list, one per visiting record, each followed by a divider inset 16dp
 * on both sides.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.VisitingRecord

internal class V3VisitingRecordListContent(
    val model: List<VisitingRecord>,
    val iamGuest: Boolean,
    val requireVip: Boolean,
    val loginInfo: LoginInfo,
    val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(model) { record ->
            V3RenderVisitingRecord(Modifier.fillMaxWidth(), record, iamGuest, requireVip) {
                /**
                 * Tapping a row opens that visitor's main page only when the logged-in level is
                 * above zero or VIP is not required. Otherwise the tap does nothing.
                 */
                if (loginInfo.level > 0 || !requireVip) {
                    UserMainPageActivity.forward(context, record.userId)
                }
            }
            Divider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp))
        }
    }
}
