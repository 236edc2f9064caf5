/*
 * Feeds a RecyclerView a looping strip of adventure cards. When the list has items, the count is
 * huge and each position wraps back into the list, so the same cards repeat. Every card gets an
 * image picked by type and the item's content text.
 */
package com.selvovel.nuanxin.components

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.AdventureTemplate

class CycleAdapter(
    val list: List<AdventureTemplate>,
    val type: AdventureType
) :
    RecyclerView.Adapter<VH>() {
    /**
     * With 3 items, position 7 reads list[7 % 3] = list[1]. The empty case never reaches this
     * line, because the count is then 0.
     */
    internal fun getModel(position: Int) = list[position % list.size]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(View.inflate(parent.context, R.layout.item_adventure_card, null))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val model = getModel(position)
        holder.setImageResource(
            R.id.image_view,
            when (type) {
                AdventureType.Voice -> R.mipmap.card_voice_adventure
                AdventureType.Image -> R.mipmap.card_picture_adventure
                AdventureType.Video -> 0
            }
        )
        holder.setText(R.id.text_view, model.content)
    }

    // A practically endless count lets the cards repeat in a cycle
    override fun getItemCount() =
        if (list.isEmpty()) {
            0
        } else {
            Int.MAX_VALUE
        }
}
