package app.base.notes

import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

/**
 * The note details screen whose note is shared.
 */
class ShareMenuSource(val fragment: NoteDetailsFragment)
