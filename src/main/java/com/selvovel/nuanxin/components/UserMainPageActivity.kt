/*
 * Shows one user's profile page. The activity reads the target user id from its intent and loads
 * the profile through useAsyncValue. A keyed effect loads that user's images, videos and first
 * page of dynamics, and all of it goes into Compose state for the stateless Body composable.
 * Body's callbacks either run an AsyncOperation held lazily on the activity (chat, friend request,
 * blacklist, delete dynamic) or flip local state that opens a delete confirmation dialog or a gift
 * bottom sheet. Follow, unfriend and gift requests run in Coroutines.io and apply their results in
 * Coroutines.ui, with the HUD shown around them. The remaining composables draw the header, the
 * avatar stack and the dynamic cards.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncData
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.deleteDynamic
import com.selvovel.nuanxin.api.deleteFriend
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.toggleBlacking
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.api.userDynamics
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.api.userVideos
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.http.Http
import com.selvovel.nuanxin.utils.shift
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastJoinToString
import androidx.compose.ui.zIndex
import coil.ImageLoader
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheDropdown
import com.selvovel.nuanxin.ThePopupMenu
import com.selvovel.nuanxin.TheToolBar
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.withStyle
import com.selvovel.nuanxin.utils.coilImageLoader

/**
 * Expected to be started through forward, which supplies the user_id extra that every request on
 * this page is keyed by.
 */
class UserMainPageActivity : BaseActivity() {

    /**
     * Body draws its own toolbar, with back navigation, on top of the content instead.
     */
    @Composable
    override fun TopBar() {
        //不需要顶部导航栏，这里用来覆盖父类的实现
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The caller's color is ignored, so this page always gets a black background.
        super.Page(backgroundColor = Color.Black)
    }

