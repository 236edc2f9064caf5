/*
 * Lets the user choose how many gifts to attach to an adventure template, then submits the launch
 * request. forward packs the template and recipient id into the Intent, and the activity reads
 * both back lazily and renders Body. Body keeps the chosen count in local state, starting at 5.
 * Tapping the count row opens a bottom sheet holding CounterPicker, whose wheel edits a draft
 * count that is copied back only on confirm. The submit button hands the count to opSubmit, which
 * calls launchAdventure and closes the activity on success.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.AdventureTemplate
import com.selvovel.nuanxin.api.launchAdventure
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.VSpacer

class AdventureLauncherActivity : BaseActivity() {
    companion object {
        /**
         * The template is read back with getParcelableExtra under the same key, so it only
         * survives the trip if it is stored as a Parcelable.
         */
        fun forward(context: Context, adventure: AdventureTemplate, toUserId: Int) {
            context.startActivity(Intent(context, AdventureLauncherActivity::class.java).apply {
                putExtra("extra_adventure", adventure)
                putExtra("to_user_id", toUserId)
            })
        }
    }

    /**
     * Defaults to 0 when the extra is missing; lazy so the Intent is read only after the activity
     * exists.
     */
    private val toUserId: Int by lazy {
        intent!!.getIntExtra("to_user_id", 0)
    }

    // Null when the extra is missing or is not an AdventureTemplate
    private val adventure: AdventureTemplate? by lazy {
        intent!!.getParcelableExtra<Parcelable>("extra_adventure") as? AdventureTemplate
    }

    /**
     * The request parameter is the gift count from Body. It is sent together with the template's
     * id and gift_id and the recipient id. Because adventure is read with !!, a missing template
     * throws here. onSuccess ignores both the count and the result and just finishes the activity.
     */
    private val opSubmit by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            request = {
                launchAdventure(
                    adventure!!.id,
                    adventure!!.gift_id,
                    it,
                    toUserId
                )
            },
            onSuccess = { _, _ ->
                finish()
            },
        )
    }

    /**
     * Requires the template extra to be present; each submit forwards the picked count to
     * opSubmit.
     */
    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            Modifier.fillMaxSize(),
            adventure!!,
        ) {
            opSubmit.call(it)
        }
    }
}

/**
 * Owns two pieces of UI state, the chosen count and the picker sheet's visibility; the caller only
 * receives the final count through onSubmit.
 */
@Composable
fun Body(
    modifier: Modifier = Modifier,
    template: AdventureTemplate,
    onSubmit: (Int) -> Unit,
) {
    // Recomputed only when template changes. Type 1 (Voice) selects the voice label and 2 (Image)
    // the image label; any other value, including 3 (Video), gets the generic label.
    val adventureName = remember(template) {
        when(template.type) {
            AdventureType.Voice.intVal -> "语音冒险"
            AdventureType.Image.intVal -> "照片冒险"
            else -> "冒险"
        }
    }
    // 5 matches the first entry the picker offers. The value survives recomposition but resets
    // whenever Body leaves the composition.
    val counter = remember { mutableIntStateOf(5) }
    // Shared with TheBottomSheet as its visibleState, so the sheet and this screen read and write
    // the same flag.
    val counterPickerVisibility = remember { mutableStateOf(false) }
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VSpacer(16.dp)
        Text(
            text = "选择${adventureName}礼物",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black,
        )
        VSpacer(24.dp)
        // Tapping anywhere on this row opens the count picker.
        HorizontalCompoundText(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable { counterPickerVisibility.value = true },
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
            startIcon = R.mipmap.ic_flower,
            endIcon = R.mipmap.ic_arrow_right,
        ) {
            Row(
                modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(text = adventureName, color = Color(0xFF1D2129), modifier = Modifier.weight(1f))
                Text(text = counter.intValue.toString(), color = Color.Black)
            }
        }
        VSpacer(96.dp)
        Text(
            text = "#${adventureName}#",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black,
        )
        VSpacer(12.dp)
        Text(
            text = template.content,
            fontSize = 16.sp,
            color = Color.LightGray,
        )
        CSpring()
        ThePrimaryTextButton(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(fontSize = 14.sp)) {
                    append("发起冒险游戏 ")
                }
                withStyle(style = SpanStyle(fontSize = 10.sp)) {
                    // The displayed cost is the count times 10, e.g. a count of 15 shows 150.
                    append("(总计消耗${counter.intValue * 10}钻石)")
                }
            }
        ) {
            // Submits the count, not the cost; the cost shown above is display only.
            onSubmit(counter.intValue)
        }
        VSpacer()
        NavigationBarHolder()
    }

    // The sheet is composed only while visible. Confirm hides it and stores the picked value,
    // while cancel only hides it and leaves the count unchanged.
    if (counterPickerVisibility.value) {
        TheBottomSheet(visibleState = counterPickerVisibility) {
            CounterPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(fraction = 0.4f),
                current = counter.intValue,
                onCancel = { counterPickerVisibility.value = false },
                onValueChanged = {
                    counterPickerVisibility.value = false
                    counter.intValue = it
                }
            )
        }
    }
}

@Preview
@Composable
private fun PreviewBody() {
    // Type 0 matches no AdventureType, so the preview shows the generic label.
    Body(modifier = Modifier.fillMaxSize(), template = AdventureTemplate(
        id = 0,
        title = "Title",
        content = "Abc content",
        type = 0,
        gift_id = 1,
    )) { }
}

/**
 * Holds a draft count keyed on current, so reopening with a different current resets the draft.
 * Only the confirm button reports the draft through onValueChanged.
 */
@Composable
private fun CounterPicker(modifier: Modifier = Modifier, current: Int, onCancel: () -> Unit = {}, onValueChanged: (Int) -> Unit = {}) {
    val counter = remember(current) { mutableIntStateOf(current) }
    // The only counts offered, stored as strings because the wheel displays text.
    val data = remember { listOf(5, 6, 7, 8, 9, 10, 15, 20, 30, 40, 50).map { it.toString()  } }
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onCancel) { Text("取消") }
            // Reports the draft, which is the last wheel selection, or current if the wheel was
            // never moved.
            TextButton(onClick = { onValueChanged(counter.intValue) }) { Text("确定") }
        }
        // The factory runs once when the view is created, and there is no update block, so later
        // changes to current do not reach the wheel.
        AndroidView(
            factory = {
                WheelView(it).apply {
                    setData(data)
                    setVisibleItemCount(5)
                    defaultValue = current
                    onWheelChangedListener = object: OnWheelChangedListener {
                        override fun onWheelScrolled(view: WheelView?, offset: Int) { }
                        override fun onWheelSelected(view: WheelView?, position: Int) {
                            // position indexes data and is converted back to Int, e.g. position 6
                            // gives 15.
                            counter.intValue = data[position].toInt()
                        }
                        override fun onWheelScrollStateChanged(view: WheelView?, state: Int) { }
                        override fun onWheelLoopFinished(view: WheelView?) { }
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
    }
}
