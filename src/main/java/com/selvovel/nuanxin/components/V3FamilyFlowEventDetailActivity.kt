/*
 * Shows one family's flow records for a chosen month: a summary box with record count and total, a
 * header row of three filter buttons, and a paged list. The activity reads the family id from its
 * intent and keeps the member returned by a picker activity in Compose state, which PageContent
 * hands to Body. Body builds loader params from the chosen month, family and member; changing any
 * of these rebuilds the params, and both the summary fetch and the list loader read those params
 * at call time. Month and type are picked in bottom sheets whose visibility flags live in Body.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.FamilyMember
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.YearMonthPicker
import com.selvovel.nuanxin.api.FamilyFlowEvent
import com.selvovel.nuanxin.api.FamilyFlowEventsResp
import com.selvovel.nuanxin.api.familyFlowEventSummary
import com.selvovel.nuanxin.api.familyFlowEvents
import com.selvovel.nuanxin.composables.V2LoaderProps
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import java.time.YearMonth
import java.util.Locale

class V3FamilyFlowEventDetailActivity : BaseActivity() {

    companion object {
        /**
         * Request code sent when launching the member picker; onActivityResult takes a result only
         * when it carries this code.
         */
        const val REQ_PICK_MEMBER = 10086

        /**
         * Starts the screen for one family; the id travels as the family_id extra that familyId
         * reads back.
         */
        fun forward(context: Context, id: Int) {
            context.startActivity(
                Intent(context, V3FamilyFlowEventDetailActivity::class.java).apply {
                    putExtra("family_id", id)
                }
            )
        }
    }

    private val familyId: Int by lazy {
        // Falls back to 0 when the intent has no family_id extra, for example when the screen is
        // started without forward.
        intent.getIntExtra("family_id", 0)
    }

    /**
     * Held in Compose state so that setting it from onActivityResult recomposes PageContent and
     * rebuilds Body's params with the new member's user id.
     */
    private val pickedMember = mutableStateOf<FamilyMember?>(null)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_PICK_MEMBER) {
            // An OK result with no data, or with an extra that is not a FamilyMember, sets null,
            // which clears the member filter.
            pickedMember.value = data?.getParcelableExtra<Parcelable>("extra_result") as? FamilyMember
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(
            text = "流水明细",
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xFFF6F6F6)),
            familyId = familyId,
            familyMember = pickedMember.value,
            onPickUser = {
                V3FamilyMemberPickerActivity.pick(this, familyId, REQ_PICK_MEMBER)
            }
        )
    }
}