    // Context.getUserId() of the SDK jar would clash with this getter.
    @get:JvmName("pageUserId")
    private val userId by lazy {
        // A missing extra yields 0, and that id is then sent to every profile, media, chat and
        // friend request.
        intent.getIntExtra("user_id", 0)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // May be null, so every show and hide call below is null-safe and becomes a no-op without
        // a HUD.
        val hud = LocalHud.current
        // Throws a NullPointerException if no LoginInfo is stored; the gift sheet needs it for the
        // sender's data.
        val loginInfo = useMemo(LoginInfo::class.java)!!
        // The profile; userInfo.data.value.result stays null until it loads, and Body renders only
        // the toolbar until then.
        val userInfo = useAsyncValue { socialUserDetail(userId, 1) }
        val userImages = remember {
            mutableStateOf<List<PersonImage>?>(null)
        }
        val userVideos = remember {
            mutableStateOf<List<PersonVideo>?>(null)
        }
        val toBeDeleted = remember {
            mutableStateOf<Dynamic?>(null)
        }
        val showSubscribe = remember { mutableStateOf(false) }
        // Remembered without keys, so the lambda and its captured hud and userInfo come from the
        // first composition. It shows the HUD, calls toggleFocus off the main thread, then on the
        // UI thread either replaces the profile with an updated copy or toasts the error. The HUD
        // is hidden in both branches.
        val onToggleSubscribe: (SocialUser) -> Unit = remember {
            { user ->
                hud?.show()
                Coroutines.io {
                    val result = toggleFocus(user.id)
                    Coroutines.ui {
                        if (result.isSuccess) {
                            // The new is_guanzhu comes from the clicked user's value passed
                            // through shift(0, 1). The !! requires the profile to still be loaded
                            // when the request returns.
                            userInfo.data.value = AsyncData.success(userInfo.data.value.result!!.copy(is_guanzhu = user.is_guanzhu.shift(0, 1)))
                        } else {
                            Toaster.show(result.exceptionOrNull()!!.message)
                        }
                        hud?.hide()
                    }
                }
            }
        }
        // Same show/request/apply/hide flow as the follow toggle, but calls deleteFriend and
        // rewrites is_friend, which Body reads to swap the friend button's label and action.
        val onDeleteFriend: (SocialUser) -> Unit = remember {
            { user ->
                hud?.show()
                Coroutines.io {
                    val result = deleteFriend(user.id)
                    Coroutines.ui {
                        if (result.isSuccess) {
                            userInfo.data.value = AsyncData.success(userInfo.data.value.result!!.copy(is_friend = user.is_friend.shift(0, 1)))
                        } else {
                            Toaster.show(result.exceptionOrNull()!!.message)
                        }
                        hud?.hide()
                    }
                }
            }
        }


        // Keyed on userId, which never changes for this activity, so it runs once per composition
        // entry. The three requests run one after another. A failed request leaves its state null,
        // and Body then simply omits that section.
        LaunchedEffect(userId) {
            Coroutines.io {
                val images = userImages(userId).getOrNull()
                if (images != null) {
                    userImages.value = images
                }
                val videos = userVideos(userId).getOrNull()
                if (videos != null) {
                    userVideos.value = videos
                }
                val dynamic = userDynamics(userId, page = 1).getOrNull()
                if (dynamic != null) {
                    // Writes the activity-level field, not composition state, so opDeleteDynamic
                    // can filter the same list later.
                    userDynamics.value = dynamic.data
                }
            }

        }
        // Body gets plain values and lambdas only; every side effect stays in this activity.
        Body(
            modifier = Modifier.fillMaxSize(),
            user = userInfo.data.value.result,
            userImages = userImages.value,
            userVideos = userVideos.value,
            userDynamics = userDynamics.value,
            onChat = { opChat.call(userId) },
            onDeleteFriend = remember(userInfo) { { onDeleteFriend(userInfo.data.value.result!!) } },
            onDeleteDynamic = remember { { dynamic: Dynamic -> toBeDeleted.value = dynamic } },
            onAddToFriend = { opAdd2Friend.call(userId) },
            onBackPressed = { finish() },
            onToggleSubscribe = remember(userInfo) { { onToggleSubscribe(userInfo.data.value.result!!) } },
            onSendGift = remember { { showSubscribe.value = true } },
            onReport = { ReportActivity.forward(this, userId) },
            onToggleBlacking = { opToggleBlacking.call(userId) },
        )


        if (toBeDeleted.value != null) {
            // onDismiss clears the pending item before acting, and deletes only when the dialog
            // reports true and an item was stored. onCancel just clears it, so the dialog closes
            // without a request.
            TheAlertDialog(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(8.dp)),
                onDismiss = {
                    val item = toBeDeleted.value
                    toBeDeleted.value = null
                    if (it && item != null) {
                        opDeleteDynamic.call(item)
                    }
                },
                onCancel = remember { { toBeDeleted.value = null } },
            )
        }


