/*
 * Jetpack Compose pieces for social screens: avatars, tag and age/gender chips, a post card for a
 * Dynamic, and pickers for saved quick-reply phrases. DynamicCard builds a header (avatar, name,
 * chips, action buttons), the post text, a three-column image grid, a meta line and an action row.
 * It opens the author page and the share flow itself, and hands flirt, delete, media, like and
 * comment taps to its callbacks. CommonWordsDialog and CommonWordsBar load phrases through
 * useAsyncListLoader and show the caller's model list whenever the loader's result is null. The
 * dialog keeps the typed text and a modification counter; a successful add clears the text and
 * increments the counter passed to the loader.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.Transformation
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.withStyle
import com.selvovel.nuanxin.api.CommonWord
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.addCommonWord
import com.selvovel.nuanxin.api.commonWords
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.utils.ensure
import androidx.compose.foundation.layout.RowScope

/**
 * Circular avatar loaded by Coil from url, with any transformations applied to the request.
 * RoundedCornerShape(50) means 50 percent corners, so a square size such as 40dp gives a circle.
 * The light grey background is clipped to the same circle and shows wherever the image draws
 * nothing.
 */
@Composable
fun Avatar(modifier: Modifier = Modifier, url: String, size: Dp, transformations: List<Transformation> = listOf()) {
    val context = LocalContext.current
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(url)
            .transformations(transformations)
            .build(),
        contentDescription = "",
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(50))
            .background(Color.LightGray, RoundedCornerShape(50)),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Single-line grey tag. softWrap false plus maxLines 1 keep long text on one line, cut with an
 * ellipsis instead of growing the tag's height.
 */
@Composable
fun Label(text: String) {
    Text(
        text,
        modifier = Modifier
            .background(Color(0xFFF4F6F5), RoundedCornerShape(3.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = Color(0xFFA8A9AB),
        fontSize = 12.sp,
        lineHeight = 12.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1
    )
}

/**
 * Rounded-square avatar that fills the size given by modifier, with an optional presence dot.
 * Because the Box aligns content BottomEnd and the dot is composed after the image, the 15dp green
 * circle is drawn over the image's bottom-right corner.
 */
@Composable
fun SocialUserAvatar(
    modifier: Modifier = Modifier,
    model: String? = null,
    online: Boolean = false,
) {
    Box(modifier, contentAlignment = Alignment.BottomEnd) {
        AsyncImage(
            model = model.ensure("https://n.sinaimg.cn/sinakd10111/411/w640h571/20200808/dbec-ixkvvue1873012.jpg"),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(9.dp))
                .background(Color.LightGray, RoundedCornerShape(9.dp)),
            contentScale = ContentScale.Crop,
        )
        if (online) {
            Box(
                Modifier
                    .size(15.dp)
                    .background(Color(0xFF2BE776), RoundedCornerShape(50))
            )
        }
    }
}

/**
 * Circular variant of SocialUserAvatar. When showOnlineFlag is true, exactly one status icon is
 * drawn at the bottom-end corner, and online picks the online or offline image. When
 * showOnlineFlag is false, online has no effect.
 */
@Composable
fun V3SocialUserAvatar(
    modifier: Modifier = Modifier,
    model: String? = null,
    online: Boolean = false,
    showOnlineFlag: Boolean = true,
) {
    Box(modifier, contentAlignment = Alignment.BottomEnd) {
        AsyncImage(
            model = model.ensure(""),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(50))
                .background(Color.LightGray, RoundedCornerShape(50)),
            contentScale = ContentScale.Crop,
        )
        if (showOnlineFlag) {
            if (online) {
                MipmapImage(R.mipmap.ic_online_circle_001)
            }
            else {
                MipmapImage(R.mipmap.ic_offline_circle_001)
            }
        }
    }
}

