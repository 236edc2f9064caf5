package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The dialogs open on a page, drawn in the order they were pushed. push and pop may be called
 * from any thread.
 */
class DialogStack {
    private val dialogs = mutableStateListOf<Pair<Int, V2Dialog>>()
    private var nextId = 1

    /** Shows [dialog] and returns its id. */
    @Synchronized
    fun push(dialog: V2Dialog): Int {
        val id = nextId++
        dialogs.add(id to dialog)
        return id
    }

    fun push(content: @Composable (id: Int) -> Unit): Int = push(V2Dialog(content = content))

    /** Closes the dialog shown under [id]; an unknown id is ignored. */
    fun pop(id: Int) {
        dialogs.removeAll { it.first == id }
    }

    @Composable
    fun Render() {
        dialogs.toList().forEach { (id, dialog) ->
            key(id) {
                Dialog(
                    onDismissRequest = { if (dialog.cancelable) pop(id) },
                    properties = DialogProperties(
                        dismissOnBackPress = dialog.cancelable,
                        dismissOnClickOutside = dialog.cancelable,
                    ),
                ) {
                    dialog.content(id)
                }
            }
        }
    }
}

val LocalDialog = staticCompositionLocalOf<DialogStack> { error("LocalDialog is provided by BaseActivity") }
