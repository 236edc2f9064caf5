/*
 * Draws the daily check-in screens in Jetpack Compose: a dialog that offers the day's reward, a
 * dialog that confirms completion, the main body with streak count, balance, a current-month
 * calendar and a sign button, and a rules dialog that renders HTML. Body works out from the record
 * list whether today is already signed and passes the same records to CalendarScreen.
 * CalendarScreen turns them through generateCalendarData into one CalendarDay per grid cell, and
 * CalendarGrid lays those out seven per row with DayCell. Button001 is the image-backed button
 * shared by the dialogs and the body. Clicks are only reported through callback parameters, so
 * what is shown changes only when the caller passes new values.
 */
package com.selvovel.nuanxin.components

import android.text.Html
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.OverYColumn
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

/**
 * Prompt dialog that shows the reward amount. Both the next-step button and the close icon only
 * invoke the callback they were given, so dismissing or advancing is up to the caller.
 */
@Composable
fun DailySigningDialog(
    modifier: Modifier = Modifier,
    onNext: () -> Unit = {},
    onClose: () -> Unit = {},
    score: Int = 0,
    @Suppress("UNUSED_PARAMETER") days: Int = 10,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OverYColumn(
            Modifier.fillMaxWidth(),
            48.dp
        ) {
            // The large coin is given a high zIndex so it is drawn above the card wherever the two
            // siblings overlap.
            Box(
                modifier = Modifier.fillMaxWidth().zIndex(999f),
                contentAlignment = Alignment.Center
            ) {
                MipmapImage(id = R.mipmap.ic_coin_big, modifier = Modifier.fillMaxWidth())
            }
            // The card's height follows from its width through the fixed aspect ratio. The 96dp
            // top padding keeps the text clear of the top area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.1267606f)
                    .background(Color(0xFF191B1D), RoundedCornerShape(24.dp))
                    .padding(top=96.dp)
                ,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The text is built from three styled runs so that only the score is orange and
                // the surrounding words stay white. For example, score = 30 renders the number 30
                // in orange between the two white phrases.
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = Color.White)){
                            append("立即签到打卡")
                            append("\n")
                            append("成功获取")
                        }
                        withStyle(style = SpanStyle(color = Color(0xFFFF5700))){
                            append("$score")
                        }
                        withStyle(style = SpanStyle(color = Color.White)){
                            append("金钻！")
                        }
                    },
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
                VSpacer(21.dp)
                Text(
                    text = "点击下方领取金钻",
                    color = Color(0xFFF2C285),
                    fontSize = 12.sp
                )
                VSpacer()
                MipmapImage(id=R.mipmap.ic_star_dimond)
            }
        }
        VSpacer(24.dp)
        // The dialog passes a smaller upward nudge (-4dp) than Button001's default of -8dp for the
        // label over the bg_button002 background.
        Button001(
            backgroundImage = R.mipmap.bg_button002,
            contentPositionFix = (-4).dp,
            onClick = onNext
        ) {
            Text("下一步", color = Color.White, fontSize = 14.sp)
        }
        VSpacer(24.dp)
        MipmapImage(id = R.mipmap.ic_circle_close_v2, onClick = onClose)
    }
}

/**
 * Completion dialog. The view-details button and the close icon both call onClose, so the caller
 * cannot tell these two actions apart.
 */
@Composable
fun DailySigningDoneDialog(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OverYColumn(
            Modifier.fillMaxWidth(),
            48.dp
        ){
            // As in the prompt dialog, the status image gets zIndex 999 so it is drawn over the
            // card below it.
            MipmapImage(id = R.mipmap.status_done, modifier = Modifier.fillMaxWidth().zIndex(999f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.1267606f)
                    .background(Color(0xFF191B1D), RoundedCornerShape(24.dp))
                    .padding(top=96.dp)
                ,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MipmapImage(id = R.mipmap.nxian_task_complete, modifier = Modifier.fillMaxWidth(0.38f))
                VSpacer(21.dp)
                Text(
                    text = "签到成功打卡",
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
                VSpacer()
                Text(
                    text = "点击下方查看详情",
                    color = Color(0xFFF2C285),
                    fontSize = 12.sp
                )
            }
        }
        VSpacer(24.dp)
        Button001(
            backgroundImage = R.mipmap.bg_button002,
            contentPositionFix = (-4).dp,
            onClick = onClose
        ) {
            Text("查看签到", color = Color.White, fontSize = 14.sp)
        }
        VSpacer(24.dp)
        MipmapImage(id = R.mipmap.ic_circle_close_v2, onClick = onClose)
    }
}