        // showSubscribe gates the gift bottom sheet. It is set by onSendGift and cleared by
        // dismissing the sheet or by a successful send.
        if (showSubscribe.value) {

            TheBottomSheet(onDismiss = remember { { showSubscribe.value = false } }) {

                GiftDialog(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f)
                    , login = loginInfo,
                    onSend = { gift, qty ->
                    hud?.show()
                    Coroutines.io {

                        // Sends the chosen gift and quantity to the profile's user id; the !!
                        // requires the profile to be loaded.
                        val r = httpSendGift(gift.id, userInfo.data.value.result!!.id,qty)

                        Coroutines.ui {
                            // The HUD is hidden before branching. The sheet closes only on
                            // success, so after a failure the user can retry or go to the wallet.
                            hud?.hide()
                            if (r.isSuccess) {
                                showSubscribe.value = false
                                Toaster.show("送礼成功")
                            } else {
                                Toaster.show(r.exceptionOrNull()!!.message)
                            }
                        }
                    }
                },
                    onRecharge = {
                        WalletActivity.forward(this)
                    }

                )
            }
        }
    }

    /**
     * Lives on the activity rather than in remember, because the lazy opDeleteDynamic outside
     * composition must update it. It is null until the first page arrives.
     */
    internal val userDynamics = mutableStateOf<List<Dynamic>?>(null)

    //创建会话并进入单聊会话
    private val opChat by lazy {
        // The request turns the user id into a conversation, and the success callback opens the
        // chat screen with that result.
        AsyncOperation(this, request = { userId: Int ->
            createConversation(toUserId = userId)
        }) { r, _ ->
            ChatActivity.forward(this, r)
        }
    }

    //添加好友
    private val opAdd2Friend by lazy {
        // Sends a friend request as a form post with the target id and a fixed greeting text.
        // Success only shows a toast and does not change is_friend.
        AsyncOperation(this, request = { toUserId: Int ->
            Http.v2PostForm("/api/friend/shenqing", buildMap {
                put("to_user_id", toUserId.toString())
                put("content", "加我好友谢谢！")
            }, true)
        }) { _, _ ->
            Toaster.show("好友申请已发送!")
        }
    }

    //拉黑或取消拉黑
    private val opToggleBlacking by lazy {
        // The same call both blacklists and un-blacklists; the page state is not refreshed, only a
        // toast is shown.
        AsyncOperation(this, request = { toUserId: Int ->
            toggleBlacking(toUserId)
        }) { _, _ ->
            Toaster.show("操作成功")
        }
    }

    internal val opDeleteDynamic by lazy {
        // The callback's second argument is the Dynamic that was passed to call, used here to know
        // which entry to drop.
        AsyncOperation(this, request = { it: Dynamic ->
            deleteDynamic(it.id)
        }) { _, target ->
            userDynamics.value = userDynamics.value?.filter { dynamic -> dynamic.id != target.id }
            Toaster.show("删除成功")
        }
    }

    companion object {
        /**
         * The extra key must match the one read by userId, or the page falls back to id 0.
         */
        fun forward(from: Context, userId: Int) {
            from.startActivity(Intent(from, UserMainPageActivity::class.java).apply {
                putExtra("user_id", userId)
            })
        }
    }
}

/**
 * Stateless profile layout. With a null user it draws only the toolbar; otherwise it draws a
 * scrolling list with floating buttons, a bottom action bar and a navigation bar spacer, with the
 * toolbar drawn last so it sits on top.
 */
