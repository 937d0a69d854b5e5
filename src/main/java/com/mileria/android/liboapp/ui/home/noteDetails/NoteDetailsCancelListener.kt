/*
 * Click listener that cancels whichever dialog it is attached to.
 */
package com.mileria.android.liboapp.ui.home.noteDetails

import android.content.DialogInterface

val NoteDetailsCancelListener = DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.cancel() }
