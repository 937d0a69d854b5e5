package com.mileria.android.liboapp.ui.home.noteDetails

/**
 * The step after a note's deletion: its search index entry is removed once Remote Config is fetched.
 */
class NoteDeleteStep(val fragment: NoteDetailsFragment)
