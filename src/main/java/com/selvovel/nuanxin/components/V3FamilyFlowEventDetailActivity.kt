package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.FamilyMember

class V3FamilyFlowEventDetailActivity : BaseActivity() {

    companion object {
        const val REQ_PICK_MEMBER = 10086

        fun forward(context: Context, id: Int) {
            context.startActivity(
                Intent(context, V3FamilyFlowEventDetailActivity::class.java).apply {
                    // Key must match the one read by familyId.
                    putExtra("family_id", id)
                }
            )
        }
    }

    private val familyId: Int by lazy {
        // Lazy because intent is only readable once the activity exists; an absent id yields 0.
        intent.getIntExtra("family_id", 0)
    }

    /**
     * Compose state, so PageContent recomposes when a member is picked.
     */
    private val pickedMember = mutableStateOf<FamilyMember?>(null)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_PICK_MEMBER) {
            // A missing extra, or one that is not a FamilyMember, sets the pick back to null and
            // clears any earlier choice.
            pickedMember.value = data?.getParcelableExtra<Parcelable>("extra_result") as? FamilyMember
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(
            text = "流水明细",
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xFFF6F6F6)),
            familyId = familyId,
            familyMember = pickedMember.value,
            onPickUser = {
                V3FamilyMemberPickerActivity.pick(this, familyId, REQ_PICK_MEMBER)
            }
        )
    }
}
