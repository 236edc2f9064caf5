/*
 * Turns plain text into annotated text in which each run starting with '#' or '@' is colored
 * orange. withStyle collects the spans recursively, and styledText wraps the result in a
 * TextFieldValue for an editable field.
 */
package com.selvovel.nuanxin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The cursor defaults to position 0, not to the end of the text.
 */
fun styledText(value: String, selection: TextRange = TextRange(0)): TextFieldValue {
    return TextFieldValue(withStyle(value).toAnnotatedString(), selection)
}

/**
 * @param anchors 使用“字符”的形式作为需要高亮起始
 */
fun withStyle(
    text: String,
    from: Int = 0,
    anchors: Array<Char> = arrayOf('#', '@'),
    anchorIndex: Int = 0,
    spans: MutableList<Pair<Int, Int>> = mutableListOf(),
    builder: AnnotatedString.Builder = AnnotatedString.Builder(),
): AnnotatedString.Builder {
    // Once every anchor has been scanned, the text is appended once and each collected span is
    // styled, with an exclusive end.
    if (anchorIndex == anchors.size) {
        builder.append(text)
        spans.forEach {
            builder.addStyle(
                SpanStyle(Color(0xFFFF5700)), it.first, it.second
            )
        }
        return builder
    } else {
        val charValue = anchors[anchorIndex]
        val indexOfCurrent = text.indexOf(charValue, from)
        if (indexOfCurrent < 0) {
            return withStyle(text, 0, anchors, anchorIndex + 1, spans, builder)
        }
        // A span runs up to the next space, so an anchor with no space after it ends the search
        // for that anchor character. In "hi @bob ok", '@' at 3 and the space at 7 give span (3,7).
        val indexOfEnd = text.indexOf(" ", indexOfCurrent)
        if (indexOfEnd < 0) {
            return withStyle(text, 0, anchors, anchorIndex + 1, spans, builder)
        } else {
            spans.add(Pair(indexOfCurrent, indexOfEnd))
            return withStyle(text, indexOfEnd, anchors, anchorIndex, spans, builder)
        }
    }
}
