package com.selvovel.nuanxin.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheTextField

@Composable
fun Body(modifier: Modifier=Modifier, value: String, onSubmitValue: (String)->Unit){
    // Not keyed on value, so the field keeps its own edits if value later changes. The cursor
    // starts after the last character, e.g. "Abc" gives TextRange(3).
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
        // Confirm stays disabled until the text differs from the incoming value, so unchanged text
        // is never submitted.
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
    // Drawn first so the white text and border show against it.
    com.selvovel.nuanxin.Background(R.drawable.main_bg2)

    Body(value="Abc", onSubmitValue={})
}
