package unnamed

import androidx.compose.ui.tooling.preview.Preview

// The profile previews: a phone-sized frame on the dark background the tab is drawn on.
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 360, heightDp = 780)
annotation class RPreview
