/*
 * Builds bottom-sheet pickers with Jetpack Compose: a single-choice list, a birthday date wheel, a
 * year-month wheel, a multi-select label grid, and two wrappers around BottomSheetDialog that host
 * them. The list and label pickers keep no selection state of their own. They draw the caller's
 * data and report taps by index, so the caller owns the selection and must recompose them with
 * updated models. The two wheel pickers embed an Android DateWheelLayout through AndroidView. They
 * either forward each wheel change at once or, when a confirm button is shown, hold it in
 * remembered state until that button is pressed.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.holix.android.bottomsheetdialog.compose.BottomSheetBehaviorProperties
import com.holix.android.bottomsheetdialog.compose.BottomSheetDialog
import com.holix.android.bottomsheetdialog.compose.BottomSheetDialogProperties
import java.time.YearMonth

/**
 * Draws a bold, centred action row such as the cancel entry. Its line height equals the 56dp row
 * height, so at a font scale of 1 the single line of text fills the row vertically.
 */
@Composable
fun PickerAction(modifier: Modifier = Modifier, text: String) {
    Text(
        modifier = modifier.height(56.dp),
        text = text,
        color = Color.Black,
        fontWeight = FontWeight.Bold,
        lineHeight = 56.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Draws one list entry from model.value.toString(). The entry is orange when picked and gray
 * otherwise; the row height and line height match the action row.
 */
@Composable
fun PickerChild(modifier: Modifier = Modifier, model: PickerItem, picked: Boolean = false) {
    Text(
        modifier = modifier.height(56.dp),
        text = model.value.toString(),
        color = if (picked) Color(0xFFFF5700) else Color.Gray,
        lineHeight = 56.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Lists the model entries, then a cancel action, then a NavigationBarHolder item, all as lazy
 * items in that order. The caller's modifier is chained after the rounded white background, so any
 * padding it adds falls inside the background.
 */
@Composable
fun SingleItemPicker(
    modifier: Modifier = Modifier,
    model: List<PickerItem> = emptyList(),
    current: Int = 0,
    onPick: (Int, PickerItem) -> Unit = { _, _ -> },
    onCancel: () -> Unit = {}
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.White, shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .then(modifier)
    ) {
        items(model.size) {
            val item = model[it]
            // Highlighting compares list positions only, so a current value outside 0 until
            // model.size, such as -1, leaves every entry unhighlighted.
            val picked = it == current
            // A tap reports both the position and the item, so the caller can update current
            // without looking the item up again.
            PickerChild(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPick(it, item) },
                model = item,
                picked = picked
            )
        }
        // The cancel action is a separate lazy item after the entries, so it scrolls with them
        // rather than staying pinned.
        item {
            PickerAction(
                Modifier
                    .fillMaxWidth()
                    .clickable { onCancel() }, "取消"
            )
        }
        item { NavigationBarHolder(Color.White) }
    }
}

/**
 * Shows a header row with optional cancel and confirm buttons above a date wheel limited to
 * 1970-01-01 through 2007-01-01. The default model of 2007/1/1 sits exactly on the upper bound.
 */
@Composable
fun BirthdayPicker(
    modifier: Modifier = Modifier,
    model: Triple<Int, Int, Int> = Triple(2007, 1, 1),
    cancelButton: Boolean = false,
    confirmButton: Boolean = false,
    onCancel: () -> Unit = {},
    onValueChanged: (Int, Int, Int) -> Unit = { _, _, _ -> }
) {
    // remember has no key, so result keeps the first model it saw. A later model passed by the
    // caller does not reset it.
    var result by remember { mutableStateOf(model) }
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // RSpring takes the place of a missing button on either side, so SpaceBetween keeps
            // the title between the two outer slots.
            if (cancelButton) {
                TextButton(onClick = onCancel) { RText("取消") }
            } else {
                RSpring()
            }
            Text(
                text = "选择生日",
                color = Color(0xE6000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // In confirm mode, the last value the wheel reported is sent only on this click. If
            // the wheel was never moved, the initial model is sent.
            if (confirmButton) {
                TextButton(onClick = {
                    onValueChanged(result.first, result.second, result.third)
                }) {
                    RText("完成")
                }
            } else {
                RSpring()
            }
        }
        // weight(1f) gives the wheel the Column height left after the 56dp header, so the caller's
        // modifier needs a bounded height.
        AndroidView(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            factory = {
                DateWheelLayout(it).apply {
                    setVisibleItemCount(5)
                    // The range and default are set only inside factory, which AndroidView runs
                    // once per view. Later changes to model or the flags do not reach an existing
                    // wheel.
                    setRange(
                        DateEntity.target(1970, 1, 1),
                        DateEntity.target(2007, 1, 1)
                    )
                    setDefaultValue(DateEntity.target(model.first, model.second, model.third))
                    // The listener choice is fixed when the view is created. With confirm on,
                    // changes only update result; with it off, each change calls onValueChanged
                    // directly.
                    if (confirmButton) {
                        setOnDateSelectedListener { year, month, day ->
                            result = Triple(year, month, day)
                        }
                    } else {
                        setOnDateSelectedListener { year, month, day ->
                            onValueChanged(year, month, day)
                        }
                    }
                }
            })
    }
}

/**
 * Works like BirthdayPicker but reports only year and month, always with day 1 passed to the
 * wheel.
 */
@Composable
fun YearMonthPicker(
    modifier: Modifier = Modifier,
    model: Pair<Int, Int> = Pair(2025, 1),
    cancelButton: Boolean = false,
    confirmButton: Boolean = false,
    onCancel: () -> Unit = {},
    onValueChanged: (Int, Int) -> Unit = { _, _ -> }
) {
    var result by remember { mutableStateOf(model) }
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (cancelButton) {
                TextButton(onClick = onCancel) { RText("取消") }
            } else {
                RSpring()
            }
            Text(
                text = "选择年月",
                color = Color(0xE6000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            if (confirmButton) {
                TextButton(onClick = {
                    onValueChanged(result.first, result.second)
                }) {
                    RText("完成")
                }
            } else {
                RSpring()
            }
        }
        AndroidView(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            factory = { context ->
                val date = YearMonth.now()
                DateWheelLayout(context).apply {
                    setVisibleItemCount(5)
                    // The range runs from January of last year to the current month, read from the
                    // clock when the view is created. For example, if created in March 2025, it
                    // spans 2024-01-01 to 2025-03-01.
                    setRange(
                        DateEntity.target(date.year - 1, 1, 1),
                        DateEntity.target(date.year, date.monthValue, 1)
                    )
                    // A default model outside this range, such as the 2025/1 default in a later
                    // year, is handed to the wheel unchanged.
                    setDefaultValue(DateEntity.target(model.first, model.second, 1))
                    setDateMode(1)
                    // The day argument from the wheel is ignored. Only year and month are kept or
                    // forwarded.
                    if (confirmButton) {
                        setOnDateSelectedListener { year, month, day -> result = year to month }
                    } else {
                        setOnDateSelectedListener { year, month, day -> onValueChanged(year, month) }
                    }
                }
            })
    }
}

/**
 * Has no selection state of its own. A tap reports the option's index and the negation of its
 * current selected flag, and the grid only shows the toggle once the caller passes back a model
 * with that option changed.
 */
@Composable
fun LabelPicker(
    modifier: Modifier = Modifier,
    model: List<LabelOption>,
    onItemSelected: (Int, Boolean) -> Unit = { _, _ -> },
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    Column(
        modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is pinned to the start and centred vertically on the close icon, which is
        // pinned to the end, so both share one row whatever the icon size.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (title, close) = createRefs()
            Text(
                text = "形象标签",
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(close)
                },
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            MipmapImage(
                id = R.mipmap.ic_dialog_close,
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(close) {
                        end.linkTo(parent.end)
                    },
                onClick = onCancel
            )
        }
        // A fixed four-column grid with weight(1f) fills the space between the header and the
        // confirm button. For example, eleven options form three rows, the last holding three.
        LazyVerticalGrid(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            columns = GridCells.Fixed(4),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            itemsIndexed(model) { index, option ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(Color(0xFFF1F1F1), RoundedCornerShape(2.dp))
                        .rippleClickable { onItemSelected(index, !option.selected) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "${option.value}",
                        color = if (option.selected) Color(0xFFF85600) else Color(0xFF444444),
                        fontSize = 12.sp
                    )
                }
            }
        }
        // The confirm button only calls onConfirm. Selections were already reported one by one
        // through onItemSelected.
        ThePrimaryTextButton(text = "确定", onClick = onConfirm)
        NavigationBarHolder(Color.White)
    }
}