/**
 * Main check-in page. It reads today's date when it composes, derives the signed state from data,
 * and shows the streak, the balance, the calendar and a sign button that is disabled once today is
 * signed.
 */
@Composable
internal fun Body(
    totalScore: Int = 0,
    days: Int = 0,
    data: List<DailySigningRecord> = emptyList(),
    onDoSign: () -> Unit = {},
    onShowRules: () -> Unit = {}
) {
    val today = LocalDate.now()
    // The pattern must match the qiandao_date strings exactly, because the check below compares
    // strings rather than parsed dates.
    val todayString = today.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    // A day counts as signed only if some record has today's date string and is_qiandao equal to
    // 1. With an empty list, or a record for today with is_qiandao 0, the button stays enabled.
    val todaySigned = data.any { it.qiandao_date == todayString && it.is_qiandao == 1 }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth().zIndex(999f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The negative y offset moves this column up 32dp only when drawn. Its measured
            // position stays the same, so siblings are laid out as if it had not moved.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .offset(y = (-32).dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {

                    Text(
                        "已打卡",
                        color = Color.White,
                        fontSize = 18.sp
                    )
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The day count is drawn at 24sp and the unit at 12sp in one Text, so both
                        // share a baseline. The underline image is aligned to the bottom-start of
                        // the same Box, beneath them.
                        Text(
                            buildAnnotatedString {
                                withStyle(
                                    style = androidx.compose.ui.text.SpanStyle(
                                        fontSize = 24.sp,
                                        color = Color.White
                                    )
                                ) {
                                    append("$days")
                                }
                                withStyle(
                                    style = androidx.compose.ui.text.SpanStyle(
                                        fontSize = 12.sp,
                                        color = Color.White
                                    )
                                ) {
                                    append("天")
                                }
                            },
                            modifier = Modifier.padding(start = 12.dp)
                        )
                        MipmapImage(
                            id = R.mipmap.bg_underline,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .alpha(0.8f)
                        )
                    }

                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text("金钻$totalScore", color = Color.LightGray)
                    // Tapping the rules image only calls onShowRules; the caller is expected to
                    // show QiandaoGuizeDialog.
                    TouchableOpacity(
                        onClick = onShowRules
                    ) {
                        MipmapImage(id = R.mipmap.qiandaojiangbtn)
                    }
                }

            }

            MipmapImage(id = R.mipmap.bg_002)
        }

        // The -64dp offset pulls the calendar up over the header. Offset does not change layout,
        // so the button below keeps the place it would have had without it.
        CalendarScreen(
            Modifier.offset(y = (-64).dp),
            score = totalScore,
            data = data
        )

        // enable is the inverse of todaySigned. Button001 also dims the label to half opacity when
        // disabled.
        Button001 (
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
            enable = !todaySigned,
            onClick = onDoSign){
            Text(
                if (todaySigned)"已签到"else"立即签到",
                color = Color.White, fontSize = 14.sp, lineHeight = 14.sp
            )
        }

    }
}

/**
 * Image-backed button: the background drawable sets the size, and the content is centred over it
 * and then shifted vertically by contentPositionFix. A negative value moves the label up, which
 * lets callers match the visual centre of different backgrounds.
 */
