/*
 * Shows the nickname from the given login info as bold white 20sp text inside a row.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.LoginInfo

/**
 * Row content: call it with the row's scope.
 */
class ProfileNicknameText(
    private val loginInfo: LoginInfo,
) {

    @Composable
    operator fun invoke(rowScope: RowScope){
        // A null nickname shows as empty text, so the row still holds a Text.
        Text(text = loginInfo.nickname ?: "", color= Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}
