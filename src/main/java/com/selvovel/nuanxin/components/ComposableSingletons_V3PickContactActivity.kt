/*
 * Provides one row-scoped composable lambda that draws a rounded text field where the user types a
 * contact name or phone number. The placeholder text asks for exactly that. The typed text and a
 * picking flag live in state remembered inside the lambda. The trailing button opens the system
 * contact picker through an activity-result launcher. Its callback reads the picked row's display
 * name and writes it into the same text state, so the field shows that name after the next
 * recomposition.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable lambdas used by V3PickContactActivity.
@Suppress("unused")
internal object `ComposableSingletons$V3PickContactActivityKt` {
    /**
     * The RowScope receiver is what makes weight(1f) available, so this lambda can only be used as
     * the content of a Row. There the field fills the width the row has left over after its
     * unweighted children. Because the state below is remembered inside the lambda, each Row that
     * calls it keeps its own text.
     */
    internal var `lambda-1`: @Composable() RowScope.() -> Unit = {
        var text by remember { mutableStateOf("") }
        var isPicking by remember { mutableStateOf(false) }
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth().weight(1.0f),
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color(4279769112),
                backgroundColor = Color(4294244337),
                cursorColor = Color.Transparent,
                errorCursorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            placeholder = {
                Text(text = "输入联系人姓名或电话", color = Color(4289047219), fontSize = 14.sp)
            },
            shape = RoundedCornerShape(8.0.dp, 8.0.dp, 8.0.dp, 8.0.dp),
            leadingIcon = {
                Box(modifier = Modifier.padding(8.0.dp), contentAlignment = Alignment.Center) {
                    // ContentScale.Inside only ever shrinks the drawable to fit the 24dp box and
                    // never enlarges it. A small icon therefore keeps its own size, centred inside
                    // the 8dp padding.
                    Image(
                        painter = painterResource(id = 2114060358),
                        contentDescription = null,
                        modifier = Modifier.size(24.0.dp),
                        contentScale = ContentScale.Inside
                    )
                }

            },
            trailingIcon = {
                val context_1 = LocalContext.current
                val launcher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    onResult = { result: ActivityResult ->
                        // Put the picked contact's display name into the field.
                        if(result.resultCode == Activity.RESULT_OK) {
                            // result.data is the Intent the picker returned, and its data is the
                            // content URI of the chosen row. If either one is null, the chain
                            // yields null and the field is left as it was.
                            val pickUri = result.data?.data
                            if((pickUri != null)) {
                                // The context is captured during composition because this callback
                                // runs later, outside composition, where LocalContext cannot be
                                // read.
                                val resolver = context_1.contentResolver
                                // No selection and no sort order are passed, because the URI
                                // already points at the single picked row. ContentResolver.query
                                // may return null, and that case is handled below.
                                val cursor = resolver.query(
                                    pickUri,
                                    arrayOf(
                                        ContactsContract.Contacts.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER
                                    ),
                                    null,
                                    null,
                                    null
                                )
                                // A null cursor skips everything, so a failed query leaves the
                                // typed text untouched.
                                if(cursor != null) {
                                    val cursorReturnNoNull = cursor
                                    // The finally block closes the cursor even if moving or
                                    // reading throws, so the cursor is never left open.
                                    try  {
                                        // moveToFirst returns false on an empty cursor, for
                                        // example when the row vanished after it was picked. In
                                        // that case the text keeps its old value.
                                        if(cursor.moveToFirst()) {
                                            // The column index is looked up by name rather than
                                            // assumed from its position in the projection array.
                                            val nameIndex =
                                                cursorReturnNoNull.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                                            // Writing the remembered state replaces whatever the
                                            // user had typed and triggers a recomposition, which
                                            // shows the picked name.
                                            text = cursorReturnNoNull.getString(nameIndex)
                                        }

                                    }
                                    finally {
                                        cursorReturnNoNull.close()
                                    }

                                }
                            }
                        }

                    }
                )
                IconButton(onClick = {
                    launcher.launch(Intent(Intent.ACTION_PICK).apply {
                        action = Intent.ACTION_PICK
                        // This MIME type limits the picker to phone-number entries, so the
                        // returned URI refers to a phone data row. That is why the query can ask
                        // for Phone.NUMBER alongside the display name.
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    })
                }, enabled = !isPicking) {
                    // While isPicking is true, the button is disabled and a spinner takes the
                    // place of the contact icon. The flag starts as false.
                    if(isPicking) {
                        CircularProgressIndicator(
                            color = Color(4293412238),
                            strokeWidth = 2.0.dp,
                            modifier = Modifier.size(24.0.dp),
                            strokeCap = StrokeCap.Round
                        )
                    } else {
                        Image(painter = painterResource(id = 2114126892), contentDescription = null)
                    }

                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        )
    }
}
