/*
 * Shows what a blind-box draw returned: one person, several people, one note or several notes.
 * Each of the four dialogs puts its content into CatchBlindBoxFrame, which stacks a header image,
 * a dark rounded card and a close icon wired to onDismissRequest. Person rows get their grey line
 * from personSummary. The dialogs keep no state of their own: every button only calls the callback
 * it was given, so the caller decides what chatting, replying or opening a page does, and whether
 * the dialog then closes.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.SocialUser

/** One person drawn from the blind box: open their page, or chat with them. */
@Composable
fun CatchPersonBlindBoxDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onCreateConversation: () -> Unit,
    onPersonClick: () -> Unit,
    person: SocialUser,
) {
    // The content lambda runs in the card's ColumnScope, so every child below is centred
    // horizontally.
    CatchBlindBoxFrame(modifier, onDismissRequest) {
        // Only the avatar is tappable for onPersonClick; the nickname and summary are not.
        TouchableOpacity(onClick = onPersonClick) {
            Avatar(url = person.avatar ?: "", size = 72.dp)
        }
        VSpacer(12.dp)
        Text(text = person.nickname ?: "", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        VSpacer(4.dp)
        // personSummary returns an empty string when neither age nor city is known; this Text and
        // its 4dp spacer are still laid out.
        Text(text = personSummary(person), color = Color(0x99FFFFFF), fontSize = 12.sp)
        // The declaration and its 12dp spacer appear only when the text is non-null and not blank,
        // so a missing declaration leaves no gap.
        person.jiaoyou_xuanyan?.takeIf { it.isNotBlank() }?.let {
            VSpacer(12.dp)
            Text(text = it, color = Color(0xCCFFFFFF), fontSize = 14.sp, textAlign = TextAlign.Center)
        }
        VSpacer(20.dp)
        // The button only calls onCreateConversation; closing the dialog is left to the caller.
        CatchActionButton(text = "和TA聊聊", onClick = onCreateConversation)
    }
}

/** The people of a multi-draw: each opens their page or starts a chat. */
@Composable
fun CatchPeopleBlindBoxDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onCreateConversation: (SocialUser) -> Unit,
    onPersonClick: (userId: Int) -> Unit,
    people: List<SocialUser>,
) {
    CatchBlindBoxFrame(modifier, onDismissRequest) {
        // Once the list is taller than 360dp it scrolls inside the card, and the card stops
        // growing.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No key is given, so rows are identified by position, and a user listed twice gets
            // two rows.
            items(people) { person ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Only the id goes to onPersonClick, while the chat chip hands over the whole
                    // SocialUser.
                    TouchableOpacity(onClick = { onPersonClick(person.id) }) {
                        Avatar(url = person.avatar ?: "", size = 44.dp)
                    }
                    HSpacer(12.dp)
                    // weight(1f) gives the text column the space left between the avatar and the
                    // chip, which keeps the chip at the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = person.nickname ?: "", color = Color.White, fontSize = 15.sp)
                        Text(text = personSummary(person), color = Color(0x99FFFFFF), fontSize = 12.sp)
                    }
                    CatchChip(text = "聊天", onClick = { onCreateConversation(person) })
                }
            }
        }
    }
}

/** One note drawn from the blind box, with its writer; [onCreateComment] replies to it. */
@Composable
fun CatchInfoBlindBoxDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onCreateComment: () -> Unit,
    person: SocialUser,
    infoContent: String,
) {
    CatchBlindBoxFrame(modifier, onDismissRequest) {
        // Unlike the single-person dialog, the writer's avatar here does not respond to taps.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(url = person.avatar ?: "", size = 32.dp)
            HSpacer(8.dp)
            Text(text = person.nickname ?: "", color = Color.White, fontSize = 15.sp)
        }
        VSpacer(16.dp)
        // The note is not scrollable, so a long note makes the card taller.
        Text(
            text = infoContent,
            color = Color.White,
            fontSize = 15.sp,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x1AFFFFFF), RoundedCornerShape(8.dp))
                .padding(12.dp)
        )
        VSpacer(20.dp)
        // onCreateComment takes no argument; the caller must already know which note is being
        // answered.
        CatchActionButton(text = "回复TA", onClick = onCreateComment)
    }
}

/** The notes of a multi-draw, each with a reply button. */
@Composable
fun CatchInfosBlindBoxDialog(
    modifier: Modifier = Modifier,
    infos: List<BlindBoxInfo>,
    onDismissRequest: () -> Unit,
    onCreateComment: (BlindBoxInfo) -> Unit,
) {
    CatchBlindBoxFrame(modifier, onDismissRequest) {
        // This list is capped at 400dp, 40dp more than the people list, and scrolls beyond that.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are keyed by info.id, so ids must be unique within infos; LazyColumn throws on
            // duplicate keys.
            items(infos, key = { it.id }) { info ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0x1AFFFFFF), RoundedCornerShape(8.dp))
                        .padding(12.dp)
                ) {
                    Text(text = info.content, color = Color.White, fontSize = 14.sp)
                    VSpacer(8.dp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // info.avatar and info.nickname are passed without the ?: "" fallback used
                        // for SocialUser fields.
                        Avatar(url = info.avatar, size = 24.dp)
                        HSpacer(8.dp)
                        Text(
                            text = info.nickname,
                            color = Color(0x99FFFFFF),
                            fontSize = 12.sp,
                            modifier = Modifier.weight(1f)
                        )
                        // The whole BlindBoxInfo goes to the callback, so the caller knows which
                        // note was answered.
                        CatchChip(text = "回复", onClick = { onCreateComment(info) })
                    }
                }
            }
        }
    }
}

/** "25岁 · 杭州市": the age and the city that are known. */
private fun personSummary(person: SocialUser): String =
    listOfNotNull(person.age?.takeIf { it.isNotBlank() }?.let { "${it}岁" }, person.suozaidi_city)
        .filter { it.isNotBlank() }
        .joinToString(" · ")

/**
 * Centres a column that is 85% of the Box width. The column holds the header image, the card with
 * the dialog content, a 24dp gap and then the close icon, which is the only control here that
 * calls onDismissRequest. The caller's modifier applies to the outer Box only.
 */
@Composable
private fun CatchBlindBoxFrame(
    modifier: Modifier,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth(0.85f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The width is 60% of the 85% column, so the image takes about 51% of the Box width.
            MipmapImage(id = R.mipmap.img_get_blind_box, modifier = Modifier.fillMaxWidth(0.6f))
            // clip comes before background so the dark fill follows the 16dp corners, and padding
            // comes last so the content sits 20dp inside the filled area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF191B1D))
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content
            )
            VSpacer(24.dp)
            MipmapImage(id = R.mipmap.ic_circle_close_v2, onClick = onDismissRequest)
        }
    }
}

/**
 * The image-backed button shared by the single-person and single-note dialogs; contentPositionFix
 * is passed straight to Button001.
 */
@Composable
private fun CatchActionButton(text: String, onClick: () -> Unit) {
    Button001(backgroundImage = R.mipmap.bg_button002, contentPositionFix = (-4).dp, onClick = onClick) {
        Text(text = text, color = Color.White, fontSize = 14.sp)
    }
}

/**
 * The small orange pill used by both list dialogs. background comes before padding, so the pill
 * includes the 12dp by 4dp padding.
 */
@Composable
private fun CatchChip(text: String, onClick: () -> Unit) {
    TouchableOpacity(onClick = onClick) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp,
            modifier = Modifier
                .background(Color(0xFFFF5700), CircleShape)
                .padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }
}