@Composable
fun Button001(
    modifier: Modifier = Modifier,
    @DrawableRes backgroundImage: Int = R.mipmap.bg_button001,
    contentPositionFix: Dp = (-8).dp,
    enable: Boolean=true,
    onClick: () -> Unit,
    content: @Composable () -> Unit,){
    TouchableOpacity(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        enable = enable,
        onClick = onClick
    ) {
        MipmapImage(id = backgroundImage)
        // The alpha applies only to the content, so a disabled button keeps a fully opaque
        // background while its label is drawn at 0.5 alpha.
        Box(
            modifier = Modifier
                .offset(y = contentPositionFix)
                .alpha(if(enable)1f else 0.5f),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Always shows the month containing the current date. The records are read only for the days that
 * appear in that month's grid, including the spill-over days from neighbouring months.
 */
@Composable
private fun CalendarScreen(
    modifier: Modifier = Modifier,
    score: Int = 10,
    data: List<DailySigningRecord> = emptyList()
) {
    val today = LocalDate.now()
    val (targetYear, targetMonth) = today.year to today.monthValue
    // This is recomputed on every recomposition, and today is read afresh each time, so the grid
    // follows the device clock and is not cached.
    val calendarData = generateCalendarData(targetYear, targetMonth, today, data)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF191B1D), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        MipmapImage(id = R.mipmap.bg_003, modifier = Modifier.padding(vertical = 16.dp))
        WeekHeaders()
        Spacer(modifier = Modifier.height(8.dp))
        CalendarGrid(modifier = Modifier, calendarData)
    }
}

/**
 * The labels start with Sunday to match generateCalendarData, which starts each row on a Sunday.
 * Changing either side alone would put every date under the wrong weekday.
 */
@Composable
private fun WeekHeaders() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Each label takes an equal weight, so the seven headers split the width evenly, like the
        // seven fixed columns of the grid.
        listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六").forEach { day ->
            Text(
                text = day,
                modifier = Modifier.weight(1f),
                color = Color.Gray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Seven fixed columns turn the flat list into week rows. The list must start on the first weekday
 * column for the days to line up, which generateCalendarData ensures.
 */
@Composable
private fun CalendarGrid(modifier: Modifier = Modifier,days: List<CalendarDay>) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(days) { index, day ->
            DayCell(day)
        }
    }
}

/**
 * Renders one calendar cell: a rounded background whose colour shows today or the current week, a
 * coin with an optional reward badge at the top, and the date or a today label at the bottom.
 */