@Composable
internal fun Body(
    modifier: Modifier = Modifier,
    user: SocialUser? = null,
    userImages: List<PersonImage>? = null,
    userVideos: List<PersonVideo>? = null,
    userDynamics: List<Dynamic>? = null,
    onChat: () -> Unit = {},
    onDeleteFriend: () -> Unit = {},
    onDeleteDynamic: (Dynamic) -> Unit = {},
    onAddToFriend: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onToggleSubscribe: () -> Unit = {},
    onSendGift: () -> Unit = {},
    onReport: () -> Unit = {},
    onToggleBlacking: () -> Unit = {},
) {
    val context = LocalContext.current
    // Read once from the context and may be null; isMySelf compares its id with the profile's id
    // and is recomputed when user changes.
    val loginInfo = remember { context.useMemo<LoginInfo>() }
    val isMySelf = remember(user) { loginInfo?.id == user?.id }

    // A mixed-type list: an optional avatar Uri (only when the build flag is on), then images,
    // then videos. For example, an avatar, 2 images and 1 video give 4 entries in that order. It
    // is rebuilt when any of the three inputs change.
    val userMedias = remember(user, userImages, userVideos) {
        ArrayList<Any>().apply {
            if (BuildConfig.FEATURE_INCLUDE_AVATAR_INTO_ALBUM) {
                user?.avatar?.let { add(Uri.parse(it)) }
            }
            if (userImages.isNullOrEmpty().not()) addAll(userImages!!)
            if (userVideos.isNullOrEmpty().not()) addAll(userVideos!!)
        }
    }

    // One image loader is shared by every dynamic card in the list.
    val loader = remember { coilImageLoader(context) }

    Box(modifier) {

        if (null != user) {

            Column(Modifier.fillMaxSize()) {

                Box(Modifier
                    .weight(1f)
                    .fillMaxWidth()) {

                    LazyColumn(Modifier.fillMaxSize()) {
                        // The album call returns something that is then invoked with this item's
                        // scope.
                        item { UserMediaAlbumItem(user, userMedias, user, context)(this) }
                        item { HeaderSeparator() }

                        // The dynamics header and cards appear only when the list is loaded and
                        // non-empty.
                        userDynamics?.apply {
                            if(isNotEmpty()) {
                                item { UserMediaHeader(isMySelf)(this) }
                                // Delete buttons appear only on the viewer's own page; tapping one
                                // hands the dynamic up to the activity's confirmation flow.
                                items(this) { dynamic ->
                                    V3DynamicCardV2(
                                        dynamic = dynamic,
                                        loader = loader,
                                        showDeleteButton = isMySelf ,
                                        onDelete = { onDeleteDynamic(dynamic) }
                                    )
                                }
                            }
                        }
                    }

                    // Floats over the bottom-end of the list area, not the bottom bar, because it
                    // is placed in the same weighted Box.
                    Column(Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 16.dp),verticalArrangement = Arrangement.spacedBy(16.dp)) {

                        MipmapImage(
                            id = if(user.is_guanzhu == 1) R.mipmap.ic_subscribe_status_on else R.mipmap.ic_subscribe_status_off,
                            Modifier.size(48.dp),
                            onClick = onToggleSubscribe)

                        MipmapImage(
                            id = R.mipmap.ic_gift_button_001,
                            Modifier.size(48.dp),
                            onClick = onSendGift)
                    }
                }

                // Own page shows a publish button; another user's page shows chat and friend
                // buttons.
                Box(Modifier.fillMaxWidth().padding(16.dp),contentAlignment = Alignment.Center) {

                    if(isMySelf) {
                        Row(horizontalArrangement = Arrangement.Center) {
                            MipmapImage(
                                id = R.mipmap.ic_fb_publish,
                                onClick = { CreateDynamicActivity.forward(context) },
                            )
                        }
                    }
                    else {
                        Row(Modifier.fillMaxWidth(),horizontalArrangement = Arrangement.Center,verticalAlignment = Alignment.CenterVertically) {
                            Button001(
                                backgroundImage = R.mipmap.bg_chat_001,
                                content = { ChatButtonLabel() },
                                onClick = { onChat() }
                            )

                            // The same is_friend == 1 check picks both the action and the label,
                            // so the button always does what it says.
                            Button001(backgroundImage = R.mipmap.bg_add_friend_001,
                                onClick = {
                                    if(user.is_friend == 1)
                                        onDeleteFriend() else onAddToFriend()
                                }) {
                                if(user.is_friend == 1) {
                                    HorizontalCompoundText(
                                        startIcon = R.mipmap.ic_add_friend_001,
                                        content = { DeleteFriendLabel() }
                                    )
                                }
                                else {
                                    HorizontalCompoundText(
                                        startIcon = R.mipmap.ic_add_friend_001,
                                        content = { AddFriendLabel() }
                                    )
                                }
                            }
                        }
                    }
                }

                //导航栏占位，防止其它地方的内容被下方虚拟导航条盖住
                NavigationBarHolder()
            }
        }

        //加个工具栏方便退出界面
        TheToolBar(Modifier.fillMaxWidth().padding(start = 8.dp),
            actions = {
                if(isMySelf) {
                    // Edit action for the viewer's own page; other users get the overflow menu
                    // instead once the profile has loaded.
                    IconButton(onClick = { context.openDynamicEditor() }) {
                        EditActionIcon()
                    }
                } else if (user != null) {
                    // Someone else's page: report them, or put them on (or take them off) my blacklist.
                    val showMenu = remember { mutableStateOf(false) }
                    Box {
                        IconButton(onClick = { showMenu.value = true }) {
                            MipmapImage(R.mipmap.ic_chat_more_actions)
                        }
                        // Menu id 0 reports the user; any other id toggles blacking.
                        TheDropdown(
                            showMenu,
                            menus = arrayOf(ThePopupMenu(0, "举报"), ThePopupMenu(1, "拉黑")),
                        ) { if (it.id == 0) onReport() else onToggleBlacking() }
                    }
                }
            },
            navigation = {
                IconButton(onClick = onBackPressed) {
                    BackIcon() }
                })
    }
}


