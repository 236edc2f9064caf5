/*
 * Lays out the blind box page as one scrolling column and keeps the chosen mode and gender filter
 * as local state. The draw buttons pass a count of 1 or 10 and the current gender to catchPerson
 * or catchInfo, depending on the mode, so the callers only see the final choice. The rules and the
 * note-creation dialog are handed to callbacks, and the records button opens the history page
 * directly.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo

/**
 * The order matters: mode stores the index, and index 0 draws people while index 1 draws notes.
 */
private val BLIND_BOX_MODES = listOf("人物盲盒", "信息盲盒")
/**
 * Each pair is the gender code sent with a draw and the label shown for it.
 */
private val BLIND_BOX_GENDERS = listOf(0 to "不限", 1 to "男生", 2 to "女生")

/**
 * The blind box page: draw people ([catchPerson]) or notes ([catchInfo]) once or ten times, with a
 * gender filter (0 any, 1 male, 2 female); put a note of my own in the box; the rules; my records.
 */
@Composable
internal fun Body(
    login: LoginInfo,
    catchPerson: (cishu: Int, gender: Int) -> Unit,
    catchInfo: (cishu: Int, gender: Int) -> Unit,
    showCreateBlindBoxDialog: () -> Unit,
    showWanfa: () -> Unit,
) {
    val context = LocalContext.current
    // These use remember rather than rememberSaveable, so mode and gender go back to 0 when the
    // activity is recreated.
    var mode by remember { mutableIntStateOf(0) }
    var gender by remember { mutableIntStateOf(0) }
    // The mode and gender are read when the button is tapped, so the current choice is used. For
    // example, mode 1 with gender 2 and the ten-draw button calls catchInfo(10, 2).
    val draw: (Int) -> Unit = { cishu ->
        if (mode == 0) catchPerson(cishu, gender) else catchInfo(cishu, gender)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TouchableOpacity(onClick = showWanfa) {
                Text(
                    text = "玩法说明",
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .background(Color(0x33FFFFFF), RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                )
            }
            TouchableOpacity(onClick = { BlindBoxHistoryActivity.forward(context) }) {
                HorizontalCompoundText(startIcon = R.mipmap.ic_blind_box_records) {
                    Text(text = "我的记录", color = Color.White, fontSize = 13.sp)
                }
            }
        }
        VSpacer(16.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            BLIND_BOX_MODES.forEachIndexed { index, title ->
                TouchableOpacity(onClick = { mode = index }) {
                    Text(
                        text = title,
                        color = if (mode == index) Color.White else Color(0x99FFFFFF),
                        fontSize = if (mode == index) 20.sp else 16.sp,
                        fontWeight = if (mode == index) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
        VSpacer(24.dp)
        MipmapImage(id = R.mipmap.ic_blind_box, modifier = Modifier.fillMaxWidth(0.7f))
        VSpacer(16.dp)
        Text(
            text = if (mode == 0) "抽一个有缘人，看看TA是谁" else "抽一张小纸条，读读陌生人的心事",
            color = Color(0xCCFFFFFF),
            fontSize = 14.sp
        )
        VSpacer(16.dp)
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(id = R.mipmap.ic_blind_box_gender, modifier = Modifier.size(20.dp))
            BLIND_BOX_GENDERS.forEach { (value, label) ->
                TouchableOpacity(onClick = { gender = value }) {
                    Text(
                        text = label,
                        color = if (gender == value) Color.White else Color(0x99FFFFFF),
                        fontSize = 13.sp,
                        modifier = Modifier
                            .background(
                                if (gender == value) Color(0xFFFF5700) else Color(0x33FFFFFF),
                                RoundedCornerShape(14.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                    )
                }
            }
        }
        VSpacer(24.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(id = R.mipmap.btn_choujiang_once, onClick = { draw(1) })
            MipmapImage(id = R.mipmap.btn_choujiang_10x, onClick = { draw(10) })
        }
        VSpacer(16.dp)
        // A missing score shows as 0.0, because the fallback is a Float.
        Text(text = "我的金钻：${login.score ?: 0f}", color = Color(0x99FFFFFF), fontSize = 12.sp)
        VSpacer(24.dp)
        TouchableOpacity(onClick = showCreateBlindBoxDialog) {
            HorizontalCompoundText(
                modifier = Modifier
                    .background(Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                startIcon = R.mipmap.ic_blind_box_open_small
            ) {
                Text(text = "放入我的小纸条", color = Color.White, fontSize = 14.sp)
            }
        }
        VSpacer(24.dp)
        // This keeps the last button clear of the navigation bar when the page draws behind it.
        NavigationBarHolder()
    }
}
