/*
 * Shows a ranking screen with two tabs. Each row can open a chat, and a bottom bar offers a button
 * to join the ranking. RankActivity hosts Body, which keeps the selected tab and loads the list
 * through v2UseAsyncListLoader; RankActivityBody then lays out the tabs, the cards and the bottom
 * bar from plain values. A card's chat tap runs opChat, which creates a conversation and forwards
 * to ChatActivity. The join button launches GetInRankActivity for the current tab, and a RESULT_OK
 * reply bumps refreshTrigger, which changes the key Body passes to the loader.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.RankListItem
import com.selvovel.nuanxin.api.rankList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader

/**
 * 活动排行榜页面！
 */
class RankActivity : BaseActivity(){

    /**
     * Built on first use, so the operation only exists once a chat button is tapped; its input is
     * the tapped user's id and a successful Conversation goes straight to ChatActivity.forward.
     */
    private val opChat: AsyncOperation<Int, Conversation> by lazy {
        AsyncOperation(
            this,
            request = { uid ->
                createConversation(uid)
            },
            onSuccess = { result, _ ->
                ChatActivity.forward(this@RankActivity, result)
            })
    }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started. The callback reads refreshTrigger only when a
     * result arrives, after all property initializers have run, so declaring refreshTrigger below
     * it is fine.
     */
    private val getInRankLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Any other result code, such as a cancelled join screen, leaves the counter
                // unchanged, so the list key stays the same.
                refreshTrigger.intValue += 1
            }
        }

    /**
     * Compose state read in PageContent, so incrementing it recomposes the page with a new
     * refreshKey for Body.
     */
    private var refreshTrigger = mutableIntStateOf(0)

    companion object {
        // Starts the screen with no extras; the tab and data are chosen inside the page, not by
        // the caller.
        fun forward(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
        }
    }

    // No title on this page
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        // Uses the white chevron so the back button stays visible over the dark ranking
        // background.
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The full-screen background is drawn first, and the Box below stacks the header image and
        // the base page on top of it.
        Background(R.drawable.main_bg_rank)
        Box(contentAlignment = Alignment.TopStart) {
            MipmapImage(
                id = R.mipmap.bg_rank_top,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(750f / 374f)
            )
            // Passing Transparent lets the base page draw its content without covering the header
            // image painted just before it in the same Box.
            super.Page(Color.Transparent)

        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The second callback receives the 1-based tab number from the bottom bar and forwards it
        // as the event id for GetInRankActivity.
        Body(
            { item ->
                opChat.call(item.user_id)

            }, { eventId ->
                getInRankLauncher.launch(GetInRankActivity.intent(this, eventId))
            },
            refreshTrigger.intValue
        )
    }

}

@Composable
internal fun Body(onChat: (RankListItem) -> Unit = {}, onGetInRank: (Int) -> Unit = {}, refreshKey: Int = 0) {
    // Both the LoginInfo lookup and the list loader hang off this context, and the login info
    // feeds only the bottom bar.
    val context = LocalContext.current
    val info = context.useMemo(LoginInfo::class.java)
    // Tab index is 0-based and local to this composable, so it survives recomposition but starts
    // at 0 each time Body enters composition.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Loader key combining tab and refresh count; for example tab 0 with refreshKey 0 gives 0,
    // switching to tab 1 gives 1, and a successful join from tab 1 then gives 2, so any single tab
    // switch or refresh changes the key.
    val data = selectedTab.intValue + refreshKey
    val listData = v2UseAsyncListLoader(data, "RankList") {
        // The server list number is 1-based, so tab 0 requests list 1 and tab 1 requests list 2.
        rankList(selectedTab.intValue + 1)
    }.data.value as AsyncListData
    // A null result is treated as an empty list, which makes RankActivityBody show the empty
    // placeholder instead of cards.
    val rankItems = listData.result ?: emptyList()
    RankActivityBody(
        rankItems = rankItems,
        info = info,
        selectedTab = selectedTab.intValue,
        onTabSelected = { selectedTab.intValue = it },
        onChat = onChat,
        onGetInRank = onGetInRank,
    )
}

