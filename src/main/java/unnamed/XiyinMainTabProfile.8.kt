package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.base.Coroutines

// Dialog showing the customer-service QR code, with loading, error and close states.
@Composable
fun KefuImageDialog(onClose: () -> Unit) {
    val imageUrl = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf(false) }

    // Keyed on Unit, so the load starts once when the dialog enters composition. Recompositions
    // never refetch, and reopening the dialog starts again with loading true.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        Coroutines.io {
            loadKefuImage(imageUrl, error, loading)
        }
    }

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "扫码联系客服",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        // The fixed 300dp size keeps the dialog from resizing as the spinner, error text and image
        // swap.
        Box(
            modifier = Modifier.size(300.dp),
            contentAlignment = Alignment.Center
        ) {
            // Branch order sets priority: the spinner wins while loading is true, even if error is
            // set, and error hides any URL. With no loading, no error and a null URL, the box
            // stays empty.
            when {
                loading.value -> CircularProgressIndicator()
                error.value -> Text(text = "加载失败", color = Color.Gray, fontSize = 14.sp)
                imageUrl.value != null -> AsyncImage(
                    model = imageUrl.value,
                    contentDescription = "客服二维码",
                    modifier = Modifier.size(300.dp)
                )
            }
        }
        Spacer(Modifier.height(20.dp))
        // clickable comes before padding, so the whole padded pill takes taps. clip precedes
        // background so the fill is rounded.
        Text(
            text = "关闭",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF5F5F5))
                .clickable { onClose() }
                .padding(horizontal = 24.dp, vertical = 10.dp),
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
    }
}
