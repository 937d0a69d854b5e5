/*
 * Implemented by InjectableBaseComponent; BaseNoteDetailsFragment calls it once when first
 * attached.
 */
package app.base.notes;

import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment;

public interface NoteDetailsFragmentInjector {
    void injectNoteDetailsFragment(NoteDetailsFragment fragment);
}
