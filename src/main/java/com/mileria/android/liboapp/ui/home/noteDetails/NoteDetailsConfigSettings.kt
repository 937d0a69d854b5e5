package com.mileria.android.liboapp.ui.home.noteDetails

import e.i.d.e0.h

/**
 * Sets the builder value to 10800 seconds, three hours.
 */
val NoteDetailsConfigSettings: (h.b) -> Unit = { builder: h.b ->
    builder.a(10800L)
}
