/*
 * Stores each observed value, cast to Boolean, as the fragment's exists flag, then observes the
 * followed state for the note's username through FollowedUserObserver.
 */
package app.base.notes

import androidx.lifecycle.Observer
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class ExistsObserver<T>(val fragment: NoteDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        fragment.exists = value as Boolean
        fragment.followedUsersViewModel.getFollowed(fragment.args.note.username)
            .observe(fragment.viewLifecycleOwner, FollowedUserObserver(this))
    }
}