@Composable
fun RankActivityBody(
    rankItems: List<RankListItem>,
    info: LoginInfo?,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    onChat: (RankListItem) -> Unit,
    onGetInRank: (Int) -> Unit = {}
) {
    // Holds no state of its own; every value comes from the caller, which is what lets the preview
    // render it with sample data.
    Column(modifier = Modifier.fillMaxSize()) {
        // 顶部背景图区域占位
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(625f / 180f),
        )

        // 胶囊风 Tab 切换
        TabBar(selectedTab, onTabSelected)

        // The empty Box and the LazyColumn both take weight(1f), so in either case the bottom bar
        // is pushed to the bottom of the column.
        if (rankItems.isEmpty()) {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text("暂无上榜用户", color = Color(0x66FFFFFF), fontSize = 14.sp)
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rank is taken from list position, so the first item always gets the gold styling
                // regardless of its own rank field.
                itemsIndexed(rankItems) { index, item ->
                    RankCard(rank = index + 1, item = item, onChat = { onChat(item) })
                }
            }
        }

        // 底部汇总栏
        BottomBar(info, onGetInRank = { onGetInRank(selectedTab + 1) })
    }
}

@Composable
private fun TabBar(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // Tab order here fixes the index meaning: index 0 is the first title, and the index is passed
    // unchanged to onTabSelected.
    val tabs = listOf("男神榜单", "女神榜单")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        tabs.forEachIndexed { index, title ->
            val isSelected = index == selectedTab

            // The unselected brush is a two-stop gradient of one color, giving a flat fill while
            // keeping both branches of type Brush for the same background call.
            val bgBrush = if (isSelected)
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF423E65),
                        Color(0xFF5D4A47),
                        Color(0xFF242120),
                        Color(0xFF5B4C4D)
                    )
                )
            else
                Brush.horizontalGradient(listOf(Color(0xFF232428), Color(0xFF232428)))

            // weight(1f) gives both tabs equal width; the 18dp corner radius is half of the 36dp
            // height, making a full capsule.
            TouchableOpacity(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(bgBrush, RoundedCornerShape(18.dp)),
                contentAlignment = Alignment.Center,
                onClick = { onTabSelected(index) }) {
                Text(
                    title,
                    color = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

@Composable
internal fun RankCard(rank: Int, item: RankListItem, onChat: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            // 固定宽高比
            .aspectRatio(343f / 61f)
            .border(
                0.5.dp,
                Brush.horizontalGradient(listOf(Color(0xFFB38551), Color(0xFF4D3923))),
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // 背景图：第1/2/3名各用专属背景图，其余传 0
        val bgRes = when (rank) {
            // Only ranks 1 to 3 get a card image; every other rank passes 0 to MipmapImage.
            1 -> R.mipmap.bg_rank1_001
            2 -> R.mipmap.bg_rank2_001
            3 -> R.mipmap.bg_rank3_001
            else -> 0
        }

        MipmapImage(bgRes, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)

        // For ranks 1 to 3 the row stays transparent so the card image shows through; lower ranks
        // get a solid dark fill instead.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (rank <= 3) Color.Transparent else Color(0xFF1E130E),
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 12.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Top three show a medal icon, and other ranks show the number in a box of the same
            // 36dp size, so avatars line up across all rows.
            when (rank) {
                1 -> MipmapImage(R.mipmap.ic_rank1_001, modifier = Modifier.size(36.dp))
                2 -> MipmapImage(R.mipmap.ic_rank2_001, modifier = Modifier.size(36.dp))
                3 -> MipmapImage(R.mipmap.ic_rank3_001, modifier = Modifier.size(36.dp))
                else -> Box(Modifier.size(36.dp), contentAlignment = Alignment.Center) {
                    // Single line with ellipsis keeps large rank numbers from wrapping inside the
                    // fixed 36dp box.
                    Text(
                        "$rank",
                        color = Color(0xFFFFD700),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            HSpacer(12.dp)

            // Avatar is cropped to a circle, and the translucent circle behind it shows as a
            // placeholder while the image is missing or loading.
            AsyncImage(
                model = item.avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Color(0x33FFFFFF), CircleShape),
                contentScale = ContentScale.Crop
            )

            HSpacer(12.dp)

            // 名字 + 距离和城市
            Column(modifier = Modifier.weight(1f)) {
                // A null nickname is shown as three question marks rather than leaving the line
                // blank.
                Text(
                    item.nickname ?: "???",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // 距离 + 城市合并为一行显示
                val parts = listOfNotNull(item.distance, item.suozaidi_city)
                // Missing parts are dropped before joining: distance "3.2km" with a null city
                // gives "3.2km", both present gives "3.2km  |  杭州市", and both null omits the line.
                if (parts.isNotEmpty()) {
                    Text(
                        text = parts.joinToString("  |  "),
                        color = Color(0x66FFFFFF),
                        fontSize = 10.sp
                    )
                }
            }

            // 私信按钮
            TouchableOpacity(
                modifier = Modifier
                    .background(Color(0x40000000), RoundedCornerShape(50))
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
                onClick = onChat
            ) {
                Text("Letter", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun BottomBar(info: LoginInfo?, onGetInRank: () -> Unit = {}) {
    // Shows the logged-in user from LoginInfo, not an entry from the ranking list; a null info
    // falls back to a blank avatar and question marks.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF7B5B50),
                        Color(0xFF4C3D4A),
                        Color(0xFF1A131C)
                    )
                )
            )
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("未上榜", color = Color(0xFFF2C285), fontSize = 11.sp)
            HSpacer(10.dp)

            AsyncImage(
                model = info?.avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color(0x33FFFFFF), CircleShape),
                contentScale = ContentScale.Crop
            )

            HSpacer(10.dp)

            Text(
                info?.nickname ?: "???",
                color = Color(0xFFF2C285),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )

            // Weighted spacer takes the leftover row width, pushing the join button to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))

            // 加入榜单按钮：渐变背景
            TouchableOpacity(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xFFFFFFFF),
                                Color(0xFFFFEAB6),
                                Color(0xFFFFD25F)
                            )
                        ),
                        RoundedCornerShape(18.dp)
                    )
                    .padding(horizontal = 18.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
                onClick = onGetInRank
            ) {
                Text(
                    "加入榜单",
                    color = Color(0xFF863500),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // Placed last in the column so the bottom inset area sits below the summary row and shares
        // its gradient.
        NavigationBarHolder(Color.Transparent)
    }
}


@Preview(name = "排行榜", locale = "zh", device = "spec:width=360dp,height=800dp")

@Composable
fun RankActivityPreview() {
    // Draws the background and header image straight into the preview root without the activity's
    // Box.
    Background(R.drawable.main_bg_rank)

    MipmapImage(
        R.mipmap.bg_rank_top,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 187f),
    )

    // Three sample rows cover ranks 1 to 3, so the preview shows each medal background and icon,
    // with the first tab selected.
    RankActivityBody(
        rankItems = listOf(
            RankListItem(
                user_id = 1, rank = 1, nickname = "星光闪耀",
                avatar = null, shangbang_time_text = "3天前上榜", distance = "3.2km", suozaidi_city = "杭州市"
            ),
            RankListItem(
                user_id = 2, rank = 2, nickname = "月色温柔",
                avatar = null, shangbang_time_text = "5天前上榜", distance = "12.5km", suozaidi_city = "杭州市"
            ),
            RankListItem(
                user_id = 3, rank = 3, nickname = "阳光少年",
                avatar = null, shangbang_time_text = "1周前上榜", distance = "0.5km", suozaidi_city = "杭州市"
            ),
        ),
        info = LoginInfo("", 0, "我的昵称", avatar = null),
        selectedTab = 0,
        onTabSelected = {},
        onChat = {},
    )
}
