/*
 * Shows a list of comments in a RecyclerView, one list_item_comment row per entry, and routes taps
 * back through CommentActionListener. Each holder sets its click listeners once, at creation, and
 * looks up the current row from adapterPosition when tapped, so a recycled holder always reports
 * the comment it now shows. bindComment fills the row on every bind and queues a two-line
 * ellipsizing step on the text view.
 */
package app.comments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.AppUtils
import app.base.text.EllipsizeRunnable
import app.ui.binding.DetailBinding as ListItemCommentBinding
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Comment

class CommentsAdapter(private val comments: List<Comment>, private val listener: CommentActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_comment, parent, false)
        val binding = ListItemCommentBinding.bind(view)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder, whatever
        // the view type.
        val viewHolder = holder as CommentViewHolder
        viewHolder.bindComment(comments[position])
    }

    /**
     * Inner so the click handlers can read the adapter's comments list and listener.
     */
    inner class CommentViewHolder(private val binding: ListItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.commentText.setOnClickListener {
                // NO_POSITION is returned while the row is being removed or a data change has not
                // yet been laid out; a tap at that moment is dropped instead of indexing comments
                // with -1.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onCommentClick(comments[position])
                }
            }

            binding.usernname.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onUsernameClick(comments[position].username)
                }
            }

            binding.moreOptions.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onMoreOptionsClick(position, it)
                }
            }
        }

        fun bindComment(comment: Comment) {
            binding.usernname.text = comment.username
            binding.time.text = AppUtils.timeAgo(comment.timestamp.seconds)

            // Limit the comment to two lines with a "show more" suffix
            binding.commentText.text = comment.commentText
            val expander = EllipsizeRunnable(binding.commentText, 2, comment.commentText, "show more")
            binding.commentText.post(expander)
        }
    }

    interface CommentActionListener {
        fun onCommentClick(comment: Comment)
        fun onUsernameClick(username: String)
        fun onMoreOptionsClick(position: Int, view: View)
    }
}
