/*
 * Lists the locally stored bookmarked notes and, when one is tapped, fetches the current copy from
 * the Firestore "notes" collection before opening the note details screen. The view model's
 * bookmarkedNotes LiveData fills a list that the adapter also reads; each emission refills that
 * list in place, notifies the adapter and toggles an empty-state view. A tap builds a fallback
 * Note from the stored bookmark. If the fetched document exists, the stored bookmark is refreshed
 * and the fresh Note is opened; if the document is missing or the fetch fails, the fallback is
 * opened instead.
 */
package com.mileria.android.liboapp.ui.home.bookmarks

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel
import app.base.ui.showShortToast
import app.inject.bookmarks.ActionFavouritesFragmentToNoteDetailsFragment
import app.inject.bookmarks.BookmarkedNotesAdapter
import app.ui.binding.RecyclerScreenBinding
import java.util.ArrayList

class BookmarksFragment : BookmarksFragmentBase(R.layout.fragment_bookmarks),
    BookmarkedNotesAdapter.OnBookmarkClickListener {

    /**
     * Assigned in onViewCreated; taps and observer callbacks rely on that having run first, or the
     * lateinit access throws.
     */
    private lateinit var binding: RecyclerScreenBinding

    private val viewModel by viewModels<BookmarkedNotesViewModel>()

    lateinit var adapter: BookmarkedNotesAdapter
    /**
     * The adapter is given this same list instance, so the observer must clear and refill it
     * rather than replace it for the adapter to see new rows.
     */
    private val bookmarkedNotes = ArrayList<BookmarkedNote>()

    override fun onBookmarkClicked(bookmarkedNote: BookmarkedNote) {
        // Stays visible until one of the two Firestore listeners hides it.
        binding.progressBar.visibility = View.VISIBLE

        // Locally stored copy, shown when the note can't be loaded from Firestore
        val offlineNote = Note(
            id = bookmarkedNote.id,
            title = bookmarkedNote.title,
            description = bookmarkedNote.description,
            username = bookmarkedNote.username,
            uploadBy = bookmarkedNote.uploadBy,
            profilePic = bookmarkedNote.profilePic,
            shareWith = "public",
            comments = bookmarkedNote.comments,
            likes = bookmarkedNote.likes,
            dislikes = bookmarkedNote.dislikes,
            vxld_ratio = 1.toDouble(),
            views = bookmarkedNote.views,
            timestamp = Timestamp(bookmarkedNote.timestampSeconds, bookmarkedNote.timestampNanoSec),
            attachmentsSize = bookmarkedNote.attachmentsSize,
            attachments = arrayListOf(),
            pins = arrayListOf(),
            review = "UNDER_REVIEW",
            thumbUrl = bookmarkedNote.thumbUrl,
            thumbUnsplashUserUrl = null,
            thumbUnsplashUserName = null,
            notificationLikeId = null,
            notificationCommentId = null,
        )

        // Exactly one of the success or failure listeners runs for this get(), and each path ends
        // in a navigation to the details screen.
        FirebaseFirestore.getInstance().collection("notes")
            .document(bookmarkedNote.id).get().addOnSuccessListener {
                // The user may have left this screen before the fetch settled.
                if (!isAdded) return@addOnSuccessListener
                binding.progressBar.visibility = View.GONE

                // A successful read of a deleted or absent document still succeeds but has
                // exists() false, so it takes the same fallback path as a failed fetch.
                if (it.exists()) {
                    // Every field has its own default when missing or of another type: strings
                    // become empty, counts become 0, the timestamp becomes now and review becomes
                    // "UNDER_REVIEW". For example, a document with no "likes" field gives likes =
                    // 0.
                    val note = Note(
                        id = it.id,
                        title = it.get("title", String::class.java) ?: "",
                        description = it.get("description", String::class.java) ?: "",
                        username = it.get("username", String::class.java) ?: "",
                        uploadBy = it.get("uploadBy", String::class.java) ?: "",
                        profilePic = it.get("profilePic", String::class.java)
                            ?: "https://files.example/profile_pic_default.png",
                        shareWith = it.get("shareWith", String::class.java) ?: "",
                        comments = it.getLong("comments") ?: 0L,
                        likes = it.getLong("likes") ?: 0L,
                        dislikes = it.getLong("dislikes") ?: 0L,
                        vxld_ratio = it.getDouble("vxld_ratio") ?: 0.toDouble(),
                        views = it.getLong("views") ?: 0L,
                        timestamp = it.getTimestamp("timestamp") ?: Timestamp.now(),
                        attachmentsSize = it.getLong("attachmentsSize") ?: 0L,
                        attachments = it.get("attachments") as? ArrayList<Map<String, String>> ?: arrayListOf(),
                        pins = it.get("pins") as? ArrayList<String> ?: arrayListOf(),
                        review = it.get("review", String::class.java)
                            ?: "UNDER_REVIEW",
                        thumbUrl = it.get("thumbUrl", String::class.java),
                        thumbUnsplashUserUrl = it.get("thumbUnsplashUserUrl", String::class.java),
                        thumbUnsplashUserName = it.get("thumbUnsplashUserName", String::class.java),
                        notificationLikeId = it.get("notificationLikeId", String::class.java),
                        notificationCommentId = it.get("notificationCommentId", String::class.java)
                    )

                    // Mirrors the Note above with only the fields a bookmark stores; the timestamp
                    // is split into seconds and nanoseconds, which the fallback path joins again
                    // with Timestamp(seconds, nanos).
                    val bookmarkedNoteUpdated = BookmarkedNote(
                        id = it.id,
                        title = it.get("title", String::class.java) ?: "",
                        description = it.get("description", String::class.java) ?: "",
                        username = it.get("username", String::class.java) ?: "",
                        uploadBy = it.get("uploadBy", String::class.java) ?: "",
                        profilePic = it.get("profilePic", String::class.java)
                            ?: "https://files.example/profile_pic_default.png",
                        comments = it.getLong("comments") ?: 0L,
                        likes = it.getLong("likes") ?: 0L,
                        dislikes = it.getLong("dislikes") ?: 0L,
                        views = it.getLong("views") ?: 0L,
                        timestampSeconds = it.getTimestamp("timestamp")?.seconds
                            ?: Timestamp.now().seconds,
                        timestampNanoSec = it.getTimestamp("timestamp")?.nanoseconds
                            ?: Timestamp.now().nanoseconds,
                        attachmentsSize = it.getLong("attachmentsSize") ?: 0L,
                        thumbUrl = it.get("thumbUrl", String::class.java),
                    )

                    // Overwrites the stored bookmark with the fetched values, so the list shown
                    // through the LiveData and any later fallback view use the fresh data.
                    viewModel.updateBookmarkedNote(bookmarkedNoteUpdated)

                    val action = ActionFavouritesFragmentToNoteDetailsFragment(note)
                    findNavController().navigate(action)

                } else {
                    requireContext().showShortToast("Offline View")
                    val action = ActionFavouritesFragmentToNoteDetailsFragment(offlineNote)
                    findNavController().navigate(action)
                }
            }.addOnFailureListener {
                // Guarded for the same reason as the success path, since requireContext and
                // findNavController would throw once the fragment is detached.
                if (!isAdded) return@addOnFailureListener
                binding.progressBar.visibility = View.GONE

                // The toast tells the user they are seeing the stored copy, which has no
                // attachments or pins.
                requireContext().showShortToast("Offline View")
                val action = ActionFavouritesFragmentToNoteDetailsFragment(offlineNote)
                findNavController().navigate(action)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is routed to the back action, so up and back lead to the same
            // place.
            android.R.id.home -> {
                requireActivity().onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RecyclerScreenBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Needed so that onOptionsItemSelected receives the up-arrow item.
        setHasOptionsMenu(true)

        // The adapter receives the list shared with the observer and this fragment; taps reach
        // onBookmarkClicked.
        adapter = BookmarkedNotesAdapter(
            bookmarkedNotes, this,
            this, viewLifecycleOwner, requireActivity()
        )

        binding.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner, so no updates arrive after the view is destroyed.
        viewModel.bookmarkedNotes.observe(viewLifecycleOwner) {
            bookmarkedNotes.clear()
            bookmarkedNotes.addAll(it)
            adapter.notifyDataSetChanged()

            // An empty list shows titleView. INVISIBLE hides it but keeps its layout space.
            if (it.isEmpty()) {
                binding.titleView.visibility = View.VISIBLE
            } else {
                binding.titleView.visibility = View.INVISIBLE
            }
        }
    }

}
