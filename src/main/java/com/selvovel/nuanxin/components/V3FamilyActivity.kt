package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.applyJoinFamily
import com.selvovel.nuanxin.api.checkHasFamily
import com.selvovel.nuanxin.api.conversationToCustomerService

class V3FamilyActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, V3FamilyActivity::class.java))
        }
    }

    /**
     * Lazy, so the operation is built on first use, after the activity exists.
     */
    private val opCallCS by lazy {
        AsyncOperation<Unit, Conversation>(this,
            request = { conversationToCustomerService() },
            onSuccess = { it, _ ->
                ChatActivity.forward(this@V3FamilyActivity, it)
            })
    }

    private val opCheckHasFamily by lazy {
        AsyncOperation<Unit, Int?>(this,
            request = { checkHasFamily() },
            onSuccess = { it, _ ->
                myFamily.value = it ?: 0
            })
    }

    private val opApplyJoinFamily by lazy {
        AsyncOperation<Int, Boolean>(this,
            request = { applyJoinFamily(it) }, onSuccess = { _, _ ->
                Toaster.show("申请成功，请耐心等待审核")
            })
    }

    // null until checked, 0 when not in a family
    val myFamily: MutableState<Int?> = mutableStateOf(null)

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("家族公会")
    }

    @Composable
    override fun TopBarActions() {
        // The service button shows both before the check returns (null) and when not in a family
        // (0), and hides once a family id is set.
        if ((myFamily.value ?: 0) == 0) {
            TouchableOpacity(Modifier
                .padding(end = 16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFFCA8FF5),
                            Color(0xFFB550FC)
                        )
                    ), RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 4.dp),
                Alignment.Center,
                onClick = { opCallCS.call(Unit) }) {
                Text(text = "人工客服", color = Color.White, fontSize = 14.sp)
            }
        }
    }

    override @Composable
    fun Page(backgroundColor: Color) {
        Box(contentAlignment = Alignment.TopStart) {
            // Box draws children in order, so the header image is drawn over the page.
            super.Page(backgroundColor = Color(0xFFF6F6F6))
            AsyncImage(
                model = "android.resource://$packageName/mipmap/v2_bg_list_header1",
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(BuildConfig.BG_LIST_HEADER_1_ASPECT_RATIO),
                contentScale = ContentScale.FillWidth
            )
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Keyed on Unit, so the check runs once when this content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            opCheckHasFamily.call(Unit)
        }

        when (myFamily.value) {
            // Nothing is drawn until the family check has returned.
            null -> {
            }

            0 -> {
                NoFamilyBody(Modifier.fillMaxSize(), opApplyJoinFamily)
            }

            else -> {
                // The else branch excludes null and 0, so the non-null assertion holds here.
                FamilyBody(Modifier.fillMaxSize(), myFamily.value!!)
            }
        }
    }
}
