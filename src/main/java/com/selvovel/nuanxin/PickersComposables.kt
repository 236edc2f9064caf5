/*
 * Holds the picker screens' shared composable pieces as top-level values built once, so callers
 * pass the same lambda instances instead of fresh ones on each recomposition. One piece is
 * lazy-list item content, and the rest are bold 16sp button labels in two matching pairs: a
 * light-gray dismiss label and an orange confirm label.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The LazyItemScope receiver means this only fits as item content inside a lazy list.
 */
internal val pickersComposableLambda1: @Composable LazyItemScope.() -> Unit = { NavigationBarHolder() }

/**
 * The RowScope receiver matches the content slot of Material Button and TextButton.
 */
internal val pickersComposableLambda2: @Composable RowScope.() -> Unit = {
                                Text(
                                    text = "取消",
                                    color = Color.LightGray,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

/**
 * Same text, colour and weight as the other confirm label, so a style change needs both.
 */
internal val pickersComposableLambda3: @Composable RowScope.() -> Unit = {
                                Text(
                                    text = "确定",
                                    color = Color(0xFFFF5700),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

/**
 * Matches the earlier gray label, so both pickers' dismiss buttons stay identical.
 */
internal val pickersComposableLambda4: @Composable RowScope.() -> Unit = {
                                Text(
                                    text = "取消",
                                    color = Color.LightGray,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

/**
 * Pairs with the gray label above as the second picker's confirm button.
 */
internal val pickersComposableLambda5: @Composable RowScope.() -> Unit = {
                                Text(
                                    text = "确定",
                                    color = Color(0xFFFF5700),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