@Composable
fun Body(
  modifier: Modifier = Modifier,
  familyId: Int,
  familyMember: FamilyMember? = null,
  onPickUser: () -> Unit,
) {
  // Visibility flags for the two bottom sheets; each sheet clears its own flag on dismiss, and on
  // confirm as well.
  val yearMonthPickerVisible = remember { mutableStateOf(false) }
  val typePickerVisible = remember { mutableStateOf(false) }

  val yearMonthValue = remember {
    mutableStateOf(YearMonth.now())
  }

  // Keyed on month, family and member, so changing any of them creates a fresh state; the type is
  // not passed here, so a type chosen in the type picker is not carried into the new params.
  val paramsState = remember(yearMonthValue.value, familyId, familyMember) {
    mutableStateOf(
      FamilyEventDetailLoaderParams(
        id = familyId,
        userId = familyMember?.user_id,
        yearMonth = getCurrentMonthStartEnd(yearMonthValue.value.year, yearMonthValue.value.monthValue)
      )
    )
  }

  // Keyed on the state holder rather than its value, so the lambda stays the same while the type
  // picker swaps the value; it reads paramsState.value when called and so queries with the current
  // range and type.
  val eventSummary: () -> Result<FamilyFlowEventsResp> = remember(paramsState, familyId) {
    {
      familyFlowEventSummary(
        familyId,
        paramsState.value.yearMonth.first,
        paramsState.value.yearMonth.second,
        paramsState.value.type
      )
    }
  }
  // The current params value is handed over with the fetch; the result is read further down
  // through summary.data.
  val summary = useAsyncValue(paramsState.value, eventSummary)

  val loaderParams = paramsState.value
  // Same pattern as eventSummary: each page request reads the latest params and adds the page
  // number from props and the member's user id.
  val eventsLoader = remember(paramsState) {
    { props: V2LoaderProps ->
      familyFlowEvents(
        paramsState.value.id,
        props.page,
        paramsState.value.yearMonth.first,
        paramsState.value.yearMonth.second,
        paramsState.value.type,
        paramsState.value.userId
      )
    }
  }
  val loader = v2UseAsyncListLoader(
    loaderParams,
    "Family.FlowEvents",
    eventsLoader
  )
  val listState = rememberLazyListState()
  // Bound to the same listState the LazyColumn uses, so paging follows the list's scroll position.
  val pagingState = rememberPagingState(listState = listState)

  Column(
    modifier = modifier
      .padding(16.dp)
      .background(Color.White, RoundedCornerShape(8.dp))
      .padding(horizontal = 16.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    val analyticsData = summary.data.value
    val monthsData = analyticsData.result
    // Before the summary arrives, or when it has no result, count and total fall back to 0 and 0f.
    RenderAnalytics(
      modifier = Modifier.fillMaxWidth(),
      flowCount = monthsData?.total?: 0,
      total = monthsData?.total_money?: 0f
    )
    // The month is not zero-padded, so month 3 is rendered as 3 followed by the month suffix.
    val yearMonthText = "${yearMonthValue.value.year}年${yearMonthValue.value.monthValue}月"
    // Only codes 1 and 2 have labels; any other type, null included, leaves the type button's text
    // empty.
    val typeText = when(paramsState.value.type) {
      1 -> "提现"
      2 -> "充值"
      else -> null
    }
    val showYearMonthPicker: () -> Unit = remember {
      { yearMonthPickerVisible.value = true }
    }
    val showTypePicker: () -> Unit = remember {
      { typePickerVisible.value = true }
    }
    RenderListHeader(
      modifier = Modifier.fillMaxWidth(),
      yearMonthText = yearMonthText,
      typeText = typeText,
      pickedMember = familyMember,
      onPickYearMonth = showYearMonthPicker,
      onPickType = showTypePicker,
      onPickUser = onPickUser
    )

    // The list and its paging are composed only once the loader has produced a non-null result.
    val eventResult = loader.data.value
    (eventResult.result)?.let { events ->
      val loadMore = { state: PagingState<LazyListState>, page: Int ->
        loader.loadMore(page) { result -> state.completeLoadMore(page, result) }
      }
      PagingList(
        pagingState,
        loadMore,
      ) {
        // weight(1f) gives the list the Column height left after the summary and header, so it
        // scrolls within that space.
        LazyColumn(
          modifier = Modifier
            .weight(1f),
          state = listState,
          contentPadding = PaddingValues(0.dp, 8.dp),
          verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
          items(events) { event ->
            RenderItem(event = event)
          }
        }
      }
    }
  }

  if (yearMonthPickerVisible.value) {
    TheBottomSheet(yearMonthPickerVisible) {
      val modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.4f)
        .background(Color.White, RoundedCornerShape(24.dp))
      val yearMonth = Pair(yearMonthValue.value.year, yearMonthValue.value.monthValue)
      val onDismiss: () -> Unit = remember {
        { yearMonthPickerVisible.value = false }
      }
      // Setting yearMonthValue changes a key of paramsState, so confirming a month rebuilds the
      // params and both fetches then see the new range.
      val onConfirm = remember {
        { year: Int, month: Int ->
          yearMonthValue.value = YearMonth.of(year, month)
          yearMonthPickerVisible.value = false
        }
      }
      YearMonthPicker(
        modifier,
        yearMonth,
        true,
        true,
        onDismiss,
        onConfirm
      )
    }
  }

  if (typePickerVisible.value) {
    TheBottomSheet(typePickerVisible) {
      val modifier = Modifier.fillMaxWidth()
      val items = listOf(
        PickerItem(1, "提现"),
        PickerItem(2, "充值"),
      )
      // Copies the params, keeping range, id and user; an item value that is not an Int sets the
      // type to null. Because this replaces only the value, the keys of paramsState stay the same
      // and the choice lasts until month, family or member changes.
      val onConfirm = remember(paramsState) {
        { _: Int, item: PickerItem ->
          paramsState.value = paramsState.value.copy(type = item.value as? Int)
          typePickerVisible.value = false
        }
      }
      val onDismiss: () -> Unit = remember {
        { typePickerVisible.value = false }
      }
      SingleItemPicker(
        modifier,
        items,
        -1,
        onConfirm,
        onDismiss,
      )
    }
  }
}

