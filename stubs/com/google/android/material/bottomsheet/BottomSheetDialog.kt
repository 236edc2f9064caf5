// Stand-in for Material Components' BottomSheetDialog (com.google.android.material:material), which
// holix bottomsheetdialog-compose (the app's TheBottomSheet) extends but the build does not ship.
// A plain dialog docked at the bottom of the screen, full width; it has no drag or slide animation.
package com.google.android.material.bottomsheet

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentDialog

open class BottomSheetDialog(context: Context) : ComponentDialog(context) {
    val behavior = BottomSheetBehavior<FrameLayout>()

    open fun setDismissWithAnimation(dismissWithAnimation: Boolean) {}

    override fun onStart() {
        super.onStart()
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }
}
