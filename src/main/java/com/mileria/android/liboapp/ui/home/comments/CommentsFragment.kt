package com.mileria.android.liboapp.ui.home.comments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.notes.UsernameFlow
import app.base.ui.AppUtils
import app.comments.AddCommentBottomSheetDialog
import app.comments.CommentsAdapter
import app.comments.CommentsFragmentArgs
import app.comments.CommentsToReportDirections
import app.comments.NotificationQueryListener
import app.comments.PushNotificationSender
import app.comments.ViewCommentBottomSheet
import app.data.sources.CommentViewModelFactory
import app.data.sources.CommentsViewModel
import app.ui.binding.ListScreenBinding
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Comment
import com.mileria.android.liboapp.data.models.PushNotification
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A note's comments, newest first: open one, open a commenter's profile, report one, and add a
 * comment that notifies the uploader and every mentioned user.
 */
class CommentsFragment : Fragment(R.layout.fragment_comments), CommentsAdapter.CommentActionListener,
    AddCommentBottomSheetDialog.OnCommentAddListener, ViewCommentBottomSheet.CommentClickListener {

    val commentsArgs: CommentsFragmentArgs by navArgs()

    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    private lateinit var binding: ListScreenBinding

    private val viewModel: CommentsViewModel by viewModels { CommentViewModelFactory(commentsArgs.noteId) }

    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private val comments = ArrayList<Comment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListScreenBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        val adapter = CommentsAdapter(comments, this)
        binding.recyclerView.adapter = adapter
        viewModel.comments.observe(viewLifecycleOwner) {
            comments.clear()
            comments.addAll(it)
            adapter.notifyDataSetChanged()
            binding.progressBar.visibility = View.GONE
            // The empty-state subtitle shows only when the note has no comments.
            binding.subtitleView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // Asks the view model for at most COMMENTS_LIMIT (100) comments.
        viewModel.setLimit(COMMENTS_LIMIT)

        binding.titleView.setOnClickListener {
            val user = FirebaseAuth.getInstance().currentUser
            // Anonymous users are asked to sign in, the same as signed-out users.
            if (user == null || user.isAnonymous) {
                AppUtils.showSignInSnackbar(requireView(), requireActivity(), "comment")
            } else {
                // The dialog gets the comments already loaded on this screen.
                AddCommentBottomSheetDialog(this, comments).show(childFragmentManager, "add_comment")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Stores the comment, counts it on the note, then notifies the uploader and the mentioned users. */
    override fun onCommentAdd(comment: String) {
        // With no signed-in user the comment is dropped and nothing is written.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val store = requireContext().createDataStore(name = "user_details")
        lifecycleScope.launch {
            // A missing stored username ends the coroutine before any write.
            val username = UsernameFlow(store.data).first() ?: return@launch
            val noteRef = firestore.collection("notes").document(commentsArgs.noteId)
            noteRef.collection("comments").add(
                hashMapOf("username" to username, "commentText" to comment, "timestamp" to Timestamp.now())
            ).addOnSuccessListener(CommentsFragmentCommentListener(this@CommentsFragment, username))
            // The counter is raised at once, as a separate write beside the add, not inside a
            // transaction and not after it.
            noteRef.update("comments", FieldValue.increment(1L))

            // Each mentioned name is notified once, however often it appears, and a mention of the
            // commenter's own name is dropped.
            AppUtils.extractMentions(comment).distinct().filter { it != username }.forEach { tagged ->
                val extras = hashMapOf<String, Any>(
                    "type" to "comment",
                    "message" to "${user.displayName ?: "Someone"} tagged you in a comment.",
                    "count" to 1L,
                    "userProfilePic" to (user.photoUrl?.toString() ?: ""),
                    "noteId" to commentsArgs.noteId,
                    "timestamp" to Timestamp.now()
                )
                // The thumbnail is added only when the note has one; otherwise the notification
                // has no "noteThumb" field.
                commentsArgs.noteThumbUrl?.let { extras["noteThumb"] = it }
                // The tagged user's document is read first; NotificationQueryListener gets it
                // together with these extras.
                firestore.collection("users").document(tagged).get()
                    .addOnSuccessListener(NotificationQueryListener(this@CommentsFragment, tagged, extras, user))
            }
        }
    }

    /** Sends a push message in the background; it outlives the screen. */
    fun sendFCMNotification(notification: PushNotification) {
        // A bare IO scope is used rather than lifecycleScope, so the send continues after the
        // fragment is gone.
        CoroutineScope(Dispatchers.IO).launch { PushNotificationSender.send(notification) }
    }

    override fun onCommentClick(comment: Comment) {
        ViewCommentBottomSheet(comment, this).show(childFragmentManager, "view_comment")
    }

    override fun onUsernameClick(username: String) {
        findNavController().navigate(R.id.action_commentsFragment_to_profileFragment, bundleOf("username" to username))
    }

    override fun onMoreOptionsClick(position: Int, view: View) {
        // The position indexes the same list the adapter shows.
        val comment = comments[position]
        PopupMenu(requireContext(), view).apply {
            menu.add(getString(R.string.report))
            setOnMenuItemClickListener {
                findNavController().navigate(
                    CommentsToReportDirections(
                        "from_comments", comment.commentId, comment.commentText, comment.username,
                        comment.timestamp, commentsArgs.noteId
                    )
                )
                true
            }
        }.show()
    }

    companion object {
        const val COMMENTS_LIMIT = 100L
    }
}
