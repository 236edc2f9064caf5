/*
 * Shows one adventure offer on a full-screen background, with the launcher's avatar and name, the
 * adventure text and its reward, plus join and refuse actions. The companion forward packs the
 * adventure and its launcher into intent extras, and the activity reads them back lazily. The Body
 * composable draws the screen and reports taps back to the activity. Join opens
 * InspectAdventureActivity, while refuse calls refuseAdventure in the background and closes the
 * screen once that call succeeds.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.AdventureInfo
import com.selvovel.nuanxin.api.AdventureLauncher
import com.selvovel.nuanxin.api.refuseAdventure
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer

/**
 * 查看冒险
 */
class ViewAdventureActivity:BaseActivity() {
    companion object{
        /**
         * Both values go in under the keys the lazy fields below read back, so this is the only
         * way shown to open the screen with the data it needs.
         */
        fun forward(context: Context, adventureInfo: AdventureInfo, launcher: AdventureLauncher){
            val intent = Intent(context, ViewAdventureActivity::class.java)
            intent.putExtra("extra_adventure_info", adventureInfo)
            intent.putExtra("extra_adventure_launcher", launcher)
            context.startActivity(intent)
        }
    }

    /**
     * Evaluates to null when the extra is missing or is not an AdventureLauncher, because of the
     * safe cast.
     */
    private val launcher:AdventureLauncher? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_launcher") as? AdventureLauncher
    }
    /**
     * Same rule as launcher: a missing extra or one of another type leaves this null.
     */
    internal val adventure:AdventureInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_info") as? AdventureInfo
    }

    /**
     * Sends the adventure's log_id, or 0 when no adventure was passed. On success the screen
     * closes whatever Boolean comes back; the result is not checked.
     */
    private val opRefuse by lazy { AsyncOperation<Unit, Boolean>(this,
        request = { refuseAdventure(adventure?.log_id?:0) },
        onSuccess = { _,_-> finish() }) }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background is drawn before the base page, and the page is made transparent so the
        // image shows through it.
        Background(R.drawable.main_bg5)
        super.Page(backgroundColor = Color.Transparent)
    }

    /**
     * Left empty, so no title is drawn in the top bar.
     */
    @Composable
    override fun TopBarTitle() {

    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Both `!!` assume the screen was started through forward; if either extra is missing,
        // this throws as soon as the content is composed.
        Body(
            launcher = launcher!!,
            info = adventure!!,
            onRefuse = { opRefuse.call(Unit) },
            onJoin = {
                InspectAdventureActivity.inspectAdventure(
                    this,
                    adventure!!,
                    launcher!!
                )
            },
        )
    }
}

@Composable
fun Body(launcher: AdventureLauncher, info: AdventureInfo, onRefuse: () -> Unit, onJoin: () -> Unit){
    // Bottom arrangement pushes the whole block to the bottom of the screen, above the
    // navigation-bar spacer.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ){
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
            Text("“${info.content}”", color = Color.White, fontSize = 26.sp, modifier = Modifier.padding(48.dp))
            Row(modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top){
                Text(buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.White, fontSize = 15.sp)){
                        // Shows the reward amount from info.score; for example, a score of 100
                        // reads "金钻 X100".
                        append("（金钻 X${info.score}完成任务后礼物自动到账）")
                    }
                },)
            }
            VSpacer()
            Button001(onClick = onJoin, content = `ComposableSingletons$ViewAdventureActivityKt`.`lambda-1`)
            VSpacer()
            // Refuse only raises onRefuse; the network call and closing the screen are handled by
            // the activity's opRefuse.
            TouchableOpacity(onClick = onRefuse, content = `ComposableSingletons$ViewAdventureActivityKt`.`lambda-2`)
            VSpacer(height = 32.dp)
            NavigationBarHolder()
        }
    }
}
@Preview
@Composable
private fun PreviewBody(){
    Background(R.drawable.main_bg5)
    // Preview data with an empty avatar URL and no-op callbacks, so no real navigation or request
    // is made.
    Body(
        AdventureLauncher(1, "Abc",""),
        AdventureInfo(1,1,100,2,"大冒险啊大冒险"),
        {},
        {}
    )
}
