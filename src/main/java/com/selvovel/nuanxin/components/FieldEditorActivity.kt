/*
 * Lets the user edit one named text value on a screen started for a result, then returns the
 * edited text to the caller. The caller builds the launch intent with edit(), which puts the
 * title, name and starting value in as extras, and the activity reads them lazily. Body keeps its
 * own text field state and calls back with the new text on confirm. submit puts the name and text
 * in the result intent with RESULT_OK and finishes, and the caller checks the outcome with isOk.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.R
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.TheTextField

class FieldEditorActivity : BaseActivity(false) {
    val pageTitle by lazy { intent.getStringExtra("title") }
    /**
     * The name extra is required: the non-null assertion throws if the launching intent lacks it,
     * and edit() puts it in.
     */
    val name by lazy { intent.getStringExtra("name")!! }
    /**
     * A missing value extra becomes an empty string, so Body then starts with an empty field.
     */
    val value by lazy { intent.getStringExtra("value") ?: "" }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background image is drawn first, and super.Page gets a transparent colour so that
        // the image shows through the base page.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            Modifier,
            value = value,
            onSubmitValue = { submit(name, it) }
        )
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun TopBarTitle() {
        // Falls back to "Abc" when the intent carried no title extra.
        TheTopBarTitle(pageTitle ?: "Abc", Color.White)
    }

    private fun submit(name: String, value: String) {
        val intent = Intent()
        // The result carries back the name the screen was opened with, so a caller editing several
        // fields can tell which one changed.
        intent.putExtra("extra_name", name)
        intent.putExtra("extra_value", value)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun edit(
            context: Context,
            title: String,
            name: String,
            value: String
        ): Intent {
            return Intent(context, FieldEditorActivity::class.java)
                .putExtra("title", title)
                .putExtra("name", name)
                .putExtra("value", value)
        }

        // Matches the result code set by submit()
        fun isOk(resultCode: Int, intent: Intent?): Boolean {
            // Only the result code decides the outcome; the intent may be null and is not read
            // here.
            return resultCode == Activity.RESULT_OK
        }
    }
}

@Composable
fun Body(modifier: Modifier=Modifier, value: String, onSubmitValue: (String)->Unit){
    // The cursor starts at the end of the text, so for "Abc" the selection is 3..3. remember has
    // no key, so a later change of value does not reset the field.
    val state = remember { mutableStateOf(
        TextFieldValue(
            value, TextRange(value.length)
        )
    )}
    Column(modifier=modifier.fillMaxWidth().wrapContentHeight()
        .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
        ){
        TheTextField(
            Modifier.height(44.dp)
                .border(0.5.dp, Color.White.copy(alpha = 0.7f), shape = RoundedCornerShape(50))
                .padding(horizontal = 12.dp),
            value = state.value,
            // keep only text and selection of the edited value
            onValueChange = { state.value = TextFieldValue(it.text, it.selection) },
            textColor = Color.White,
            cursorColor = Color.White,
            contentAlignment = Alignment.CenterStart,
            singleLine = true
        )
        // Confirm is enabled only while the text differs from the starting value, so typing "Abc"
        // back into a field that began as "Abc" disables it again.
        Button001(modifier = Modifier.fillMaxWidth(), enable = (state.value.text != value),
            onClick = { onSubmitValue(state.value.text) }
            ){
            Text(AppStrings.Button.Confirm)
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun PreviewBody(){
    // The preview draws the same background as Page, so the white text and border stay visible.
    com.selvovel.nuanxin.Background(R.drawable.main_bg2)

    Body(value="Abc", onSubmitValue={})
}