@Composable
@Preview
private fun PreviewLabelPicker() {
    // The fixed 320dp height gives the weighted grid a bounded height in the preview.
    LabelPicker(
        modifier = Modifier
            .fillMaxWidth()
            .height(320.dp),
        model = listOf(
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("清纯可爱"),
            LabelOption("攻略王"),
            LabelOption("会游泳"),
            LabelOption("不抽烟"),
            LabelOption("男友力")
        )
    )
}

/**
 * Shows its content in a dialog that opens expanded and skips the collapsed state. Dismissing it
 * writes false into visibleState. The dialog does not read that state, so the caller must stop
 * composing this call when the state turns false.
 */
@Composable
fun TheBottomSheet(
    visibleState: MutableState<Boolean> = mutableStateOf(false),
    draggable: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable () -> Unit
) {
    BottomSheetDialog(
        onDismissRequest = {
            visibleState.value = false
        },
        properties = BottomSheetDialogProperties(
            dismissOnClickOutside = dismissOnClickOutside,
            enableEdgeToEdge = true,
            behaviorProperties = BottomSheetBehaviorProperties(
                state = BottomSheetBehaviorProperties.State.Expanded,
                isDraggable = draggable,
                skipCollapsed = true,
            )
        ),
        content = content
    )
}

/**
 * Matches the state-based overload but hands dismissal to onDismiss, and its drag defaults to off
 * where the other defaults to on. A call that supplies onDismiss chooses this overload.
 */
@Composable
fun TheBottomSheet(
    draggable: Boolean = false,
    dismissOnClickOutside: Boolean = true,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    BottomSheetDialog(
        onDismissRequest = onDismiss,
        properties = BottomSheetDialogProperties(
            dismissOnClickOutside = dismissOnClickOutside,
            enableEdgeToEdge = true,
            behaviorProperties = BottomSheetBehaviorProperties(
                state = BottomSheetBehaviorProperties.State.Expanded,
                isDraggable = draggable,
                skipCollapsed = true,
            )
        ),
        content = content
    )
}