/**
 * Header column: avatar with online state, nickname with a status chip, location and tags, and a
 * VIP banner. A null nickname shows "???", and a null avatar becomes an empty string.
 */
@Composable
internal fun UserInfo(user :SocialUser) {

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),horizontalAlignment = Alignment.CenterHorizontally) {

        Spacer(modifier = Modifier.height(60.dp))

        //头像
        ProfileAvatar001(
            avatar = user.avatar ?: "",
            online = user.is_zaixian == 1)

        Spacer(modifier = Modifier.height(20.dp))

        //昵称和在线状态
        NicknameAndStatus(nickname = user.nickname ?: "???" , isOnline = user.is_zaixian == 1)


        Spacer(modifier = Modifier.height(12.dp))

        //地区和兴趣标签
        LocationAndInterests(user.biaoqian)

        // A null level counts as 0, so the banner shows only for level 1 or higher.
        if((user.level ?: 0) > 0) {
            MipmapImage(id = R.mipmap.bg_vip_banner, modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Stacks three layers in one Box: the circular avatar, an optional VIP badge and an overlay the
 * same size drawn by profileAvatarDrawer. The overlay comes last, so it paints over the avatar.
 */
@Composable
fun ProfileAvatar001(
    modifier: Modifier = Modifier,
    size: Dp = 88.dp,
    avatar: String,
    vip : Boolean = false,
    online : Boolean = false,
    showOnlineFlag: Boolean = false
) {
    Box(modifier) {
        V3SocialUserAvatar(
            modifier = Modifier
                .size(size)
                .align(Alignment.Center)
                .clip(CircleShape),
            model = avatar,
            online = online,
            showOnlineFlag = showOnlineFlag,
        )

        if(vip) {
            MipmapImage(
                id = R.mipmap.ic_vip001,
                modifier = Modifier
                    .zIndex(99f)
                    .align(Alignment.BottomEnd)
                    .offset((-4).dp, (-4).dp))
        }

        Box(modifier = Modifier
            .size(size)
            .align(Alignment.Center)
            .drawWithCache(profileAvatarDrawer))
    }
}


/**
 * The status chip image is chosen by isOnline alone.
 */
@Composable
private fun NicknameAndStatus(nickname: String, isOnline: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = nickname,
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // 在线状态标签
        MipmapImage(
            id = if (isOnline) R.mipmap.ic_online_chip_001 else R.mipmap.ic_offline_chip_001)
    }
}

/**
 * The location text is a fixed literal. The separator and tags appear only when there are tags;
 * for example, tags ["a", "b"] show as "a、b".
 */
@Composable
private fun LocationAndInterests(interests: List<String>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "杭州", color = Color.White, fontSize = 12.sp)

        if(interests.isNotEmpty()) {
            Text(text = "|", color = Color.Gray.copy(alpha = 0.5f), fontSize = 12.sp)
            Text(text = interests.fastJoinToString("、"),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp)
        }
    }
}

/**
 * One dynamic as a rounded card: text with an optional delete icon, an image grid sized by image
 * count, a divider, then a footer with time, location and two action slots.
 */
