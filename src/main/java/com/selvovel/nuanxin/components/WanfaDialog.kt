/*
 * Shows the rules text in a dark card 85% of the screen wide. Loading runs once on the IO
 * dispatcher through WanfaDialogLoader, which receives the three states and fills them. The text
 * area shows a loading line, an error line or the loaded content, depending on which state is set.
 * The button only calls hideIt.
 */
package com.selvovel.nuanxin.components

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The blind box rules (/api/manghe/wanfa); [hideIt] closes the dialog. */
@Composable
fun WanfaDialog(hideIt: () -> Unit) {
    val content = remember { mutableStateOf("") }
    val error = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(true) }
    // Keyed on Unit, so the load runs once when the dialog enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { WanfaDialogLoader(content, error, loading).load() }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(0.85f)
            .background(Color(0xFF191B1D), RoundedCornerShape(16.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "玩法说明", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        VSpacer(16.dp)
        // loading is checked before error, so the error line shows only after loading has been
        // cleared. The content arrives as HTML and is turned into plain text in compact mode and
        // trimmed. The area stops growing at 320 dp and scrolls beyond that.
        Text(
            text = when {
                loading.value -> "加载中..."
                error.value -> "加载失败，请稍后再试"
                else -> Html.fromHtml(content.value, Html.FROM_HTML_MODE_COMPACT).toString().trim()
            },
            color = Color(0xCCFFFFFF),
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp)
                .verticalScroll(rememberScrollState())
        )
        VSpacer(20.dp)
        TouchableOpacity(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFFFF5700), RoundedCornerShape(22.dp)),
            contentAlignment = Alignment.Center,
            onClick = hideIt
        ) {
            Text(text = "我知道了", color = Color.White, fontSize = 14.sp)
        }
    }
}
