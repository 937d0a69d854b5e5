/*
 * Shows a single comment in a bottom sheet, with its text, author and how long ago it was posted.
 * Each @mention returned by AppUtils.extractMentions gets a UsernameClickSpan and a link-blue
 * colour span over the same range. LinkMovementMethod makes those spans respond to taps. A tapped
 * mention goes through the span to the listener given in the constructor, and the sheet then
 * closes.
 */
package app.comments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.base.ui.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Comment

/**
 * listener must stay non-private because UsernameClickSpan reads it directly through the fragment.
 */
class ViewCommentBottomSheet(
    val comment: Comment,
    val listener: CommentClickListener
) : BottomSheetDialogFragment() {

    interface CommentClickListener {
        fun onUsernameClick(username: String)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_view_comment, container, false)

        val commentText = view.findViewById<TextView>(R.id.comment_text)
        val usernameText = view.findViewById<TextView>(R.id.usernname)
        val timeText = view.findViewById<TextView>(R.id.time)

        // Make every @mention clickable and tinted
        var mentionText: SpannableString? = null
        val text: String = comment.commentText
        mentionText = SpannableString(text)


        val mentions = AppUtils.extractMentions(text)
        if (mentions.isNotEmpty()) {
            // Mentions come in text order; each is looked for after the one styled before it.
            var from = 0
            for (mention in mentions) {
                // The search starts after the previous match, so a repeated name styles each
                // occurrence in turn. For example, in "hi @ann and @ann" with mentions [ann, ann],
                // the first is found at 3 and from becomes 7, and the second is then found at 12.
                // A mention that is not found is skipped and leaves from unchanged.
                val startSpan = text.indexOf("@" + mention, from)
                if (startSpan != -1) {
                    from = startSpan + ("@" + mention).length
                    mentionText.setSpan(
                        UsernameClickSpan(this, mention),
                        startSpan,
                        startSpan + ("@" + mention).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    mentionText.setSpan(
                        ForegroundColorSpan(ResourcesCompat.getColor(resources,R.color.link_blue,null)),
                        startSpan,
                        startSpan + ("@" + mention).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } else {
            // With no mentions, the null makes the assignment below fall back to the plain comment
            // text.
            mentionText = null
        }
        commentText.text = mentionText ?: comment.commentText
        // Without this movement method, the ClickableSpans would be drawn but would not receive
        // taps.
        commentText.movementMethod = LinkMovementMethod.getInstance()

        usernameText.text = comment.username
        // The Firebase Timestamp's whole seconds since the epoch are what timeAgo receives.
        timeText.text = AppUtils.timeAgo(comment.timestamp.seconds)


        return view
    }




}
