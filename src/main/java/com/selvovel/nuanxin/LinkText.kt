package com.selvovel.nuanxin

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * One piece of a LinkText: str in color, and when url is set a link; a tap on it calls onClick with
 * the range, whose item is the url and whose tag is tag.
 */
data class LinkTextData(
    val str: String,
    val tag: String? = null,
    val url: String? = null,
    val onClick: ((AnnotatedString.Range<String>) -> Unit)? = null,
    val color: Color = Color.Unspecified,
)

/** The pieces of data joined into one text in textStyle, with their links tappable. */
@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    data: List<LinkTextData>,
    textStyle: TextStyle = TextStyle.Default,
) {
    val links = remember(data) { mutableListOf<Pair<AnnotatedString.Range<String>, LinkTextData>>() }
    val text = remember(data) {
        links.clear()
        buildAnnotatedString {
            data.forEach { item ->
                val start = length
                withStyle(SpanStyle(color = item.color)) { append(item.str) }
                if (item.url != null) {
                    val range = AnnotatedString.Range(item.url, start, length, item.tag ?: "")
                    addStringAnnotation(range.tag, range.item, range.start, range.end)
                    links.add(range to item)
                }
            }
        }
    }
    @Suppress("DEPRECATION")
    ClickableText(
        text = text,
        modifier = modifier,
        style = textStyle,
        onClick = { offset ->
            links.firstOrNull { offset >= it.first.start && offset < it.first.end }?.let { (range, item) ->
                item.onClick?.invoke(range)
            }
        },
    )
}
