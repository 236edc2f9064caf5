package com.selvovel.nuanxin.components

/** No-op string callback for the PreviewCreateBlindBoxDialog preview. */
val PreviewCreateBlindBoxDialogStringCallback: (String) -> Unit = { _ -> }
