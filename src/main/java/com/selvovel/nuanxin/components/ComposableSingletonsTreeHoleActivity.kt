/*
 * Keeps two composable blocks as fields of one object, each wrapped by composableLambdaInstance
 * under a constant key: a white 16sp text label, and the settings mipmap drawn through
 * MipmapImage.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

// Shared composable lambdas for TreeHoleActivity, each registered under a fixed group key.
internal object `ComposableSingletons$TreeHoleActivityKt` {
  internal val `lambda-1` = composableLambdaInstance(
      key = -1036669460,
      tracked = false,
      block = @Composable {
        Text(text = "我",color = Color(0xffffffff),fontSize = 16.sp)
      },
      ) as (@Composable () -> Unit)
  internal val `lambda-2` = composableLambdaInstance(
      key = 1912035413,
      tracked = false,
      block = @Composable {
        // ic_settings must exist among the mipmap resources, or this reference fails to compile.
        MipmapImage(id= R.mipmap.ic_settings)
      },
      ) as (@Composable () -> Unit)
}
