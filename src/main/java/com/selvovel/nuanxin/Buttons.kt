/*
 * Builds pill-shaped Compose buttons on top of TheButton, which dims a disabled button, hands the
 * click and its enabled state to TouchableOpacity, and shows a spinner instead of the content
 * while loading. The primary variants fill their background with a solid color, and the secondary
 * variant draws only a gray outline. The String overload of ThePrimaryTextButton delegates to the
 * AnnotatedString one, which in turn delegates to TheButton.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TheButton(
  modifier: Modifier = Modifier,
  loading: Boolean = false,
  enable: Boolean = true,
  onClick: () -> Unit = {},
  content: @Composable () -> Unit,
) {
  // A disabled button is drawn at 35% opacity. Loading alone does not dim it.
  val alphaModifier = modifier.alpha(if (enable) 1.0F else 0.35F)
  // Clicks are disabled while loading; the spinner replaces the content
  TouchableOpacity(alphaModifier, Alignment.Center, enable = enable && !loading, onClick = onClick) {
    if (loading) {
      // The spinner is sized to 60% of the height available to it and kept square, so it scales
      // with the button's height.
      CircularProgressIndicator(
        modifier = Modifier.fillMaxHeight(0.6F).aspectRatio(1.0F),
        color = Color.White,
        strokeWidth = 2.dp
      )
    } else {
      content()
    }
  }
}

@Composable
fun ThePrimaryTextButton(
  modifier: Modifier = Modifier,
  text: String,
  textColor: Color = Color.White,
  background: Color = Color(0xFFFF5700),
  enable: Boolean = true,
  loading: Boolean = false,
  onClick: () -> Unit = {},
) {
  // Wraps the plain text without any styling so that both overloads render through the same code.
  val annotatedString = buildAnnotatedString { append(text) }
  ThePrimaryTextButton(modifier, annotatedString, textColor, background, enable, loading, onClick)
}


@Composable
fun ThePrimaryTextButton(
  modifier: Modifier = Modifier,
  text: AnnotatedString,
  textColor: Color = Color.White,
  background: Color = Color(0xFFFF5700),
  enable: Boolean = true,
  loading: Boolean = false,
  onClick: () -> Unit = {},
) {
  // RoundedCornerShape(50) rounds each corner by 50% of the size, so a 44dp-high button gets 22dp
  // corners and fully round ends.
  TheButton(
    modifier
      .fillMaxWidth()
      .height(44.dp)
      .background(background, RoundedCornerShape(50)),
    loading = loading,
    enable = enable,
    onClick = onClick
  ) {
    Text(
      text = text,
      color = textColor,
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold,
      lineHeight = 14.sp
    )
  }
}

@Preview
@Composable
fun PreviewThePrimaryTextButton() {
  ThePrimaryTextButton(
    text = "Button"
  )
}

@Composable
fun ThePrimaryButton(
  modifier: Modifier = Modifier,
  background: Color = Color(0xFFFF5700),
  enable: Boolean = true,
  loading: Boolean = false,
  onClick: () -> Unit = {},
  content: @Composable () -> Unit = {
    CircularProgressIndicator(
      modifier = Modifier.fillMaxHeight(0.6F).aspectRatio(1.0F),
      color = Color.White,
      strokeWidth = 2.dp
    )
  }
) {
  TheButton(
    modifier
      .fillMaxWidth()
      .height(44.dp)
      .background(background, RoundedCornerShape(50)),
    loading = loading,
    enable = enable,
    onClick = onClick
  ) {
    content()
  }
}


@Composable
fun TheSecondaryTextButton(
  modifier: Modifier = Modifier,
  text: String,
  textColor: Color = Color.LightGray,
  shape: Shape = RoundedCornerShape(50),
  onClick: () -> Unit = {},
) {
  // Since enable and loading are not passed, this button always uses TheButton's defaults: it
  // stays enabled and never shows the spinner.
  TheButton(
    modifier
      .fillMaxWidth()
      .height(44.dp)
      .border(
        width = 1.dp,
        color = Color.Gray,
        shape = shape
      ),
    onClick = onClick
  ) {
    Text(
      text = text,
      color = textColor,
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold
    )
  }
}

@Preview
@Composable
fun PreviewTheSecondaryTextButton() {
  // Renders with all defaults, which gives a light-gray label inside a gray pill outline.
  TheSecondaryTextButton(
    text = "Button"
  )
}
