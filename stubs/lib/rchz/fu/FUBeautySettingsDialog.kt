// Stand-in for FUBeautySettingsDialog of lib.rchz.fu, the maker's own wrapper of the FaceUnity
// beauty SDK, which is not published anywhere. The beauty sheet: a slider for each FaceUnity
// beauty level and a row of filters, editing the data factory as the user moves them.
package lib.rchz.fu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

@Composable
fun FUBeautySettingsDialog(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit = {},
    dataFactory: PersistableFaceUnityDataFactory,
    onConfirm: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xE6000000), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onCancel) { Text("取消", color = Color.White, fontSize = 14.sp) }
            Text("美颜", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = onConfirm) { Text("确定", color = Color.White, fontSize = 14.sp) }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
        ) {
            PersistableFaceUnityDataFactory.beautyItems.forEach { (key, label, _) ->
                LevelRow(label, dataFactory.getLevel(key)) { dataFactory.setLevel(key, it) }
            }
            LevelRow("滤镜", dataFactory.filterLevel) { dataFactory.filterLevel = it }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PersistableFaceUnityDataFactory.filters.forEachIndexed { index, (_, label) ->
                val selected = index == dataFactory.filterIndex
                Text(
                    text = label,
                    color = if (selected) Color.Black else Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .background(
                            if (selected) Color.White else Color(0x33FFFFFF),
                            RoundedCornerShape(14.dp)
                        )
                        .clickable { dataFactory.filterIndex = index }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }
    }
}

@Composable
private fun LevelRow(label: String, value: Float, onChange: (Float) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = Color.White, fontSize = 13.sp, modifier = Modifier.width(48.dp))
        Slider(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = Color(0xFFFF5C8A)),
        )
        Text(
            "${(value * 100).roundToInt()}",
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.width(32.dp).padding(start = 8.dp),
        )
    }
}
