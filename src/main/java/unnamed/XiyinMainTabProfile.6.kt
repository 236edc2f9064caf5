package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.web.WebActivity

// The property panel: a background image with a tappable recharge column of
// coin texts and a touchable button on top.
@Composable
private fun V3Properties(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    balanceName: String? = null,
    profitName: String? = null
) {
    // The context is read during composition because the click lambda runs outside it and cannot
    // read LocalContext.
    val context = LocalContext.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The image alone gives the Box its height, as width over height is fixed at about 3.34;
        // at 360dp wide it is about 107.8dp tall, and the Row is centred on it.
        MipmapImage(
            R.drawable.bg001,
            Modifier.fillMaxWidth()
                .aspectRatio(3.3394496f),
        )
        // Full width with SpaceBetween puts the coin column at the left edge and the button at the
        // right, each 24dp in.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole column is the tap target for opening the recharge page.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.clickable {
                    WebActivity.start(
                        context,
                        "https://app.example/h5/#/pages/diamond/diamond",
                        "充值"
                    )
                }
            ) {
                HorizontalCompoundText(
                    endRes = R.mipmap.v2_ic_coin,
                    endIconPadding = PaddingValues(start = 4.dp)
                ) {
                }
                Text(
                    "收到礼物： 10000  充值金钻：4125",
                    color = Color(0xFFBABFCB), fontSize = 12.sp
                )
            }

            TouchableOpacity(
                onClick = {}
            ) {
                Text("v3Balance", color = Color(0xFFEFCA8B), fontSize = 12.sp)
            }
        }
    }
}