@Composable
private fun RenderAnalytics(
  modifier: Modifier = Modifier,
  flowCount: Int,
  total: Float,
) {
  Row(
    modifier = modifier
      .border(0.5.dp, Color(0xFFE7E7E7), RoundedCornerShape(6.dp))
      .padding(vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceAround
  ) {
    VerticalKVText(k = "流水记录", v = "$flowCount", kColor = Color(0xFF666666), vColor = Color.Black)
    Spacer(
      modifier = Modifier
        .width(0.5.dp)
        .height(32.dp)
        .background(Color(0xFFE9E9E9))
    )
    // Two decimals under Locale.CHINA, so a total of 12.5 is shown as ￥12.50.
    VerticalKVText(
      k = "合计提成",
      v = String.format(Locale.CHINA, "￥%.2f", total),
      kColor = Color(0xFF666666),
      vColor = Color.Black
    )
  }
}

@Composable
private fun RenderListHeader(
  modifier: Modifier = Modifier,
  yearMonthText: String,
  typeText: String? = null,
  pickedMember: FamilyMember? = null,
  onPickYearMonth: () -> Unit,
  onPickType: () -> Unit,
  onPickUser: () -> Unit
) {
  // Three tap targets, one per filter: month, type and member; each shows empty text while its
  // value is unset.
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    TouchableOpacity(onClick = onPickYearMonth) {
      HorizontalCompoundText(endIcon = R.mipmap.ic_gray_triangle_down) {
        Text(yearMonthText)
      }
    }
    TouchableOpacity(onClick = onPickType) {
      HorizontalCompoundText(endIcon = R.mipmap.ic_gray_triangle_down) {
        Text(typeText ?: "")
      }
    }
    TouchableOpacity(onClick = onPickUser) {
      HorizontalCompoundText(endIcon = R.mipmap.ic_gray_triangle_down) {
        Text(pickedMember?.nickname ?: "")
      }
    }
  }
}


@Composable
fun RenderItem(modifier: Modifier = Modifier, event: FamilyFlowEvent) {
  Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Bottom
  ) {
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top
    ) {
      Text(
        text = event.nickname,
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 14.sp
      )
      Text(
        text = "ID: ${event.user_id}",
        color = Color(0xFF535353),
        fontSize = 13.sp,
        lineHeight = 13.sp
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(2.dp),
      horizontalAlignment = Alignment.End
    ) {
      // The whole amount sits inside the red span, so the span color wins over the Text's gray; a
      // money value of 3 formats as ￥3.00.
      Text(
        text = buildAnnotatedString {
          withStyle(SpanStyle(color = Color.Red)) {
            append(String.format(Locale.CHINA, "￥%.2f", event.money))
          }
        },
        color = Color(0xFF4B4B4B),
        fontSize = 12.sp,
        lineHeight = 12.sp
      )
      Text(
        text = event.content,
        color = Color(0xFF4B4B4B),
        fontSize = 12.sp,
        lineHeight = 12.sp
      )
      Text(
        text = event.createtime,
        color = Color(0xFF4B4B4B),
        fontSize = 12.sp,
        lineHeight = 12.sp
      )
    }
  }
}
