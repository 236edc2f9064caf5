package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser

@Composable
fun SearchActivityBody(modifier: Modifier = Modifier, model: List<SocialUser>) {
  // The context is read during composition because the onPress lambda runs later, outside
  // composition, where LocalContext cannot be read.
  val context = LocalContext.current;
  LazyColumn(
      modifier = modifier,
      verticalArrangement = Arrangement.spacedBy(16.dp),
      contentPadding = PaddingValues(16.dp),
  ) {
    items(model) { user ->
      TouchableOpacity(
          onPress = {
            UserMainPageActivity.forward(context, user.id)
          },
      ) {
        // The add-friend button stays hidden here because showAddFriendButton keeps its false
        // default, so the empty onAddToFriend callback is never reached.
        RenderSearchResult(
            modifier = Modifier.fillMaxWidth(),
            model = user,
            onAddToFriend = {},
        )
      }
    }
  }
}

@Composable
fun RenderSearchResult(
    modifier: Modifier = Modifier,
    model: SocialUser,
    showAddFriendButton: Boolean = false,
    onAddToFriend: () -> Unit,
) {
  Row(
      modifier = modifier,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // Only an is_zaixian value of exactly 1 marks the avatar as online; any other value shows it
    // as offline.
    SocialUserAvatar(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape),
        imageUrl = model.avatar,
        isOnline = model.is_zaixian == 1,
    )
    // weight(1f) gives this column all width left after the avatar and optional button, so the
    // button stays at the row's end.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(
                start = 16.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
      Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // The weight, single line and ellipsis cut long names short instead of letting them push
        // the layout wider.
        V3PrettyName(
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            model = model,
            lineHeight = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
      }
      // A null city falls back to a fixed city name rather than showing an empty line.
      Text(
          text = model.suozaidi_city ?: "杭州",
          fontSize = 12.sp,
          color = Color.White.copy(alpha = .6f),
      )
    }
    if (showAddFriendButton) {
      TouchableOpacity(
          modifier = Modifier
              .background(Color(0xFF95413B), RoundedCornerShape(16.dp))
              .padding(
                  horizontal = 12.dp,
                  vertical = 4.dp,
              ),
          onPress = onAddToFriend,
          content = {
            Text("加好友", color = Color.White)
          },
      )
    }
  }
}
