package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TYPE_WHOM_VISITED_ME
import com.selvovel.nuanxin.api.V3_TYPE_WHOM_I_VISITED
import com.selvovel.nuanxin.api.VisitingRecord
import com.selvovel.nuanxin.api.v3UserVisitors
import com.selvovel.nuanxin.api.whomIVisited
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.useMemo

/**
 * The visiting records: who saw my home page ("saw_me"), or whose pages I saw ("visited").
 * Who saw me is for VIPs: others get the records blurred, a banner leading to the VIP center,
 * and rows that open nothing.
 */
class V3VisitingRecordActivity : BaseActivity() {

    /**
     * A missing extra defaults to my visitors, which is also what the title and the loader choose
     * for any type other than V3_TYPE_WHOM_I_VISITED.
     */
    private val type by lazy { intent.getStringExtra(EXTRA_TYPE) ?: TYPE_WHOM_VISITED_ME }

    @Composable
    override fun TopBarTitle() =
        TheTopBarTitle(if (type == V3_TYPE_WHOM_I_VISITED) "我看过" else "看过我")

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val context = LocalContext.current
        // remember without keys reads the login info once, when this page enters composition, so a
        // level change while the page stays composed does not lift the VIP gate.
        val loginInfo = remember { useMemo(LoginInfo::class.java) ?: LoginInfo() }
        val iamGuest = type == V3_TYPE_WHOM_I_VISITED
        // The VIP gate applies only to my visitors; the visited list is never gated, whatever the
        // level.
        val requireVip = !iamGuest && loginInfo.level <= 0
        val loader = useAsyncListLoader(type) { page ->
            if (iamGuest) {
                // Each visited user becomes a record whose fourth field, the one shown as the
                // trailing time text, is filled from minutesOfLastOnline rather than from
                // createtime_text as it is for visitors.
                whomIVisited(page).map { users ->
                    users?.map { VisitingRecord(it.id, it.nickname, it.avatar, it.minutesOfLastOnline) }
                }
            } else {
                // Visitors are fetched for my own id from the login info, and each record takes
                // the visitor's userId, nickname, avatar and createtime_text.
                v3UserVisitors(loginInfo.id, page).map { visitors ->
                    visitors?.map { VisitingRecord(it.userId, it.nickname, it.avatar, it.createtime_text) }
                }
            }
        }
        val listState = rememberLazyListState()
        val paging = rememberPagingState(1, listState)
        // A null result becomes an empty list, so no rows appear while the first page is pending.
        val records = loader.data.value.result.orEmpty()
        Column(Modifier.fillMaxSize().padding(paddingValues)) {
            Box(Modifier.weight(1f).fillMaxWidth()) {
                PagingList(paging, onLoadMore = { state, page -> loader.loadMore(page, state) }) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        // The banner is the first list item, so it scrolls away with the records
                        // instead of staying pinned.
                        if (requireVip) {
                            item {
                                Box(
                                    Modifier
                                        .padding(16.dp)
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color(0xFFFFE9C6))
                                        .clickable { VipCenterActivity.forward(context) }
                                        .padding(vertical = 12.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    `ComposableSingletons$V3VisitingRecordActivityKt`.`lambda-2`()
                                }
                            }
                        }
                        // The row content call returns a function built from the records, both
                        // flags, the login info and the context, which is then applied to this
                        // list scope.
                        V3VisitingRecordListContent(records, iamGuest, requireVip, loginInfo, context)(this)
                    }
                }
                // The message needs both an idle loader and no records, so a non-VIP with no
                // records sees the banner above 暂无访客记录, or above 加载失败 when the loader holds an
                // error.
                if (!loader.data.value.pending && records.isEmpty()) {
                    Text(
                        if (loader.data.value.error != null) "加载失败" else "暂无访客记录",
                        Modifier.align(Alignment.Center),
                        color = Color(0x66000000),
                        fontSize = 14.sp
                    )
                }
            }
            NavigationBarHolder()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        fun forward(context: Context, type: String) {
            context.startActivity(Intent(context, V3VisitingRecordActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}

/**
 * One visiting record: the avatar, the name and when it happened. When [requireVip] is set the
 * avatar is blurred and the name hidden.
 */
@Composable
internal fun V3RenderVisitingRecord(
    modifier: Modifier = Modifier,
    record: VisitingRecord,
    iamGuest: Boolean,
    requireVip: Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    Row(
        modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // With requireVip the image request carries a BlurTransformation with radius 24 and
        // sampling 2; otherwise the avatar loads untouched, clipped to a circle over a light gray
        // fill.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(record.avatar)
                .transformations(if (requireVip) listOf(BlurTransformation(context, 24f, 2f)) else emptyList())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.LightGray, RoundedCornerShape(50)),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // This reads as requireVip ? 神秘访客 : (nickname ?: ???), so without the VIP gate a
            // record with no nickname shows ???.
            Text(
                if (requireVip) "神秘访客" else record.nickname ?: "???",
                color = Color(0xFF1D2129),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The second line depends only on which list is shown, not on the record.
            Text(
                if (iamGuest) "你看过TA" else "看过你的主页",
                color = Color(0x66000000),
                fontSize = 12.sp
            )
        }
        // When the time text is missing there is no trailing column, and the row keeps only the
        // avatar and the name.
        record.createtime_text?.let {
            Text(it, color = Color(0x66000000), fontSize = 12.sp)
        }
    }
}
