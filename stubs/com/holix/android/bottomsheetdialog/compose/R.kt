// Stand-in for the R class of holix bottomsheetdialog-compose: the build drops that library's
// resources (they build on Material Components, which the app does not ship), so its two sheet
// themes are 0, the dialog's default theme.
package com.holix.android.bottomsheetdialog.compose

object R {
    object style {
        @JvmField val TransparentEdgeToEdgeEnabledBottomSheetTheme = 0
        @JvmField val TransparentEdgeToEdgeDisabledBottomSheetTheme = 0
    }
}
