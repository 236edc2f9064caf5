/*
 * Wraps a Banner view in Compose through AndroidView, building it in the factory with auto loop
 * off and a ComposeAdapter that renders each item with content. A supplied transformer takes
 * precedence over card mode, and card mode switches on the gallery layout. The page-selected
 * callback is wired only when one is passed. Because no update block is given, these settings
 * apply only when the view is created. PeekCardTransformer scales, shifts and fades each page by
 * its distance from the centre.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.viewpager2.widget.ViewPager2

import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 支持卡牌模式的 Compose Banner 轮播封装（基于 AndroidView + setBannerGalleryMZ）
 *
 * @param data 轮播数据列表
 * @param isCardMode 是否启用卡牌模式（平行展示上一页/下一页侧边）
 * @param peekDistance 侧边露出距离（仅 isCardMode=true 生效）
 * @param cardMinScale 非中心卡片最小缩放比例（仅 isCardMode=true 生效）
 */
@Composable
fun <T> Carousel(
    modifier: Modifier = Modifier,
    data: List<T>,
    isCardMode: Boolean = false,
    peekDistance: Dp = 48.dp,
    cardMinScale: Float = 0.8f,
    transformer: ViewPager2.PageTransformer? = null,
    onPageSelected: ((Int) -> Unit)? = null,
    content: @Composable (T) -> Unit
) {
    // With empty data the function returns before AndroidView, so no Banner is created at all.
    if (data.isEmpty()) return
    AndroidView(
        factory = { context ->
            // 先 new Banner 再 setAdapter + setBannerGalleryMZ
            Banner<T, ComposeAdapter<T>>(context).apply {
                isAutoLoop(false)

                // 设置数据与适配器
                setAdapter(ComposeAdapter(data, content), true)

                // 自定义转换器优先
                if (transformer != null) {
                    setPageTransformer(transformer)
                } else if (isCardMode) {
                    // peekDistance.value is the raw dp number, so 48.dp passes 48 without density
                    // conversion.
                    setBannerGalleryMZ(peekDistance.value.roundToInt(), cardMinScale)
                }

                onPageSelected?.let {
                    addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // Forwards the position reported by the Banner listener unchanged to the
                        // caller's callback.
                        override fun onPageSelected(position: Int) {
                            it(position)
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                    })
                }
            }
        },
        modifier = modifier
    )
}

/**
 * 自定义侧边卡片驱入效果：当前项居中，其余页露出在两侧
 */
private fun PeekCardTransformer(
    peekPx: Float,
    minScale: Float
): ViewPager2.PageTransformer = ViewPager2.PageTransformer { page, position ->
    // position 范围约为 [-1, 1]：负值在左侧，正值在右侧，0 为中心
    val absPos = abs(position)
    // Pages further than one page away get the full side effect, e.g. position -1.5 gives absPos
    // 1.5 and clamped 1.
    val clamped = absPos.coerceIn(0f, 1f)

    // 缩放：中心 1.0 → 两侧 minScale
    val scale = 1f - (1f - minScale) * clamped
    // With minScale 0.8 and position 0.5, scale is 1 - 0.2 × 0.5 = 0.9, and alpha becomes 0.75.
    page.scaleX = scale
    page.scaleY = scale

    // 平移：按 position 比例反向偏移 peekPx
    page.translationX = -position * peekPx

    // 层级随偏离中心的程度升高
    page.translationZ = clamped
    // 侧边页轻微淡出
    page.alpha = 0.5f + (1f - clamped) * 0.5f

}
