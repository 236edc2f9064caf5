package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.FamilyMember

class V3FamilyMemberPickerActivity :BaseActivity() {
    /**
     * Lazy so the intent is read after attachment; without a "family_id" extra it is 0.
     */
    private val familyId by lazy {
        intent.getIntExtra("family_id", 0)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("用户选择")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // A pick returns the member under "extra_result" with RESULT_OK and closes this page.
        Body(
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF6F6F6)),
            familyId
        ) { it: FamilyMember ->
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_result", it))
            finish()
        }
    }

    companion object {

        /**
         * The caller gets the result in onActivityResult with requestCode.
         */
        fun pick(context: Activity, familyId: Int, requestCode: Int) {
            val intent = Intent(context, V3FamilyMemberPickerActivity::class.java)
            intent.putExtra("family_id", familyId)
            context.startActivityForResult(intent, requestCode)
        }

    }
}
