package com.mileria.android.liboapp.ui.home.noteDetails

import androidx.fragment.app.Fragment

/**
 * Produces the fragment it was created with.
 */
class NoteDetailsFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same instance it was constructed with.
     */
    override fun invoke(): Fragment = fragment
}