@Composable
fun DynamicCard(
    modifier: Modifier = Modifier,
    model: Dynamic,
    imageLoader: ImageLoader,
    showStatus: Boolean = false,
    showGreetButton: Boolean = false,
    showFlirtButton: Boolean = true,
    showDeleteButton: Boolean = false,
    onFlirt: () -> Unit = {},
    onDelete: () -> Unit = {},
    onTapMedia: ((url: String, items: List<String>) -> Unit)? = null,
    onRequestCreateComment: (() -> Unit)? = null,
    onRequestToggleLike: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The post text gets a trailing space and is styled into an AnnotatedString. remember keyed on
    // model rebuilds it only when the Dynamic changes, not on every recomposition.
    val contentText = remember(model) { withStyle(model.content.plus(" ")).toAnnotatedString() }
    Column(modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Tapping the author avatar opens that user's main page by model.user_id, without
            // going through any callback.
            TouchableOpacity(onClick = {
                UserMainPageActivity.forward(context, model.user_id)
            }) {
                // avatar is null when user_info is missing; the grey circle then stays as the
                // placeholder. Here background comes before clip, but both use the same circle
                // shape.
                AsyncImage(
                        model = model.user_info?.avatar,
                        contentDescription = "",
                        modifier = Modifier
                            .size(49.dp)
                            .background(Color.LightGray, RoundedCornerShape(50))
                            .clip(RoundedCornerShape(50)),
                        contentScale = ContentScale.Crop,
                    )
            }
            HSpacer()
            // weight(1F) lets the name column take all width left after the avatar and the
            // optional buttons. Its fixed 48dp height with SpaceBetween pins the name to the top
            // and the chip row to the bottom.
            Column(
                Modifier.weight(1F).height(48.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                V3PrettyName(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF1D2129),
                    user = model.user_info)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The age/gender chip needs a SocialUser, so it is skipped when user_info is
                    // null. The real-name flag shows only when is_shiming equals 1.
                    model.user_info?.let {
                        AgeGenderChip(
                            user = it
                        )
                    }
                    if (model.user_info?.is_shiming == 1) {
                        MipmapImage(R.mipmap.flag_real_name)
                    }
                }
            }
            // The greet and flirt buttons both call onFlirt and differ only in look: outlined
            // versus filled orange. With the defaults only the flirt button shows; if both flags
            // are true, both are drawn side by side.
            if (showGreetButton) {
                TheButton(
                    Modifier
                        .size(78.dp, 32.dp)
                        .border(1.dp, Color(0xFFFF5700), RoundedCornerShape(50)),
                    onClick = onFlirt
                ) {
                    HorizontalCompoundText(startIcon = R.mipmap.ic_heart_white) {}
                }
            }
            if (showFlirtButton) {
                TheButton(
                    Modifier
                        .size(78.dp, 32.dp)
                        .background(Color(0xFFFF5700), RoundedCornerShape(50)),
                    onClick = onFlirt
                ) {
                    HorizontalCompoundText(startIcon = R.mipmap.ic_heart_white) {}
                }
            }
            if (showDeleteButton) {
                MipmapImage(R.mipmap.ic_delete_dynamic, onClick = onDelete)
            }
        }
        VSpacer(16.dp)
        Text(
            contentText,
            modifier = Modifier.fillMaxWidth(),
        )
        VSpacer()
        // A null images_arr becomes an empty list, so the grid renders no cells instead of
        // failing.
        val images = model.images_arr ?: emptyList()
        // The card is placed inside a LazyColumn, and a vertical lazy grid there needs a bounded
        // height. heightIn keeps it between 108dp and 324dp. For example, four images make two
        // rows of three columns, and the grid is capped at three rows' height.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(108.dp, 108.dp * 3),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each cell is made square by aspectRatio(1F) and uses the caller's shared
            // imageLoader. A tap passes both the tapped url and the whole list, so a viewer can
            // open at that image.
            items(images) { url ->
                AsyncImage(
                    model = url,
                    contentDescription = "",
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .aspectRatio(1F)
                        .clickable { onTapMedia?.invoke(url, images) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
        VSpacer()
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Text(
                text = model.createtime_text,
                modifier = Modifier.alignByBaseline(),
                color = Color(0x66000000),
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
            // The status line shows only when showStatus is set and the post is not in status 1.
            // Status 0 shows "under review", -1 shows "review failed", and any other value shows
            // an empty text.
            if (showStatus && model.status != 1) {
                Text(
                    text = when (model.status) {
                        0 -> {
                            "状态：审核中"
                        }
                        -1 -> {
                            "状态：审核失败"
                        }
                        else -> ""
                    },
                    modifier = Modifier.alignByBaseline(),
                    color = Color(0xFFEE655F),
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                )
            }
            // The view count appears only for status 1, so a post shows either its views or, when
            // enabled, its review status, never both.
            if (model.status == 1) {
                Text(
                    text = "${model.liulan_num}次浏览",
                    modifier = Modifier.alignByBaseline(),
                    color = Color(0x66000000),
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                )
            }
        }
        VSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Sharing is started directly with the context and the whole Dynamic; no callback is
            // involved.
            TouchableOpacity(onClick = { Share.shareDynamic(context, model) }) {
                HorizontalCompoundText(startIcon = R.mipmap.ic_forward) {}
            }
            RSpring()
            TouchableOpacity(onClick = { onRequestToggleLike?.invoke() }) {
                // The like icon set depends on the running app's package name. Within each set,
                // is_dianzan == 1 picks the filled "on" icon and any other value picks the off
                // icon.
                val likeIcon = if (context.getPackageName() == "app.chat.by0311") {
                    if (model.is_dianzan == 1) R.mipmap.v0311_ic_like_on else R.mipmap.v0311_ic_like_off
                } else {
                    if (model.is_dianzan == 1) R.mipmap.ic_like_on else R.mipmap.ic_like
                }
                HorizontalCompoundText(startIcon = likeIcon) {}
            }
            // For one specific package name the comment button and its 24dp gap are left out
            // entirely.
            if (context.getPackageName() != "com.liaoxin.rchz") {
                HSpacer(24.dp)
                TouchableOpacity(onClick = { onRequestCreateComment?.invoke() }) {
                    HorizontalCompoundText(startIcon = R.mipmap.ic_comment) {}
                }
            }
        }
    }
}

