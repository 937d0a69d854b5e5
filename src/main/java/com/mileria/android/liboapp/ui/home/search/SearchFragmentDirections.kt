package com.mileria.android.liboapp.ui.home.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note

/**
 * Navigation actions out of the search screen.
 */
class SearchFragmentDirections private constructor() {
    private data class ActionSearchFragmentToNoteDetailsFragment(val note: Note) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_noteDetailsFragment

        /**
         * The key "note" is the argument name the note details screen reads the note under, so
         * both sides must change together.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("note", note) }
    }

    companion object {
        fun actionSearchFragmentToNoteDetailsFragment(note: Note): NavDirections =
            ActionSearchFragmentToNoteDetailsFragment(note)
    }
}
