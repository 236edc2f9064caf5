/*
 * Shows the signed-in user's dynamics through a paged loader keyed by the user id, and deletes one
 * in three steps. A tap on an item's delete button only stores that item. The stored item opens a
 * confirm dialog, and confirming runs the async delete. When the delete succeeds, the item is
 * taken out of the loaded data rather than reloaded. The loader is copied from composition into a
 * field so that this success callback, which runs outside composition, can reach the list state.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.deleteDynamic
import com.selvovel.nuanxin.api.userDynamics
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import com.selvovel.nuanxin.useMemo

/**
 * 我的动态: the signed-in user's own dynamics, newest first, each with a delete button (asked to
 * confirm). The top bar opens the editor for a new one.
 */
class MyDynamicsActivity : BaseActivity() {

    /**
     * Read once from the stored LoginInfo; with nothing stored it is 0, so the list key becomes
     * "my_dynamics_0" and page requests ask for user 0.
     */
    private val myId by lazy { useMemo(LoginInfo::class.java)?.id ?: 0 }
    /**
     * Stays null until PageContent first composes and is reassigned on each recomposition; a
     * delete that succeeds while it is null leaves the list alone.
     */
    private var loader: V2AsyncListLoader<Dynamic>? = null

    private val opDelete by lazy {
        // The success callback receives the same Dynamic that was passed to call, and writes the
        // result of data.value.remove back into the state so the list recomposes without a reload.
        AsyncOperation<Dynamic, Boolean>(this, request = { deleteDynamic(it.id) }, onSuccess = { _, dynamic ->
            loader?.let { it.data.value = it.data.value.remove(dynamic) }
            Toaster.show("删除成功")
        })
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn first and the base page gets a transparent colour so the image shows
        // through; the backgroundColor argument is not used.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("我的动态", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun TopBarActions() {
        MipmapImage(
            R.mipmap.ic_dynamic_create,
            Modifier.padding(end = 16.dp),
            onClick = { CreateDynamicActivity.forward(this) }
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Non-null means the confirm dialog is showing for that dynamic; remember keeps it across
        // recompositions only.
        val toBeDeleted = remember { mutableStateOf<Dynamic?>(null) }
        // The key carries myId so lists of different users are not shared; each page response is
        // mapped to its data before the loader gets it.
        val list = v2UseAsyncListLoader(key = "my_dynamics_$myId") { props ->
            userDynamics(myId, props.page).map { it.data }
        }
        loader = list
        // Flirt and focus buttons are hidden because these are the user's own dynamics; onDelete
        // only records the item and does not delete it.
        V3DynamicList(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            loader = list,
            showFlirtButton = false,
            showFocusButton = false,
            showDeleteButton = true,
            onDelete = { toBeDeleted.value = it },
        )
        // The pending item is cleared before the delete starts, so the dialog closes whatever the
        // request returns; onDismiss deletes only when its flag is true.
        toBeDeleted.value?.let { dynamic ->
            TheAlertDialog(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(8.dp)),
                text = "确定要删除这条动态吗？",
                onDismiss = {
                    toBeDeleted.value = null
                    if (it) opDelete.call(dynamic)
                },
                onCancel = { toBeDeleted.value = null },
            )
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, MyDynamicsActivity::class.java))
        }
    }
}