@Composable
internal fun V3DynamicCardV2(
    modifier: Modifier = Modifier,
    dynamic: Dynamic,
    loader: ImageLoader,
    showDeleteButton : Boolean = false,
    onDelete: () -> Unit = {},
    onTapMedia: ((String,List<String>) -> Unit)? = null,
) {

    // Remembered per dynamic; a trailing space is appended to the content before it is styled.
    val contents = remember(dynamic) {
        withStyle("${dynamic.content} ").toAnnotatedString()
    }

    // Local tile helper. A tap passes the tapped url and the full image list to onTapMedia;
    // nothing happens when either is null.
    @Composable
    fun image(url : String, widthFraction: Float) = TouchableOpacity(
        contentAlignment = Alignment.Center,
        onClick = {
            dynamic.images_arr?.let {
                onTapMedia?.invoke(url,it)
            }
        }) {
        LocalImage(url = url, loader = loader)
    }


    Card(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        backgroundColor = Color(0x40999999),
        elevation = 1.dp) {

        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {

            Row(Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically) {

                Text(text = contents,
                    color = Color.White,
                    modifier = Modifier.weight(1f))

                if (showDeleteButton) {
                    HSpacer(12.dp)

                    TouchableOpacity (onClick = onDelete) {
                        DeleteIcon()
                    }
                }
            }

            // A null image list skips the grid entirely. An empty list still adds the spacer but
            // matches no branch, so no grid is drawn.
            dynamic.images_arr?.let { paths ->

                VSpacer()

                // Exactly one branch matches each count. 1 image gives one column at 70% width; 2
                // give two columns; 3 or more give three columns.
                when(paths.size) {
                    1 -> LazyVerticalGrid(
                        modifier = Modifier
                            .fillMaxWidth(fraction = 0.7f)
                            .heightIn(min = 0.dp, max = 192.dp * 3),
                        columns = GridCells.Fixed(1),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(paths) {
                            image(it,1f)
                        }
                    }
                }

                if(paths.size == 2) {
                    LazyVerticalGrid(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 0.dp, max = 192.dp * 3),
                        columns = GridCells.Fixed(2),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(paths) {
                            image(it,1f)
                        }
                    }
                }

                if(paths.size >= 3) {
                    LazyVerticalGrid(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 0.dp, max = 96.dp * 3),
                        columns = GridCells.Fixed(3),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(paths) {
                            image(it,1f)
                        }
                    }
                }
            }

            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = Color(0xFFD9D9D9),
                thickness = .5.dp)

            Row(modifier = Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically) {

                // Shows server-formatted text as is; no date parsing is done here.
                Text(text = dynamic.createtime_text,
                    color = Color.White,
                    fontSize = 12.sp)

                HSpacer()

                Text(text = "杭州", color = Color.White.copy(.6f), fontSize = 12.sp)

                RSpring()

                TouchableOpacity(alpha = .5f,onClick = {}) {
                    DynamicFirstAction(dynamic)
                }

                HSpacer(24.dp)

                TouchableOpacity(alpha = .5f,onClick = {}) {
                    DynamicSecondAction(dynamic)

                }
            }

        }
    }
}

/**
 * Three empty URLs exercise the three-column branch.
 */
@Preview
@Composable
private fun PreviewV3DynamicCardV2() {
    val context = LocalContext.current
    val loader = remember { coilImageLoader(context) }

    V3DynamicCardV2(
        modifier = Modifier.fillMaxWidth(),
        dynamic = Dynamic(
            1,
            SocialUser(1,""),
            1,
            content = "我的动态内容要保密",
            images_arr = (1..3).map { "" },
            createtime_text = "3天前"
        ),
        loader = loader,
    )
}

/**
 * Preview of the full layout for someone else's profile, using three placeholder videos.
 */
@Preview
@Composable
private fun PreviewProfileScreen() {
    val _user = SocialUser(10086, "中国移动", 2)

    val _userMedias = (1..3).map {
        PersonVideo(it,"","")
    }

    // Dynamic i carries i empty image URLs, so the ten cards cover the 1-image, 2-image and
    // 3-or-more grid branches.
    val _dynamics = (1..10).map {
        val images = (1..it).map { "" }
        val user = SocialUser(0, "Abc", gender = it % 3, is_zaixian = 1,
            suozaidi_city = "杭州")
        Dynamic(it, user, 0, content = "to be or not to be", images_arr = images, createtime_text = "10分钟前")
    }

    Body(user = _user, userVideos = _userMedias, userDynamics = _dynamics)
}
