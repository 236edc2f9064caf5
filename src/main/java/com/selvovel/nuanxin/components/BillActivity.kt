/*
 * Shows a paged list of the user's score entries over a drawn background. BillActivity builds a
 * list loader keyed "Bill.ScoreList" that fetches each page through userScoreList, and hands it to
 * Body. Body reads the loader's current result and lets PagingList request more pages through
 * loader.loadMore. Each entry is turned into a BillRecord by mapToBillRecord and laid out by
 * BillingItem, so a page appears only once it lands in loader.data.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.userScoreList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.api.UserScoreItem
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import kotlin.math.abs

class BillActivity : BaseActivity() {

    @Composable
    override fun Page(backgroundColor: Color) {
        // Drawn before the base page, which then gets a transparent color so this backdrop stays
        // visible; the incoming backgroundColor is not used.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each request passes only its page number to userScoreList; the key and the Unit deps are
        // the loader's only other inputs.
        val loader = v2UseAsyncListLoader(
            deps = Unit,
            key = "Bill.ScoreList",
            loader = { userScoreList(it.page) })
        Body(modifier = Modifier.fillMaxSize(), loader = loader)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("账单", Color.White)

    @Composable
    override fun TopBarActions() {}

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    companion object {
        // Starts the screen with a bare intent; it needs no extras.
        fun forward(context: Context) =
            context.startActivity(Intent(context, BillActivity::class.java))
    }
}

/**
 * Turns one score entry into display strings, and the sign is decided by score > 0, so a score of
 * zero counts as outgoing and gets a minus sign. Example: score -30 gives price "-30",
 * diamondAmount "30水晶" and isIncome false, shown as "-30元" in white. The time keeps at most the
 * first 16 characters of createtime_text, with each space doubled.
 */
fun mapToBillRecord(item: UserScoreItem): BillRecord {
    val price = abs(item.score)
    return BillRecord(
        title = item.memo,
        time = item.createtime_text.take(16).replace(" ", "  "),
        diamondAmount = "${price}水晶",
        price = (if (item.score > 0) "+" else "-") + price,
        isIncome = item.score > 0,
    )
}

@Composable
fun Body(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<UserScoreItem>,
) {
    val lazyListState = rememberLazyListState()
    val pagingState = rememberPagingState(1, lazyListState)
    // Until the loader has a result the list is empty and no rows are drawn.
    val items = loader.data.value.result ?: emptyList()
    PagingList(
        pagingState = pagingState,
        onLoadMore = { s, currPage ->
            loader.loadMore(currPage) {
                s.completeLoadMore(
                    currPage,
                    it
                )
            }
        }
    ) {
        LazyColumn(
            modifier = modifier.background(
                Color(0xFF121212)
            ),
            state = lazyListState,
        ) {
            items(
                count = items.size,
            ) {
                // A divider follows every entry, indented 16dp to line up with the row's
                // horizontal padding.
                BillingItem(record = mapToBillRecord(items[it]))
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(0.25f), thickness = 0.25.dp, startIndent = 16.dp
                )
            }
        }
    }
}

@Composable
fun BillingItem(
    modifier: Modifier = Modifier,
    record: BillRecord,
) {
    // The left column holds the title and time; the right side holds the crystal amount with a
    // coin icon above the signed price, which is green only for income.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = record.title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = record.time,
                color = Color(0xFF9E9E9E),
                fontSize = 12.sp
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    MipmapImage(
                        modifier = Modifier.size(20.dp),
                        id = R.mipmap.ic_coin,
                    )
                    Text(
                        text = record.diamondAmount,
                        color = Color(0xFFFFD700),
                        fontSize = 14.sp
                    )
                }
                Text(
                    text = record.price + "元",
                    color = if (record.isIncome) Color(0xFF4CAF50) else Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
