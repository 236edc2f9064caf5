package unnamed

import androidx.annotation.MipmapRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Composable
private fun FunctionCard(
    modifier: Modifier = Modifier,
    @MipmapRes background: Int? = null,
    title: String,
    titleColor: Color = Color.White,
    subtitle: String,
    @MipmapRes icon: Int,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    Surface(
        modifier = modifier,
        onClick = onClick,
        shape = shape,
        color = Color(0xFF232428)
    ) {
        // Surface stacks its children, so the image is drawn first and the row on top of it. A
        // null background leaves only the dark fill.
        background?.let {
            MipmapImage(
                painter = background,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(81f / 40f),
                contentScale = ContentScale.FillBounds
            )
        }
        // Uses the same 81:40 ratio as the background, so the text row lies exactly over the
        // image. Without a background, this ratio alone sets the card's height. SpaceBetween keeps
        // the icon against the end edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(81f / 40f)
                .padding(vertical = 12.dp)
                .padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(text = title, color = titleColor, fontSize = 18.sp)
                HorizontalCompoundText(endIcon = R.mipmap.ic_arrow_right_white_16) {
                    // The subtitle also uses titleColor, so one color change retints both lines.
                    Text(text = subtitle, color = titleColor, fontSize = 14.sp)
                }
            }
            MipmapImage(painter = icon)
        }
    }
}
