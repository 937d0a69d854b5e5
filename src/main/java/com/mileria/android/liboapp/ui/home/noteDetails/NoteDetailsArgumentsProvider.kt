package com.mileria.android.liboapp.ui.home.noteDetails

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Provides the arguments of a fragment, failing when it has none.
 */
class NoteDetailsArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws IllegalStateException when the fragment has no arguments, so callers never receive
     * null.
     */
    override operator fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException(
        "Fragment $fragment has null arguments"
    )
}