@Composable
fun CommonWordsDialog(
    modifier: Modifier = Modifier,
    model: List<CommonWord> = listOf(),
    onPicked: (word: CommonWord) -> Unit = {}
) {
    // input holds the phrase being typed. modifications counts successful adds and is passed to
    // useAsyncListLoader as its first argument.
    var input by remember { mutableStateOf("") }
    var modifications by remember { mutableIntStateOf(0) }
    val asyncList = useAsyncListLoader(modifications) { commonWords() }
    // opAdd sends the current input through addCommonWord on Coroutines.io. Only on success does
    // it clear the field and increment modifications. On failure it shows a toast with the error
    // message, or a generic fallback text when the message is null.
    val opAdd = {
        Coroutines.io {
            addCommonWord(input).onSuccess {
                input = ""
                modifications++
            }.onFailure { Toaster.show(it.message ?: "发生未知的错误") }
        }
    }
    Column(modifier
        .background(Color.White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "快捷回复", color = Color(0xE6000000), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        VSpacer(12.dp)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TheTextField(
                Modifier
                    .weight(1F)
                    .height(38.dp)
                    .background(Color(0xFFF7F8FA), RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp),
                value = input,
                placeholder = "请输入常用语",
                onValueChange = { input = it },
            )
            TheButton(
                Modifier
                    .size(60.dp, 34.dp)
                    .background(Color(if (input.length > 0) 0xFFFF5700 else 0xFFBFBFBF), RoundedCornerShape(50)),
                onClick = { opAdd() }
            ) {
                Text("")
            }
        }
        VSpacer()
        Divider(color = Color(0xFFE5E6EB))
        VSpacer()
        // weight(1F) makes the list take the height left in the Column, so the dialog needs a
        // bounded height from its modifier, as the preview's fillMaxHeight(0.8F) provides.
        LazyColumn(Modifier.weight(1F).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // While the loader has no result, the list shows the caller's model entries. Once a
            // result exists, it replaces them completely.
            val list = asyncList.data.value.result ?: model
            items(list) { word ->
                CommonWordItem(word, onPicked)
            }
        }
    }
}

/**
 * Horizontal, read-only version of the phrase list. It calls useAsyncListLoader without a key, has
 * no add path, and uses the same fallback to model while the result is null.
 */
@Composable
fun CommonWordsBar(
    modifier: Modifier = Modifier,
    model: List<CommonWord> = listOf(),
    onPicked: (word: CommonWord) -> Unit = {}
) {
    val asyncList = useAsyncListLoader { commonWords() }
    LazyRow(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val list = asyncList.data.value.result ?: model
        items(list) { word ->
            CommonWordItem(word, onPicked)
        }
    }
}

