/*
 * Shows incoming friend requests loaded from the server, grouped into three age buckets, with
 * accept and reject buttons on pending entries. The activity owns two lazily built AsyncOperations
 * that post a decision and, on success, increment refreshKey. PageContent passes that key into the
 * stateful Body, whose list loader is keyed on it, so each successful decision reloads the list.
 * Loaded items are filtered, mapped to FriendRequest, grouped by groupByTime and drawn by the
 * stateless Body as headed sections of ChatSettingTile rows. useUnreadFriendRequestCount calls the
 * same endpoint but keeps only the response total.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.composables.AsyncValue
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.http.Http
import java.util.concurrent.TimeUnit

class FriendRequestActivity : BaseActivity() {
    /**
     * Only the two operations' success callbacks write this; PageContent reads it, so each
     * increment recomposes the page and re-keys the list loader.
     */
    val refreshKey = mutableIntStateOf(0)
    /**
     * Built on first use with this activity as its owner; the Boolean result is ignored, and
     * success only triggers a refresh.
     */
    private val opAgree by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            request = { id -> agreeFriendRequest(id) },
            onSuccess = { _, _ -> refreshKey.value++ }
        )
    }
    /**
     * Same shape as opAgree but posts through refuseFriendRequest.
     */
    private val opRefuse by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            request = { id -> refuseFriendRequest(id) },
            onSuccess = { _, _ -> refreshKey.value++ }
        )
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, FriendRequestActivity::class.java))
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Draws the image background first, then hands the base page a transparent color instead
        // of the passed one.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("好友通知", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun TopBarActions() {
        TextButton(
            onClick = { AddNewFriendActivity.forward(this) },
            content = { Text("添加好友", fontSize = 13.sp) }
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Reading intValue here subscribes this composable to refreshKey, so the new key reaches
        // the loader below.
        Body(Modifier.fillMaxSize(), refreshKey.intValue,
            onAgree = { opAgree.call(it) },
            onRefuse = { opRefuse.call(it) })
    }
}

@Composable
fun useUnreadFriendRequestCount(): AsyncValue<Int> {
  // Returns the response's total field, not the size of its data list.
  return useAsyncValue {
    Http.v2PostForm<ShenqinglistData, _>("/api/friend/shenqinglist") {
      it.total
    }
  }
}

@Composable
private fun Body(
  modifier: Modifier = Modifier,
  refreshKey: Int = 0,
  onAgree: (id: Int) -> Unit,
  onRefuse: (id: Int) -> Unit,
) {
  // The loader re-runs whenever refreshKey changes. The filter drops entries whose user_info is
  // null or is a JSON value that is not an object, such as an array or a primitive.
  val list = useAsyncListLoader(refreshKey) {
    Http.v2PostForm<ShenqinglistData, _>("/api/friend/shenqinglist") {
      it.data
        .filter {
          val use = it.user_info
          use != null && use.isJsonObject
        }
    }
  }
  // Recomputed only when the loaded value changes; while result is null the model is an empty
  // list, so no rows or headers are drawn.
  val model = remember(list.data.value) {
    list.data.value.result?.let { groupByTime(it.map(ShenqinglistItem::toFriendRequest)) } ?: emptyList()
  }
  Body(modifier, model, onAgree, onRefuse)
}

/**
 * Both calls post to the same endpoint and differ only in the type field: 1 here, 2 in
 * refuseFriendRequest.
 */
fun agreeFriendRequest(id: Int) = Http.v2PostForm("/api/friend/tongyiorjujue", buildMap {
  put("id", id.toString())
  put("type", "1")
}, defaultValue = true)

fun refuseFriendRequest(id: Int) = Http.v2PostForm("/api/friend/tongyiorjujue", buildMap {
  put("id", id.toString())
  put("type", "2")
}, defaultValue = true)

