package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity

/**
 * A one-line search box with a search icon; the keyboard's search key calls onSearch. The shape
 * and border come from modifier.
 */
@Composable
fun TheSearchInput(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    textColor: Color = Color.White,
    placeholderColor: Color = Color.White,
    autoFocus: Boolean = false,
    readOnly: Boolean = false,
    onSearch: () -> Unit = {},
) {
    val focusRequester = remember { FocusRequester() }
    if (autoFocus) LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Row(
        modifier = modifier
            .height(36.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MipmapImage(R.mipmap.v3_ic_search_white, Modifier.size(16.dp))
        HSpacer(8.dp)
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (value.isEmpty()) {
                Text(text = placeholder, color = placeholderColor.copy(alpha = 0.6f), fontSize = 14.sp, maxLines = 1)
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.focusRequester(focusRequester),
                readOnly = readOnly,
                singleLine = true,
                textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                cursorBrush = SolidColor(textColor),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            )
        }
    }
}

/** Looks like TheSearchInput but only opens the search page: a tap calls onClick. */
@Composable
fun TheSearchButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    TouchableOpacity(modifier = modifier.height(36.dp), contentAlignment = Alignment.CenterStart, onClick = onClick) {
        Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            MipmapImage(R.mipmap.v3_ic_search_white, Modifier.size(16.dp))
            HSpacer(8.dp)
            Text(text = "搜索昵称或ID", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
        }
    }
}
