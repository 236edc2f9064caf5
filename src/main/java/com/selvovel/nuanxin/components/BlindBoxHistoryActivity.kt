/*
 * Shows a screen of three swipeable blind-box history tabs, each backed by its own paged list
 * loader that Page creates and hands to a list composable. The person and info histories render
 * each record as a card that lists two entries until it is expanded. Info entries can also toggle
 * a comment thread and open a bottom sheet to post a reply. A posted reply goes through
 * createComment, whose success bumps infoHistoryModifications, and Page passes that counter to the
 * info loader. Record times are in seconds and are rendered through formatTime.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MyTheme
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TheToolBar
import com.selvovel.nuanxin.api.MangheCommentForm
import com.selvovel.nuanxin.api.createMangheComment
import com.selvovel.nuanxin.api.manghePersonMyLists
import com.selvovel.nuanxin.api.mangheFaLists
import com.selvovel.nuanxin.api.mangheInfoMyLists
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.CreateCommentDialog
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.MangheComment
import com.selvovel.nuanxin.api.MangheFaRecord
import com.selvovel.nuanxin.api.MangheInfoRecord
import com.selvovel.nuanxin.api.ManghePersonRecord
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Page builds the whole screen itself (background, toolbar and pager), so PageContent and
 * TopBarTitle are overridden with empty bodies.
 */
