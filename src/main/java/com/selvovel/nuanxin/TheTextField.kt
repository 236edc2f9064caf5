/*
 * Two overloads of a borderless text field, one for a plain String and one for a TextFieldValue.
 * Each wraps BasicTextField with the same styling and an optional one-time focus request. Each
 * also caps the length of an edit before the caller sees it. Both hand the inside of the field to
 * one private decoration. It places the optional leading button and the text area in a row, and
 * shows the placeholder while the field is empty. The caller owns the value: the field shows only
 * what comes back through onValueChange.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A borderless text input: the placeholder shows while the text is empty, input longer than
 * maxCharacters is cut, and leadingButton (if any) sits before the text in the same row.
 */
@Composable
fun TheTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    onValueChange: (String) -> Unit = {},
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxCharacters: Int = Int.MAX_VALUE,
    textColor: Color = Color(0xE6000000),
    placeholderColor: Color = Color(0x66000000),
    cursorColor: Color = Color(0xFFFF5700),
    fillColor: Color = Color.Transparent,
    fontSize: TextUnit = 14.sp,
    textAlign: TextAlign = TextAlign.Start,
    contentAlignment: Alignment = Alignment.CenterStart,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    autoFocus: Boolean = false,
    leadingButton: (@Composable () -> Unit)? = null,
) {
    // Remembered so the same requester stays attached to this field across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, the request runs once when the field enters composition, not on each
    // recomposition. It runs after composition, once the focusRequester modifier is attached.
    if (autoFocus) LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // The cap applies to every edit, pastes included. Example: with maxCharacters 5, pasting
    // "abcdefg" into an empty field reports "abcde". The field changes only once the caller stores
    // the reported text and passes it back as value.
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.take(maxCharacters)) },
        modifier = modifier.background(fillColor).focusRequester(focusRequester),
        textStyle = TextStyle(color = textColor, fontSize = fontSize, textAlign = textAlign),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            TheTextFieldDecoration(
                empty = value.isEmpty(),
                placeholder = placeholder,
                placeholderColor = placeholderColor,
                fontSize = fontSize,
                textAlign = textAlign,
                contentAlignment = contentAlignment,
                leadingButton = leadingButton,
                innerTextField = innerTextField,
            )
        },
    )
}

/** The same input for a TextFieldValue, for callers that keep the selection. */
@Composable
fun TheTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    placeholder: String = "",
    onValueChange: (TextFieldValue) -> Unit = {},
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxCharacters: Int = Int.MAX_VALUE,
    textColor: Color = Color(0xE6000000),
    placeholderColor: Color = Color(0x66000000),
    cursorColor: Color = Color(0xFFFF5700),
    fillColor: Color = Color.Transparent,
    fontSize: TextUnit = 14.sp,
    textAlign: TextAlign = TextAlign.Start,
    contentAlignment: Alignment = Alignment.CenterStart,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    autoFocus: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    if (autoFocus) LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Text within the cap is passed on unchanged with its selection and composition. Longer text
    // is cut to maxCharacters through copy, which carries the other fields over.
    BasicTextField(
        value = value,
        onValueChange = {
            onValueChange(if (it.text.length <= maxCharacters) it else it.copy(text = it.text.take(maxCharacters)))
        },
        modifier = modifier.background(fillColor).focusRequester(focusRequester),
        textStyle = TextStyle(color = textColor, fontSize = fontSize, textAlign = textAlign),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            TheTextFieldDecoration(
                empty = value.text.isEmpty(),
                placeholder = placeholder,
                placeholderColor = placeholderColor,
                fontSize = fontSize,
                textAlign = textAlign,
                contentAlignment = contentAlignment,
                leadingButton = null,
                innerTextField = innerTextField,
            )
        },
    )
}

/**
 * The inside shared by both fields, built around BasicTextField's innerTextField. The placeholder
 * is drawn before innerTextField in the same box, so the cursor and typed text sit over it, and
 * both follow contentAlignment.
 */
@Composable
private fun TheTextFieldDecoration(
    empty: Boolean,
    placeholder: String,
    placeholderColor: Color,
    fontSize: TextUnit,
    textAlign: TextAlign,
    contentAlignment: Alignment,
    leadingButton: (@Composable () -> Unit)?,
    innerTextField: @Composable () -> Unit,
) {
    // The row centres the leading button vertically against the text area.
    Row(verticalAlignment = Alignment.CenterVertically) {
        leadingButton?.invoke()
        // weight(1f) gives the text area all the width the leading button leaves.
        Box(Modifier.weight(1f), contentAlignment = contentAlignment) {
            // An empty placeholder draws nothing. A non-empty one is limited to a single line at
            // the field's font size and alignment, so a long hint is cut rather than wrapped.
            if (empty && placeholder.isNotEmpty()) {
                Text(
                    text = placeholder,
                    modifier = Modifier.fillMaxWidth(),
                    color = placeholderColor,
                    fontSize = fontSize,
                    textAlign = textAlign,
                    maxLines = 1,
                )
            }
            // Called in every state, so the editable text and cursor are always laid out, whether
            // or not the placeholder shows.
            innerTextField()
        }
    }
}
