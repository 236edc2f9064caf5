package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.V2PagingList
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

/**
 * A pull-to-refresh, paged list of users from [loader]; a tap on a row opens it through
 * [onUserClicked], its greet button reports the user to [onFlirtUser].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V2SocialUserList(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<SocialUser>,
    showVipFlag: Boolean = true,
    showLevelFlag: Boolean = true,
    onUserClicked: (SocialUser) -> Unit = {},
    onFlirtUser: (SocialUser) -> Unit = {},
) {
    val listState = rememberLazyListState()
    val pagingState = rememberPagingState(1, listState)
    V2PagingList(
        pagingState,
        loader.refreshing.value,
        { loader.load(pagingState = pagingState) },
        { state, page -> loader.loadMore(page, state) },
    ) { pullRefreshState ->
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items(loader.data.value.result ?: emptyList(), key = { it.id }) { user ->
                TouchableOpacity(onClick = UserClickAction(onUserClicked, user)) {
                    SocialUserCardItem(user, showVipFlag, showLevelFlag, onFlirtUser)()
                }
            }
        }
    }
}

/**
 * One user: avatar with the online dot, name with the real-name, level and VIP flags, age, city
 * and dating line, and a greet button calling [onFlirtClicked].
 */
@Composable
fun V2SocialUserCard(
    modifier: Modifier = Modifier,
    model: SocialUser,
    showVipFlag: Boolean = true,
    showLevelFlag: Boolean = true,
    onFlirtClicked: () -> Unit = {},
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        SocialUserAvatar(Modifier.size(72.dp), model.avatar, model.is_zaixian == 1)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                V3PrettyName(
                    modifier = Modifier.weight(1f, fill = false),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF343434),
                    user = model,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (model.is_shiming == 1) MipmapImage(R.mipmap.v2_flag_real)
                if (showLevelFlag) model.user_caifu_level_info?.shenfen_icon_image?.let { LevelFlag(it) }
                if (showVipFlag) VipFlag(model.level ?: 0)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                AgeGenderChip(user = model)
                model.suozaidi_city?.takeIf { it.isNotEmpty() }?.let {
                    Text(it, color = Color(0xFF515151), fontSize = 12.sp, maxLines = 1)
                }
            }
            model.jiaoyou_xuanyan?.takeIf { it.isNotEmpty() }?.let {
                Text(it, color = Color(0x99000000), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        MipmapImage(R.mipmap.v3_btn_greet, onClick = onFlirtClicked)
    }
}
