/*
 * Holds reusable composable blocks as fields of one object: a bonus dialog that cycles through
 * fifteen generated descriptors, plain text labels, icon-and-label cells built with
 * VerticalCompoundText, and a bonus dialog with one fixed descriptor. Cells such as lambda-6 and
 * lambda-9 take a label field of this same object as their content, and that field is read when
 * the cell is composed. Each block is wrapped by composableLambdaInstance under its own constant
 * key and cast to a no-argument composable.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.BonusDescriptor
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText
import kotlin.random.Random

// Shared composable lambdas for TranslucentActivity, each registered under a fixed group key.
internal object ComposableSingletonsTranslucentActivityKt {
  internal val `lambda-1` = composableLambdaInstance(
      key = 2078702941,
      tracked = false,
      block = @Composable {
        // The list is remembered, so all fifteen descriptors stay fixed across recompositions,
        // including each random value from 1 to 8 (the upper bound 9 is exclusive); the last
        // argument alternates 1, 2, 1, ... as i goes 0, 1, 2.
        val descriptors = remember { List<BonusDescriptor>(15) {
            i -> BonusDescriptor(199, 99, 100f, 10f, 10, 0, i, i, "明月几时有$i", Random.nextInt(1, 9), i % 2 + 1,)
        } }
        // Holds the descriptor being shown; it starts at index 0 and only the dismiss handler
        // reassigns it.
        var current by remember { mutableStateOf(descriptors.first()) }
        // Each dismiss advances to the next descriptor, wrapping back to the first one.
        BonusDialog(descriptor = current, onDismiss = {
            current = try {
                // indexOf finds the current entry by equality; at index 14 this reads index 15,
                // the list throws, and the catch below restarts at the first entry.
                descriptors[descriptors.indexOf(current) + 1]
            } catch (ignored: Throwable) {
                descriptors.first()
            }
        })
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-2` = composableLambdaInstance(
      key = 485271587,
      tracked = false,
      block = @Composable {
        Text(text = "立即充值",color = Color.White,fontSize = 14.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-3` = composableLambdaInstance(
      key = 1372573856,
      tracked = false,
      block = @Composable {
        Text(text = "未完成支付",color = Color(0x99000000),fontSize = 14.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-4` = composableLambdaInstance(
      key = -1406602103,
      tracked = false,
      block = @Composable {
        Text(text = "支付成功",color = Color(0xffff5700),fontSize = 14.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-5` = composableLambdaInstance(
      key = 655017562,
      tracked = false,
      block = @Composable {
        Text(text = "微信好友",color = Color(0xff86909c),fontSize = 12.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-6` = composableLambdaInstance(
      key = -1002375109,
      tracked = false,
      block = @Composable {
        VerticalCompoundText(icon = R . mipmap . ic_share_wx_friends, content =`lambda-5`)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-7` = composableLambdaInstance(
      key = -2056615343,
      tracked = false,
      block = @Composable {
        Text(text = "微信朋友圈",color = Color(0xff86909c),fontSize = 12.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-8` = composableLambdaInstance(
      key = -1378105358,
      tracked = false,
      block = @Composable {
        VerticalCompoundText(
          icon = R.mipmap.ic_share_wx_circle,
          content = `lambda-7`,
        )
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-9` = composableLambdaInstance(
      key = -838335726,
      tracked = false,
      block = @Composable {
        // Pairs the same icon as lambda-8 with the lambda-2 label; lambda-10 does the same with
        // the lambda-3 label.
        VerticalCompoundText(
          icon = R.mipmap.ic_share_wx_circle,
          content = `lambda-2`,
        )
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-10` = composableLambdaInstance(
      key = -159825741,
      tracked = false,
      block = @Composable {
        VerticalCompoundText(
          icon = R.mipmap.ic_share_wx_circle,
          content = `lambda-3`,
        )
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-11` = composableLambdaInstance(
      key = -173925556,
      tracked = false,
      block = @Composable {
        // Dismissing does nothing, so the dialog keeps showing this one fixed descriptor.
        BonusDialog(
          descriptor = BonusDescriptor(199, 99, 100f, 11f, 10, 3, 0, 0, "床前明月光,疑似地上霜,举头望明月,低头思故乡", 0, 1),
          onDismiss = {},
        )
      },
      ) as (@Composable () -> Unit)
}
