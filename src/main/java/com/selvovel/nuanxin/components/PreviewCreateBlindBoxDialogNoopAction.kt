package com.selvovel.nuanxin.components

/** No-op action callback for the PreviewCreateBlindBoxDialog preview. */
val PreviewCreateBlindBoxDialogNoopAction: () -> Unit = { }