/**
 * Chip with a gender icon and the age text. Gender 1 picks the male icon; every other value,
 * including 0 and 2, picks the female one. A null age shows "0岁" (zero years). Its width is at
 * least 40dp and its height is fixed at 21dp.
 */
@Composable
fun AgeGenderChip(modifier: Modifier = Modifier, user: SocialUser, ageTextColor:Color = Color(0xFF515151)) {
    Row(
        modifier = modifier.widthIn(40.dp).height(21.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (user.gender == 1) {
            MipmapImage(R.mipmap.v0311_ic_gender_male)
        } else {
            MipmapImage(R.mipmap.v0311_ic_gender_female)
        }
        HSpacer(4.dp)
        Text(text = user.age ?: "0岁", color = ageTextColor, fontSize = 12.sp, lineHeight = 12.sp,)
    }
}

/**
 * Outlined variant. A single gender == 1 test selects both the icon and the colour, and that
 * colour is used for the border and the age text, so they always match.
 */
@Composable
fun V3AgeGenderChip(modifier: Modifier = Modifier, user: SocialUser) {
    val icon = if (user.gender == 1) R.mipmap.v3_ic_male else R.mipmap.v3_ic_female
    val genderBorderColor = if (user.gender == 1) Color(0xFF205EFF) else Color(0xFFE075A3)
    HorizontalCompoundText(
        modifier
            .border(width = 1.dp, color = genderBorderColor, shape = RoundedCornerShape(50))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        startIcon = icon,
    ) {
        Text(text = user.age ?: "0岁", modifier = Modifier.alignByBaseline(), color = genderBorderColor, fontSize = 10.sp, lineHeight = 10.sp)
    }
}

/** The user card under its V2 name: [V3SocialUserCard], its greet button calling [onFlirtClicked]. */
@Composable
fun V2SocialUserCard(
    modifier: Modifier = Modifier,
    model: SocialUser,
    showVipFlag: Boolean = true,
    showLevelFlag: Boolean = true,
    onFlirtClicked: () -> Unit = {},
) = V3SocialUserCard(modifier, model, showVipFlag, showLevelFlag, onFlirtClicked)

/**
 * Preview of the V2 card with a user of gender 2 who has is_shiming 1.
 */
@Preview
@Composable
fun PreviewSocialUserCardV2() {
    V2SocialUserCard(
        modifier = Modifier.fillMaxWidth(),
        model = SocialUser(id = 0, gender = 2, is_shiming = 1),
    )
}

/**
 * Preview puts DynamicCard inside a LazyColumn, as in a feed, with a default Dynamic and a fresh
 * ImageLoader built from the preview context.
 */
@Preview
@Composable
fun PreviewDynamicCard() {
    val context = LocalContext.current
    LazyColumn(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        items(1) {
            DynamicCard(model = Dynamic(), imageLoader = ImageLoader(context))
        }
    }
}

/**
 * Preview gives seven identical phrases, which appear while the loader's result is null, and an 80
 * percent height to bound the dialog's weighted list.
 */
@Preview
@Composable
fun PreviewCommonWordDialog() {
    CommonWordsDialog(Modifier.fillMaxWidth().fillMaxHeight(0.8F), listOf(
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
        CommonWord(0, "你好？"),
    ))
}

/**
 * RowScope content that draws an orange 14sp greeting text; cardsLambda2 passes it as the content
 * of a compound text.
 */
internal val cardsLambda1: @Composable RowScope.() -> Unit = { Text(text = "打招呼", color = Color(0xFFFF5700), fontSize = 14.sp, lineHeight = 14.sp) }

/**
 * Pairs the greeting icon with cardsLambda1's text in one HorizontalCompoundText.
 */
internal val cardsLambda2: @Composable () -> Unit = { HorizontalCompoundText(startIcon = R.mipmap.ic_dashan3, content = cardsLambda1) }

/**
 * White 14sp "添加" (add) text content.
 */
internal val cardsLambda3: @Composable () -> Unit = { Text(text = "添加", color = Color.White, fontSize = 14.sp) }
