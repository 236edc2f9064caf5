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

/**
 * 查看冒险
 */
class ViewAdventureActivity:BaseActivity() {
    companion object{
        fun forward(context: Context, adventureInfo: AdventureInfo, launcher: AdventureLauncher){
            val intent = Intent(context, ViewAdventureActivity::class.java)
            intent.putExtra("extra_adventure_info", adventureInfo)
            intent.putExtra("extra_adventure_launcher", launcher)
            context.startActivity(intent)
        }
    }

    /**
     * The keys must match those written in forward; a missing or differently typed extra gives
     * null instead of throwing here.
     */
    private val launcher:AdventureLauncher? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_launcher") as? AdventureLauncher
    }
    internal val adventure:AdventureInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_info") as? AdventureInfo
    }

    /**
     * A missing adventure sends log_id 0 to refuseAdventure. The page closes only after the
     * refusal succeeds.
     */
    private val opRefuse by lazy { AsyncOperation<Unit, Boolean>(this,
        request = { refuseAdventure(adventure?.log_id?:0) },
        onSuccess = { _,_-> finish() }) }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg5)
        // Transparent so the drawable drawn just above stays visible behind the page.
        super.Page(backgroundColor = Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() {

    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The !! assertions throw if the activity was started without the extras set by forward.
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
