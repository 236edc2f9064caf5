/*
 * Gathers the pieces shared by the social tabs' user cards. Per-tab factories return the tap
 * handler objects for each tab. Small callable classes bind a card's user to the flirt callback.
 * Three constraint blocks lay out the card inside a ConstraintLayout. The 搭讪/私信 button switches
 * label, colors and icon on the user's is_dashan value.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser

// Taps on a user card of each tab open that user's page.
internal fun onlineUserClickHandler(context: Context): (SocialUser) -> Unit = SocialUserForward1(context)

/**
 * Each tab gets its own forwarder type. The online tab's handler is built the same way above.
 */
internal fun recommendUserClickHandler(context: Context): (SocialUser) -> Unit = SocialUserForward2(context)

internal fun locallyUserClickHandler(context: Context): (SocialUser) -> Unit = SocialUserForward4(context)

internal fun focusingUserClickHandler(context: Context): (SocialUser) -> Unit = SocialUserForward5(context)

internal fun idolUserClickHandler(context: Context): (SocialUser) -> Unit = SocialUserForward6(context)

/**
 * Wraps the caller's flirt callback in a relay object rather than returning it directly.
 */
internal fun flirtUserHandler(onFlirtUser: (SocialUser) -> Unit): (SocialUser) -> Unit = SocialUserFlirtRelay(onFlirtUser)

/** The flirt action of one user's card: reports that user. */
internal class FlirtUserAction(
    private val onFlirtUser: (SocialUser) -> Unit,
    private val item: SocialUser,
) : () -> Unit {
    // Passes the user captured at construction, so each card reports its own user.
    override fun invoke() {
        onFlirtUser(item)
    }
}

// The user card: avatar at the start, the info column between it and the action column at the end.
internal val avatarConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
}

/**
 * The info column spans exactly the space between the avatar's end and the action column's start.
 * fillToConstraints makes it fill that width. Its height follows the avatar's top and bottom. Both
 * references must come from the same ConstraintLayout as this block.
 */
internal fun infoConstraint(
    avatarRef: ConstrainedLayoutReference,
    actionRef: ConstrainedLayoutReference,
): ConstrainScope.() -> Unit = {
    start.linkTo(avatarRef.end)
    end.linkTo(actionRef.start)
    top.linkTo(avatarRef.top)
    bottom.linkTo(avatarRef.bottom)
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}

/**
 * The action column is pinned to the parent's end and stretched to the avatar's height, which
 * lines its button up with the avatar.
 */
internal fun actionConstraint(
    infoRef: ConstrainedLayoutReference,
    avatarRef: ConstrainedLayoutReference,
): ConstrainScope.() -> Unit = {
    end.linkTo(parent.end)
    top.linkTo(avatarRef.top)
    bottom.linkTo(avatarRef.bottom)
    height = Dimension.fillToConstraints
}

/**
 * "搭讪" for a user not greeted yet, "私信" once greeted (is_dashan 1). A disabled button shows
 * the state only.
 */
@Composable
internal fun ButtonDaShanOrChat(
    modifier: Modifier = Modifier,
    isDaShan: Int,
    enableFlirtButton: Boolean = true,
    onFlirt: () -> Unit = {},
) {
    // Only exactly 1 counts as greeted. 0 or any other value shows 搭讪.
    val greeted = isDaShan == 1
    TouchableOpacity(modifier = modifier, enable = enableFlirtButton, onClick = onFlirt) {
        // The greeted state passes 0 as the start icon instead of the 搭讪 icon id.
        HorizontalCompoundText(
            modifier = Modifier
                .background(
                    if (greeted) Color(0xFFEEEEEE) else Color(0xFFFF5700),
                    RoundedCornerShape(50)
                )
                .padding(horizontal = 10.dp, vertical = 4.dp),
            startIcon = if (greeted) 0 else R.mipmap.ic_dashan3,
        ) {
            // Greeted shows grey text on a light pill. Not greeted shows white on orange.
            Text(
                text = if (greeted) "私信" else "搭讪",
                color = if (greeted) Color(0xFF666666) else Color.White,
                fontSize = 12.sp,
            )
        }
    }
}
