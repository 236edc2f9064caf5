/*
 * Wraps a RecyclerView row view and sets text or an image resource on its child views, looked up
 * by id.
 */
package com.selvovel.nuanxin.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class VH(val view: View) : RecyclerView.ViewHolder(view) {
    fun setText(@IdRes textViewId: Int, content: Any) {
        // Any content is shown through toString. An id with no matching view throws because of the
        // non-null assertion.
        view.findViewById<TextView>(textViewId)!!.text = content.toString()
    }

    fun setImageResource(@IdRes imageViewId: Int, imageResId: Int) {
        view.findViewById<ImageView>(imageViewId)!!.setImageResource(imageResId)
    }
}