@Composable
internal fun DayCell(day: CalendarDay) {

    Box(
        modifier = Modifier
            .aspectRatio(0.89047194f)
            .background(
                color = Color.Transparent,
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // 特殊日期蒙层
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = when {
                        day.isToday -> Color(0xFFFFD700)
                        day.isCurrentWeek -> Color(0xFF2C2C2E)
                        else -> Color(0xFF1A1A1A)
                    },
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // 分数
            OverYColumn(
                Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                7.dp,
                Alignment.Center
            ) {
                // Days outside the displayed month have their coin drawn at half opacity, matching
                // the grey date number below.
                MipmapImage(
                    id = R.mipmap.ic_coin,
                    modifier = Modifier
                        .wrapContentSize()
                        .alpha(if (day.isCurrentMonth) 1f else 0.5f)
                )
                // The badge appears only for unsigned days with a positive score. A record with
                // score 5 and is_qiandao 0 shows "+5", while the same record with is_qiandao 1
                // shows no badge.
                if (day.hasReward) {
                    Text(
                        text = "+${day.score}",
                        modifier = Modifier
                            .wrapContentSize()
                            .background(
                                color = Color(0xFFFF7B39),
                                RoundedCornerShape(50)
                            )
                            .padding(horizontal = 4.dp, vertical = 0.dp),
                        color = Color.White,
                        fontSize = 8.sp,
                        lineHeight = 8.sp
                    )
                }
            }

            // 日
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // For today the date number is replaced by the fixed label in black, for contrast
                // with the gold background.
                if (day.isToday) {
                    Text(
                        text = "今日",
                        color = Color.Black,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(top=2.dp)
                    )
                } else {
                    Text(
                        text = day.date.dayOfMonth.toString(),
                        color = if (day.isCurrentMonth) Color.White else Color.Gray,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

// 生成日历数据
fun generateCalendarData(
    targetYear: Int = 2026,
    targetMonth: Int = 4,
    today: LocalDate = LocalDate.now(),
    data: List<DailySigningRecord>
): List<CalendarDay> {
    // Builds the cells for the target month: the dates run from the Sunday on or before the first
    // day to the Saturday on or after the last day, each joined with its record. A 30-day month
    // that starts on a Wednesday gets 3 leading days, its 30 days and 2 trailing days, which is 35
    // cells in 5 rows. A 31-day month that starts on a Saturday gets 6 leading and 5 trailing
    // days, which is 42 cells in 6 rows.
    val result = mutableListOf<CalendarDay>()

    // 目标月份的 YearMonth
    val yearMonth = YearMonth.of(targetYear, targetMonth)

    // 计算日历起始日期（从上周日开始显示）
    var startDate = yearMonth.atDay(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))

    // 计算日历结束日期（到下周六结束显示）
    val endDate = yearMonth.atEndOfMonth().with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))

    // 计算当前周的起始和结束（周一到周日）
    val currentWeekStart = today.with(DayOfWeek.MONDAY)
    val currentWeekEnd = today.with(DayOfWeek.SUNDAY)

    // Records are keyed by parsed date. When two records share a date, the later one in the list
    // replaces the earlier. A qiandao_date that does not match yyyy-MM-dd makes LocalDate.parse
    // throw DateTimeParseException, which stops the whole calendar from being built.
    val qiandaoDateMap = mutableMapOf<LocalDate, DailySigningRecord>()
    for (item in data) {
        val date = LocalDate.parse(
            item.qiandao_date,
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
        qiandaoDateMap[date] = item
    }
    // 生成日历数据
    var currentDate = startDate
    // Whole Sunday-first rows are produced from startDate through endDate, so the number of rows
    // follows the month's length and starting weekday.
    while (!currentDate.isAfter(endDate)) {
        // Comparing only the month number is enough here, since at most 42 consecutive days never
        // reach the same month in another year.
        val isCurrentMonth = currentDate.monthValue == targetMonth
        val isToday = currentDate == today
        // This is an inclusive check from Monday through Sunday. Because the grid rows start on
        // Sunday, the highlighted week covers Monday to Saturday of today's row plus the Sunday
        // that opens the next row. If today is a Sunday, the highlight covers the previous six
        // days of its own row and today.
        val isCurrentWeek = currentDate.isAfter(currentWeekStart.minusDays(1)) &&
                currentDate.isBefore(currentWeekEnd.plusDays(1))
        val dateData = qiandaoDateMap[currentDate]
        // Dates with no record default to score 0 and unsigned, which never produces a reward
        // badge.
        val score = dateData?.score?:0
        val signed = dateData?.is_qiandao?:0
        val hasReward = signed == 0 &&  score>0

        result.add(
            CalendarDay(
                date = currentDate,
                isToday = isToday,
                isCurrentWeek = isCurrentWeek,
                isCurrentMonth = isCurrentMonth,
                hasReward = hasReward,
                score = score,
                isQiandao = signed
            )
        )

        // Advancing one day at a time makes the loop produce exactly one cell per date, from
        // startDate to endDate inclusive.
        currentDate = currentDate.plusDays(1)
    }

    return result
}

/**
 * Wraps a platform TextView to render HTML markup, which a plain Compose Text does not interpret.
 * Compact mode puts less spacing between block elements.
 */
@Composable
private fun HtmlText(html: String, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // The text colour is set to white explicitly so the HTML stays readable on the
                // dark dialog background.
                setTextColor(android.graphics.Color.WHITE)
                text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            }
        },
        modifier = modifier
    )
}

/**
 * Rules dialog. The outer box takes its height from the width through a fixed ratio and centres
 * the card inside it. The HTML area is capped at 300dp and scrolls when the rules are longer.
 */
@Composable
internal fun QiandaoGuizeDialog(rules: String, onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.5625f),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF191B1D), RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "签到规则",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(16.dp)
            // The height cap comes before verticalScroll, so long rules scroll inside 300dp
            // instead of stretching the card.
            HtmlText(
                html = rules,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)
                    .verticalScroll(rememberScrollState())
            )
            CSpring()
            VSpacer(20.dp)
            // The pill shape comes from a corner radius equal to half of the 44dp height. The
            // button only invokes onClose.
            TouchableOpacity(
                modifier = Modifier.fillMaxWidth().height(44.dp)
                    .background(Color(0xFFFF5700), RoundedCornerShape(22.dp)),
                contentAlignment = Alignment.Center,
                onClick = onClose
            ) {
                Text(
                    text = "我知道了",
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