@Composable
private fun Body(
  modifier: Modifier = Modifier,
  model: List<GroupedFriendRequest>,
  onAgree: (id: Int) -> Unit = {},
  onRefuse: (id: Int) -> Unit = {},
) {
  Column(modifier = modifier) {
    // weight(1f) gives the list all height left above NavigationBarHolder; only start padding is
    // applied, so rows run to the right edge.
    LazyColumn(modifier = Modifier
      .fillMaxWidth()
      .weight(1f), contentPadding = PaddingValues(start = 16.dp)) {
      // Each group adds one header item and then its rows, keeping the order groupByTime returns.
      model.forEach { request ->
        item {
          Text(text = request.group, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
        // A divider follows every row, including the last row of each group.
        items(request.data) { item ->
          ChatSettingTile(Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp), model = item, onAgree = onAgree, onRefuse = onRefuse)
          Divider(modifier = Modifier.fillMaxWidth(), color = Color.White.copy(alpha = 0.5f),
            thickness = 0.25.dp)
        }
        item {

        }
      }
    }
    // Placed after the list in the column, so it sits at the bottom of the page below the
    // scrolling content.
    NavigationBarHolder(Color.Transparent)
  }
}

@Composable
fun ChatSettingTile(
  modifier: Modifier = Modifier,
  model: FriendRequest,
  onTap: (() -> Unit)? = null,
  onAgree: (id: Int) -> Unit = {},
  onRefuse: (id: Int) -> Unit = {},
) {
  // The row is clickable even when onTap is null; a tap then does nothing. Body never passes
  // onTap.
  Row(
    modifier = modifier.clickable { onTap?.invoke() },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    V3SocialUserAvatar(Modifier.size(44.dp), model.avatar, false, false)
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
      Text(text = model.name, color = Color.White, fontSize = 14.sp)
      Text(
        text = model.note,
        modifier = Modifier.padding(end = 16.dp),
        color = Color.White.copy(alpha = 0.5f),
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
    Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
      // 10: awaiting a decision, 20: added, anything else: refused
      when (model.status) {
        // Both buttons send the same model.id; the caller decides which server decision it
        // becomes.
        10 -> {
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TouchableOpacity(
              modifier = Modifier
                .wrapContentSize()
                .background(Color(0x1AFFFFFF), CircleShape)
                .padding(horizontal = 16.dp, vertical = 4.dp),
              onClick = { onRefuse(model.id) },
            ) {
              Text(text = "拒绝", color = Color.White, fontSize = 13.sp)
            }
            TouchableOpacity(
              modifier = Modifier
                .wrapContentSize()
                .background(Color(0xFF95413B), CircleShape)
                .padding(horizontal = 16.dp, vertical = 4.dp),
              onClick = { onAgree(model.id) },
            ) {
              Text(text = "同意", color = Color.White, fontSize = 13.sp)
            }
          }
        }
        20 -> Text(text = "\u5df2\u6dfb\u52a0", color = Color.White.copy(alpha = 0.4f), fontSize = 13.sp)
        else -> Text(text = "\u5df2\u62d2\u7edd", color = Color.White.copy(alpha = 0.4f), fontSize = 13.sp)
      }
    }
  }
}

private fun groupByTime(list: List<FriendRequest>): List<GroupedFriendRequest> {
  // Current time in epoch seconds, the same unit as createTime.
  val seconds = System.currentTimeMillis() / 1000
  val threeDays = seconds - TimeUnit.DAYS.toSeconds(3)
  val week = seconds - TimeUnit.DAYS.toSeconds(7)
  val today = mutableListOf<FriendRequest>()
  val weekAgo = mutableListOf<FriendRequest>()
  val before = mutableListOf<FriendRequest>()
  // Boundaries are inclusive and checked newest first: an item exactly 3 days old goes to today,
  // one 5 days old fails the first test and goes to weekAgo, and one 10 days old goes to before.
  list.forEach {
    if (it.createTime >= threeDays) {
      today.add(it)
    } else if (it.createTime >= week) {
      weekAgo.add(it)
    } else {
      before.add(it)
    }
  }
  // Empty buckets become null and listOfNotNull drops them, so headers appear only for non-empty
  // buckets, always in the order today, weekAgo, before.
  return listOfNotNull(
    GroupedFriendRequest(
      "最新通知",
      today
    ).let { if (it.data.isEmpty()) null else it },
    GroupedFriendRequest(
      "3天前",
      weekAgo
    ).let { if (it.data.isEmpty()) null else it },
    GroupedFriendRequest(
      "1周前",
      before
    ).let { if (it.data.isEmpty()) null else it },
  )
}

@Preview(showBackground = true)
@Composable
private fun PreviewBody() {
  Background(id = R.drawable.main_bg2)
  // Builds groups directly with ages of 0, 5 and 10 days that match the three buckets; groupByTime
  // is not called here.
  val data = listOf(
    GroupedFriendRequest("最新通知", (1..3).map {
      FriendRequest(it, it, "", "name $it", "申请添加你为好友", 1, System.currentTimeMillis() / 1000)
    }),
    GroupedFriendRequest("3天前", (1..3).map {
      FriendRequest(it, it, "", "name $it", "申请添加你为好友", 1, System.currentTimeMillis() / 1000 - 5 * 24 * 3600)
    }),
    GroupedFriendRequest("1周前", (1..3).map {
      FriendRequest(it, it, "", "name $it", "申请添加你为好友", 1, System.currentTimeMillis() / 1000 - 10 * 24 * 3600)
    })
  )
  Body(
    modifier = Modifier.fillMaxSize(),
    model = data
  )
}
