package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.AdventureInfo
import com.selvovel.nuanxin.api.AdventureLauncher

@Composable
fun Body(launcher: AdventureLauncher, info: AdventureInfo, onRefuse: () -> Unit, onJoin: () -> Unit){
    // Arrangement.Bottom pushes the inner column to the bottom of the screen when it is shorter
    // than the screen. Sides get a 16dp margin and the top and bottom get none.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ){
        // The outer column aligns to start, so this column centres the avatar, texts and buttons
        // horizontally.
        Column(modifier = Modifier
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Avatar(
                url = launcher.avatar,
                size = 70.dp
            )
            Text(text = "${launcher.name}发起的冒险", color = Color.White, fontSize = 13.sp, modifier = Modifier.padding(top = 36.dp))
            // The content is wrapped in full-width quotation marks and gets 48dp of padding on
            // every side.
            Text("“${info.content}”", color = Color.White, fontSize = 26.sp, modifier = Modifier.padding(48.dp))
            Row(modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top){
                Text(buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.White, fontSize = 15.sp)){
                        append("（金钻 X${info.score}完成任务后礼物自动到账）")
                    }
                },)
            }
            VSpacer()
            // onJoin and onRefuse are only passed on to these two touch targets. Body never calls
            // them itself.
            Button001(onClick = onJoin, content = `ComposableSingletons$ViewAdventureActivityKt`.`lambda-1`)
            VSpacer()
            TouchableOpacity(onClick = onRefuse, content = `ComposableSingletons$ViewAdventureActivityKt`.`lambda-2`)
            // NavigationBarHolder comes last, after a 32dp gap, so it sits at the bottom of the
            // stack.
            VSpacer(height = 32.dp)
            NavigationBarHolder()
        }
    }
}
@Preview
@Composable
private fun PreviewBody(){
    // The background is drawn first so the white text is laid over it in the preview.
    Background(R.drawable.main_bg5)
    Body(
        AdventureLauncher(1, "Abc",""),
        AdventureInfo(1,1,100,2,"大冒险啊大冒险"),
        {},
        {}
    )
}
