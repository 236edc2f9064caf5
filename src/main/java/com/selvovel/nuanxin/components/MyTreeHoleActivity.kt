/*
 * Activity that draws a full-screen tree-hole background under a transparent base page, lists
 * posts from a paged loader and lets the user delete them. Deleting goes through two states:
 * tapping delete stores the post in treeHolePendingDelete, which opens a confirm dialog.
 * Confirming starts the async delete, and its success stores the post in treeHolePendingRemove.
 * The next composition then drops that post from the loader's data.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.deleteDynamic
import com.selvovel.nuanxin.api.myTreeHoleList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader

class MyTreeHoleActivity : BaseActivity() {
    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("我的树洞", Color.White)

    @Composable
    override fun Page(backgroundColor: Color) {
        MipmapImage(
            R.drawable.bg_treehole,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The image is drawn first so it sits underneath, and the transparent colour keeps it
        // visible.
        super.Page(Color.Transparent)
    }

    private val treeHolePendingDelete = mutableStateOf<Dynamic?>(null)

    // Set once a delete succeeds; the list drops that entry on the next composition.
    val treeHolePendingRemove = mutableStateOf<Dynamic?>(null)

    /**
     * Built lazily on first use; ctx in onSuccess is the Dynamic passed to call.
     */
    private val opDeleteTreeHole by lazy {
        AsyncOperation(
            this,
            request = { d: Dynamic -> deleteDynamic(d.id) },
            onSuccess = { _, ctx ->
                treeHolePendingRemove.value = ctx
            })
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The lambda gets the loader's paging state and fetches the requested page number.
        val loader = v2UseAsyncListLoader(Unit, "TreeHole.My") {
            myTreeHoleList(it.page)
        }
        // Resetting to null after the removal makes it run once for each successful delete, not on
        // every recomposition.
        treeHolePendingRemove.value?.let { dynamic ->
            loader.data.value = loader.data.value.remove(dynamic)
            treeHolePendingRemove.value = null
        }
        V3DynamicList(
            Modifier.fillMaxSize(),
            loader,
            maskName = true,
            maskLocation = true,
            showPublisherAvatar = true,
            showPublisherLocation = true,
            isTreeHole = true,
            blurPublisherAvatar = true,
            showFlirtButton = false,
            showFocusButton = false,
            showDeleteButton = true,
            showGreetButton = false,
            onDelete = { treeHolePendingDelete.value = it },
        )
        treeHolePendingDelete.value?.let {
            // Confirming or cancelling both clear the pending post, so the dialog closes without
            // waiting for the request to finish.
            TheAlertDialog(onDismiss = { ok ->
                if (ok) {
                    opDeleteTreeHole.call(it)
                }
                treeHolePendingDelete.value = null
            }, onCancel = { treeHolePendingDelete.value = null })
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, MyTreeHoleActivity::class.java))
        }
    }
}
