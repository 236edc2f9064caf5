package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingGrid
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.send
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState

/**
 * Greets several recommended users at once: pick them, write (or pick) the greeting, send it
 * through /api/im/imdazhaohu.
 */
class MakeGreetingsActivity : BaseActivity(lightStatusBar = true) {

    private val opGreet = AsyncOperation(
        this,
        request = { p: Pair<List<SocialUser>, String> -> send(p.first.map { it.id }, p.second) },
        onSuccess = { _, _ ->
            Toaster.show("打招呼成功")
            finish()
        },
    )

    @Composable
    override fun TopBar() {
        // SelectMaterialPage draws its own header.
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val width = resources.displayMetrics.widthPixels
        SelectMaterialPage(onBack = { finish() }, onSubmit = { opGreet.call(it) }, rowCount = { width / 4 })
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, MakeGreetingsActivity::class.java))
        }
    }
}

/**
 * The users to greet (recommended users, page by page, in cells of [rowCount] pixels) and the
 * greeting; [onSubmit] gets the picked users and the text, once both are there.
 */
@Composable
fun SelectMaterialPage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onSubmit: (Pair<List<SocialUser>, String>) -> Unit,
    rowCount: () -> Int,
) {
    val loader = useAsyncListLoader { page -> MakeGreetingsUserLoader(page) }
    val picked = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val content = remember { mutableStateOf("") }
    val gridState = rememberLazyGridState()
    val pagingState = rememberPagingState(1, gridState)
    val cell = with(LocalDensity.current) { rowCount().coerceAtLeast(1).toDp() }
    val users = loader.data.value.result.orEmpty()

    Column(modifier.fillMaxSize()) {
        StatusBarHolder()
        Row(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MipmapImage(R.mipmap.chevron_left, onClick = onBack)
            Text(
                "一键打招呼",
                Modifier.weight(1f),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1D2129),
            )
            TouchableOpacity(onClick = {
                picked.value = if (picked.value.size == users.size) emptySet() else users.map { it.value.id }.toSet()
            }) {
                Text("全选", fontSize = 14.sp, color = Color(0xFFFF5700))
            }
        }
        Box(Modifier.weight(1f)) {
            PagingGrid(pagingState, { state, page -> loader.loadMore(page, state) }) {
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(cell),
                    state = gridState,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(users, key = { it.value.id }) { item ->
                        val user = item.value
                        val checked = user.id in picked.value
                        TouchableOpacity(onClick = {
                            picked.value = if (checked) picked.value - user.id else picked.value + user.id
                        }) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Box(contentAlignment = Alignment.BottomEnd) {
                                    AsyncImage(
                                        model = user.avatar,
                                        contentDescription = "",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(1f)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(Color.LightGray, RoundedCornerShape(8.dp)),
                                        contentScale = ContentScale.Crop,
                                    )
                                    MyCheckBox(checked, modifier = Modifier.padding(4.dp))
                                }
                                Text(
                                    user.nickname ?: "",
                                    fontSize = 12.sp,
                                    color = Color(0xFF1D2129),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CommonWordsBar(Modifier.fillMaxWidth()) { content.value = it.content }
            TheTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7F8FA), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                value = content.value,
                placeholder = "写下你的招呼语",
                onValueChange = { content.value = it },
                maxLines = 3,
            )
            ThePrimaryTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                text = "打招呼(${picked.value.size})",
                onClick = {
                    when {
                        picked.value.isEmpty() -> Toaster.show("请选择要打招呼的用户")
                        content.value.isBlank() -> Toaster.show("请输入招呼语")
                        else -> onSubmit(users.map { it.value }.filter { it.id in picked.value } to content.value.trim())
                    }
                },
            )
            NavigationBarHolder()
        }
    }
}