class BlindBoxHistoryActivity: BaseActivity() {
    companion object {
        /**
         * The Intent carries no extras, since the screen needs no arguments and loads everything
         * through its loaders.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, BlindBoxHistoryActivity::class.java))
        }
    }

    /**
     * Title order must match the page indices in the when inside HorizontalPager: 0 is person
     * history, 1 is what the user published, and 2 is info history.
     */
    internal val tabs = arrayOf("人物盲盒", "我投出的", "信息盲盒")

    // Bumped after a comment is posted so the info history list reloads.
    internal val infoHistoryModifications = mutableIntStateOf(0)

    @Composable
    override fun Page(backgroundColor: Color) {
        val scope = rememberCoroutineScope()
        // The page count lambda reads tabs.size, so adding a title also needs a matching branch in
        // the when below, or that page renders nothing.
        val pagerState = rememberPagerState(0) { tabs.size }

        // Each loader gets its own string tag, and its lambda passes the page number of the paging
        // request straight to the API call.
        val personList = v2UseAsyncListLoader(Unit, "BlindBox.PersonHistory") {
            manghePersonMyLists(it.page)
        }

        // Reading intValue during composition subscribes Page to the counter, so each increment
        // recomposes it and gives this loader a new first argument, for example 0 before the first
        // posted comment and 1 after it.
        val infoList = v2UseAsyncListLoader(infoHistoryModifications.intValue, "BlindBox.InfoHistory") {
            mangheInfoMyLists(it.page)
        }

        val faList = v2UseAsyncListLoader(Unit, "BlindBox.FaHistory") {
            mangheFaLists(it.page)
        }

        // The background is drawn before the theme and Scaffold, and the Scaffold and tab row use
        // transparent colors so the image shows through.
        Background(R.drawable.main_bg2)

        MyTheme {
            Scaffold(
                topBar = {
                    TheToolBar(
                        navigation = { BackButton() }
                    ) {
                        // The tabs are fixed, not scrollable, and selectedTabIndex follows
                        // pagerState.currentPage, so swiping also moves the highlight. A tap
                        // launches scrollToPage in the remembered scope because it suspends, and
                        // it jumps to the page without animation.
                        TheTabRow(
                            tabs = tabs,
                            backgroundColor = Color.Transparent,
                            scrollable = false,
                            selectedTabIndex = pagerState.currentPage,
                            selectedColor = Color.White,
                            unselectedColor = Color.White.copy(0.6F),
                            onSelectTab = { scope.launch { pagerState.scrollToPage(it) } }
                        )
                    }
                },
                backgroundColor = Color.Transparent,
            ) {
                // padding(it) applies the Scaffold's inner padding so every page starts below the
                // toolbar.
                HorizontalPager(pagerState, Modifier.fillMaxSize().padding(it)) { page ->
                    when (page) {
                        0 -> PersonHistoryList(personList)
                        1 -> MyPublishedInfoHistoryList(faList)
                        // The reply callback turns the chosen entry's id and the typed text into a
                        // MangheCommentForm and hands it to createComment.
                        2 -> InfoHistoryList(infoList) { infoBox, content ->
                            createComment.call(MangheCommentForm(infoBox.id, content))
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun BackButton() {
        // The activity is passed together with a white chevron icon that suits the dark
        // background.
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(it: PaddingValues) {}
    @Composable
    override fun TopBarTitle() {}

    /**
     * The operation is built lazily on its first call from the info page, bound to this activity.
     * Success ignores both the form and the result and only increments the counter that reloads
     * the info list. No failure handler is given here.
     */
    internal val createComment by lazy {
        AsyncOperation<MangheCommentForm, Boolean>(
            this,
            request = { it ->
                createMangheComment(it)
            },
            onSuccess = { _, _ ->
                infoHistoryModifications.intValue++
            },
        )
    }
}

/**
 * Renders person history records in a paged LazyColumn. Until the loader has a result, the list is
 * empty.
 */
@Composable
fun PersonHistoryList(
    loader: V2AsyncListLoader<ManghePersonRecord>
) {
    val ctx = LocalContext.current
    val listState = rememberLazyListState()
    // onLoadMore passes the requested index to loader.loadMore and gives that same index back to
    // completeLoadMore together with the loader's answer.
    val pagingState = rememberPagingState(1, listState)
    val list = loader.data.value.result ?: emptyList()

    PagingList(pagingState = pagingState, onLoadMore = { s, index -> loader.loadMore(index) { s.completeLoadMore(index, it) } }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by record id, so each card's remembered expand state stays with its
            // record when more pages are appended. LazyColumn rejects duplicate keys, so two
            // records with the same id would throw.
            items(items = list, { it.id }) {
                PersonHistoryItem(
                    it
                ) {
                    // Users with an id of zero or below do not open a profile page.
                    if (it.id <= 0) { return@PersonHistoryItem }
                    UserMainPageActivity.forward(ctx, it.id)
                }
            }
        }
    }
}

/**
 * Renders one person record as a card: a header with the record's count and time, then the users
 * it returned, each of which can be tapped.
 */
@Composable
fun PersonHistoryItem(
    record: ManghePersonRecord,
    onTapUser: (SocialUser) -> Unit
) {
    // This state lives inside the item and is kept per key by the LazyColumn, so each card expands
    // on its own.
    var isExpanded by remember {
        mutableStateOf(false)
    }
    // A collapsed card shows the first two users. With five users it shows two plus the expand
    // control. With two or fewer it always shows all of them and no control.
    val visibleUsers = if (isExpanded) record.list else record.list.take(2)

    return Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x1AFFFFFF), shape = RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // record.cishu is appended after the X in the header text as given, with no
            // formatting.
            HorizontalCompoundText(startIcon = R.mipmap.ic_blind_box_96) {
                Text(
                    text = "人物盲盒X${record.cishu}",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = formatTime(record.createtime),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
        VSpacer(8.dp)
        // Every user row is followed by a divider, including the last visible one.
        visibleUsers.forEachIndexed { index, user ->
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)) {
                // The whole user row is tappable and passes the full SocialUser; PersonHistoryList
                // decides whether to navigate.
                TouchableOpacity(onClick = { onTapUser(user) }) {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                    , verticalAlignment = Alignment.CenterVertically) {
                        // A null avatar or nickname is replaced with an empty string before it
                        // reaches Avatar or Text.
                        Avatar(url = user.avatar ?: "", size = 24.dp)
                        HSpacer(8.dp)
                        Text(
                            text = user.nickname ?: "",
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        MipmapImage(id = R.mipmap.ic_arrow_right_white, modifier = Modifier.size(16.dp))

                    }
                }
            }
            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.White.copy(alpha = 0.3f),
                thickness = 1.dp
            )
        }

        // Expanding works one way: once isExpanded is true this control disappears, and nothing
        // sets the flag back to false.
        if (record.list.size > 2 && !isExpanded) {
            VSpacer(8.dp)
            TouchableOpacity(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
                onClick = {
                    isExpanded = true
                }
            )
            {
                HorizontalCompoundText {
                    Text(
                        text = "展开",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                    MipmapImage(id = R.mipmap.ic_arrow_down_white, modifier = Modifier.size(16.dp))
                }
            }
        }
    }
}

/**
 * Renders the records the user published. Each card gets the current user id so its comment list
 * can tell the user's own replies from others'.
 */
@Composable
fun MyPublishedInfoHistoryList(
    loader: V2AsyncListLoader<MangheFaRecord>
) {
    val ctx = LocalContext.current
    val listState = rememberLazyListState()
    val pagingState = rememberPagingState(1, listState)
    // The login record is read once and remembered. A later login change is only picked up after
    // this composable leaves composition and comes back.
    val loginInfo = remember { useMemo(ctx, LoginInfo::class.java) }
    // With no stored login, the id falls back to 0, and every comment is then shown with its
    // nickname.
    val myUserId = loginInfo?.id ?: 0
    val list = loader.data.value.result ?: emptyList()

    PagingList(pagingState = pagingState, onLoadMore = { s, index -> loader.loadMore(index) { s.completeLoadMore(index, it) } }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keyed by record id like the other lists, so expand state follows each record across
            // page loads.
            items(items = list, key = { it.id }) {
                MyPublishedInfoHistoryItem(
                    record = it,
                    currentUserId = myUserId,
                    initialExpanded = false
                )
            }
        }
    }
}

/**
 * Renders one published record. A single arrow toggles both the full content text and its comment
 * thread, which is read-only here.
 */
@Composable
fun MyPublishedInfoHistoryItem(
    record: MangheFaRecord,
    currentUserId: Int,
    initialExpanded: Boolean = false
) {
    // initialExpanded is only read the first time the item is composed, because the remember has
    // no key. Passing a different value later has no effect.
    var isExpanded by remember { mutableStateOf(initialExpanded) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x1AFFFFFF), shape = RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = formatTime(record.createtime),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 12.sp
        )
        VSpacer(8.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = record.content,
                modifier = Modifier.weight(1f),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
                maxLines = if (isExpanded) Integer.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
            )
            MipmapImage(
                id = R.mipmap.ic_arrow_right_white,
                modifier = Modifier
                    .size(24.dp),
                onClick = {
                    isExpanded = !isExpanded
                }
            )
        }
        if (isExpanded) {
            // showReplyButton is false and onReply does nothing, so the user cannot reply from
            // their own published records.
            InfoCommentList(
                comments = record.commentList,
                currentUserId = currentUserId,
                showReplyButton = false,
                onReply = {}
            )
        }
    }
}

@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun PreviewMyPublishedInfoHistoryItem() {
    // Record times are in seconds, so milliseconds are divided by 1000 to match what formatTime
    // multiplies back.
    val now = System.currentTimeMillis() / 1000
    MyTheme {
        MyPublishedInfoHistoryItem(
            record = MangheFaRecord(
                id = 1,
                type = 2,
                userId = 1,
                content = "这是我发布的一条消息内容，用来预览普通留言。",
                gender = 1,
                createtime = now,
                updatetime = now,
                commentList = listOf(
                    MangheComment(
                        id = 1,
                        mangheId = 1,
                        mangheLogId = 1,
                        userId = 2,
                        toUserId = 1,
                        content = "收到，晚上一起。",
                        status = 1,
                        createtime = now,
                        updatetime = now,
                        nickname = "小明",
                        avatar = ""
                    )
                )
            ),
            currentUserId = 1,
            initialExpanded = true
        )
    }
}

/**
 * Renders info history records. It owns two pieces of state shared by every card: the entry being
 * replied to and the set of entry ids whose comment threads are open.
 */
@Composable
fun InfoHistoryList(
    loader: V2AsyncListLoader<MangheInfoRecord>,
    onCreateComment: (currentInfo: BlindBoxInfo, content: String) -> Unit
) {
    val ctx = LocalContext.current
    val listState = rememberLazyListState()
    val pagingState = rememberPagingState(1, listState)
    val list = loader.data.value.result ?: emptyList()
    // A non-null target opens the reply bottom sheet below, and dismissing the sheet sets it back
    // to null.
    var replyTarget by remember { mutableStateOf<BlindBoxInfo?>(null) }

    val loginInfo = remember { useMemo(ctx, LoginInfo::class.java) }
    // Open threads are tracked at list level by BlindBoxInfo.id rather than by record, so a
    // thread's open state does not depend on the card's own expand flag.
    val expandedCommentIds = remember { mutableStateOf<Set<Int>>(emptySet()) }

    // Each toggle builds a new immutable set, so the State sees a new value and recomposes. For
    // example, with {3} open, toggling 5 gives {3, 5}, and then toggling 3 gives {5}.
    val toggleComments: (BlindBoxInfo) -> Unit = { query ->
        val ids = expandedCommentIds.value
        expandedCommentIds.value =
            if (ids.contains(query.id)) ids - query.id else ids + query.id
    }

    PagingList(pagingState = pagingState, onLoadMore = { s, index -> loader.loadMore(index) { s.completeLoadMore(index, it) } }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(items = list, { it.id }) {
                InfoHistoryItem(
                    it,
                    loginInfo?.id ?: 0,
                    expandedCommentIds.value,
                    onToggleComments = toggleComments,
                    onTapUser = { userId ->
                        if (userId <= 0) { return@InfoHistoryItem }
                        UserMainPageActivity.forward(ctx, userId)
                    },
                    onReply = {
                        replyTarget = it
                    }
                )
            }
        }
    }

