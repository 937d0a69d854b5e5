package app.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hendraanggrian.appcompat.socialview.Mention
import com.hendraanggrian.appcompat.widget.MentionArrayAdapter
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Comment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom sheet for typing a new comment; the listener gets the text only when it is non-empty, and
 * the comments list feeds the mention suggestions.
 * The defaults give the no-argument constructor used when the sheet is recreated; a recreated
 * sheet reports to the fragment that shows it.
 */
class AddCommentBottomSheetDialog(private val listener: OnCommentAddListener? = null, private val comments: ArrayList<Comment> = ArrayList()) :
    BottomSheetDialogFragment() {

    /**
     * Held as LiveData so the adapter can be built once the view exists, since the set is filled
     * in onCreate before onCreateView runs.
     */
    private val usernames = MutableLiveData<HashSet<String>>()

    interface OnCommentAddListener {
        fun onCommentAdd(comment: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve all usernames for the auto-complete text view
        CoroutineScope(Dispatchers.Main).launch {
            // A set drops repeated authors, so a user with several comments is suggested once.
            val usernames = HashSet<String>()
            for (comment in comments) {
                usernames.add(comment.username)
            }
            this@AddCommentBottomSheetDialog.usernames.value = usernames
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_add_comment, container, false)
        val editText = view.findViewById<SocialAutoCompleteTextView>(R.id.comment_edit_text)

        // Set auto complete adapter
        usernames.observe(viewLifecycleOwner) {
            // The adapter is rebuilt on every emission rather than updated, so it always matches
            // the latest set.
            val mentionsAdapter = MentionArrayAdapter<Mention>(requireContext())
            for (username in it) {
                mentionsAdapter.add(Mention(username))
            }
            editText.setMentionAdapter(mentionsAdapter)
        }

        view.findViewById<ImageView>(R.id.add).setOnClickListener {
            // Blank input does nothing: no callback, and the sheet stays open.
            if (editText.text.isNotEmpty()) {
                (listener ?: parentFragment as OnCommentAddListener).onCommentAdd(editText.text.toString())

                editText?.let {
                    // The keyboard is hidden before dismiss, while the edit text still has a
                    // window token.
                    val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                }

                dismiss()
            }
        }

        // Show keyboard
        editText.requestFocus()
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard up as soon as the sheet opens so the user can type at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        return view
    }

}
