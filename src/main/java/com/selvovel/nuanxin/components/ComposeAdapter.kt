/*
 * Adapts a Banner carousel to Jetpack Compose. Each page gets a ComposeView holder that fills its
 * parent, and binding a page replaces that view's content with the caller's composable applied to
 * the page's item. Because holders are reused, the content is set again on every bind.
 */
package com.selvovel.nuanxin.components

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/**
 * Compose RecyclerView 适配器，用于 Banner
 */
internal class ComposeAdapter<T>(data: List<T>, private val content: @Composable (T) -> Unit) :
    BannerAdapter<T, ComposeAdapter.ComposeViewHolder>(data) {

    /**
     * parent must not be null here, because the !! throws otherwise.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ComposeViewHolder {
        return ComposeViewHolder(
            ComposeView(parent!!.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        )
    }

    override fun onBindView(
        holder: ComposeViewHolder,
        data: T,
        position: Int,
        size: Int
    ) {
        holder.composeView.setContent { content(data) }
    }

    class ComposeViewHolder(view: ComposeView) : RecyclerView.ViewHolder(view) {
        val composeView get() = itemView as ComposeView
    }
}