    // replyTarget is checked here, and the placeholder reads it again with !!; the callback reads
    // it again with let at the moment the text is submitted.
    if (replyTarget != null) {
        TheBottomSheet(onDismiss = { replyTarget = null }) {
            CreateCommentDialog(
                inputPlaceholder = "回复${replyTarget!!.nickname}:",
                callback = { text ->
                    replyTarget?.let { onCreateComment(it, text) }
                }
            )
        }
    }
}

/**
 * Renders one info record as a card like PersonHistoryItem. Each entry adds its content, its
 * author, a reply button, and a toggle for its comment thread.
 */
@Composable
fun InfoHistoryItem(
    record: MangheInfoRecord,
    currentUserId: Int,
    expandedCommentIds: Set<Int>,
    onToggleComments: (BlindBoxInfo) -> Unit,
    onTapUser: (Int) -> Unit,
    onReply: (BlindBoxInfo) -> Unit = {}
) {
    var isExpanded by remember { mutableStateOf(false) }
    val itemSpace = 8.dp
    // As with person records, two entries are shown until the one-way expand control is used. For
    // example, three entries show two plus the control.
    val visibleUsers = if (isExpanded) record.list else record.list.take(2)

    return Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x1AFFFFFF), shape = RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            HorizontalCompoundText(startIcon = R.mipmap.ic_blind_box_96) {
                Text(
                    text = "信息盲盒X${record.cishu}",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = formatTime(record.createtime),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
        VSpacer(itemSpace)
        // Each entry is followed by a divider, including the last visible one.
        visibleUsers.forEachIndexed { index, info ->
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = itemSpace)) {
                // Entry content is always clipped to two lines here. Only the comment thread
                // expands, not the text.
                Text(
                    text = info.content,
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    , verticalAlignment = Alignment.CenterVertically) {
                    // Only the avatar is tappable, and it passes just the author id;
                    // InfoHistoryList ignores ids of zero or below.
                    TouchableOpacity(onClick = { onTapUser(info.userId) }) {
                        Avatar(url = info.avatar, size = 24.dp)
                    }
                    HSpacer(itemSpace)
                    Text(
                        text = info.nickname,
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The reply button shows only for entries written by someone else that the
                    // user has not commented on. For example, with currentUserId 1, an entry by
                    // 1001 with myCommentNum 0 shows it, but once myCommentNum is 1 it is hidden.
                    if (info.userId != currentUserId && info.myCommentNum <= 0) {
                        TextButton(onClick = { onReply(info) }) {
                            Text(
                                text = "回复",
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                    // The arrow toggles this entry's thread through the list-level set, not the
                    // card's own isExpanded.
                    MipmapImage(
                        id = R.mipmap.ic_arrow_right_white,
                        modifier = Modifier
                            .size(24.dp),
                        onClick = { onToggleComments(info) }
                    )
                }
                if (expandedCommentIds.contains(info.id)) {
                    // Here the default showReplyButton of true applies, and a reply from the
                    // thread targets the same entry as the row's reply button.
                    InfoCommentList(
                        comments = info.commentList,
                        currentUserId = currentUserId,
                        onReply = { onReply(info) }
                    )
                }
            }
            Divider(
                modifier = Modifier.padding(vertical = itemSpace),
                color = Color.White.copy(alpha = 0.3f),
                thickness = 1.dp
            )
        }

        if (record.list.size > 2 && !isExpanded) {
            VSpacer(itemSpace)
            TouchableOpacity(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
                onClick = {
                    isExpanded = true
                }
            )
            {
                HorizontalCompoundText {
                    Text(
                        text = "展开",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                    MipmapImage(id = R.mipmap.ic_arrow_down_white, modifier = Modifier.size(16.dp))
                }
            }
        }
    }
}

/**
 * Lists an entry's comments, labelling the current user's own comments with a fixed prefix instead
 * of their nickname. It can add a reply button under the thread.
 */
@Composable
private fun InfoCommentList(
    comments: List<MangheComment>,
    currentUserId: Int,
    showReplyButton: Boolean = true,
    onReply: () -> Unit
) {
    // The thread's reply button needs at least one comment by someone else. An empty list gives
    // false, and so does a list made only of the user's own comments.
    val hasOtherComment = comments.any { it.userId != currentUserId }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list shows a placeholder line instead of comments, and no reply button, since
        // hasOtherComment is then false.
        if (comments.isEmpty()) {
            Text(
                text = "暂无回复",
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        } else {
            // Comments appear in the order the list gives, with no sorting here.
            comments.forEach { comment ->
                val isMine = comment.userId == currentUserId
                Text(
                    text = if (isMine) {
                        "我的回复：${comment.content}"
                    } else {
                        "${comment.nickname}：${comment.content}"
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp
                )
            }
        }
        // Both conditions are needed. Published records pass false, so even a thread with others'
        // comments shows no button there.
        if (showReplyButton && hasOtherComment) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = onReply) {
                    Text(text = "回复", color = Color.White, fontSize = 12.sp)
                }
            }
        }
    }
}

@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun PreviewInfoHistoryItem() {
    // The preview shows the entry's thread because its id is in expandedCommentIds. The row reply
    // button is visible because the author 1001 differs from currentUserId 1 and myCommentNum is
    // 0. The only comment is by user 1, so it gets the own-reply prefix and the thread has no
    // reply button.
    MyTheme {
        InfoHistoryItem(
            record = MangheInfoRecord(
                id = 1,
                userId = 1,
                cishu = 2,
                valueIds = "1",
                price = null,
                createtime = 1694250000,
                list = listOf(
                    BlindBoxInfo(
                        id = 1,
                        userId = 1001,
                        avatar = "",
                        content = "这是一条用来测试的信息盲盒内容。",
                        nickname = "小明",
                        myCommentNum = 0,
                        commentList = listOf(
                            MangheComment(
                                id = 1,
                                mangheId = 1,
                                mangheLogId = 1,
                                userId = 1,
                                toUserId = 1001,
                                content = "收到，晚上见。",
                                status = 1,
                                createtime = 1694250100,
                                updatetime = 1694250100,
                                nickname = "小明",
                                avatar = ""
                            )
                        )
                    )
                )
            ),
            currentUserId = 1,
            expandedCommentIds = setOf(1),
            onToggleComments = {},
            onTapUser = {}
        )
    }
}

// timestamp is in seconds
private fun formatTime(timestamp: Long): String {
    // A new SimpleDateFormat is created on each call and uses the default locale and the device's
    // default time zone, so the same timestamp can read differently on other devices.
    val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
    // For example, the preview's 1694250000 becomes a Date of 1694250000000 milliseconds before
    // formatting.
    return sdf.format(Date(timestamp * 1000))
}
