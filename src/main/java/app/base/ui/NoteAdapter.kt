/*
 * Shows paged Note items in a RecyclerView and passes taps and finished swipes to a NoteListener.
 * PagingDataAdapter compares pages through diffCallback. Items can be null placeholders, so
 * binding and lookups handle null. Each NoteViewHolder implements SwipeCallback.SwipeViewHolder,
 * so a SwipeCallback attached to the list moves its content layout and plays the bookmark
 * animation at the threshold. That callback also reports when the swipe is completed.
 */
package app.base.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note

/**
 * context is used for the Glide loads and for loading the swipe animation.
 */
class NoteAdapter(
    val context: Context,
    val listener: NoteListener
) :
    PagingDataAdapter<Note, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Both callbacks receive the note at the holder's position at the moment of the event.
     */
    interface NoteListener {
        fun onNoteClicked(note: Note)
        fun onNoteSwiped(note: Note)
    }

    companion object {
        /**
         * Rows match by id, and then equals() decides whether a matched row needs rebinding. A
         * note with the same id but changed fields is rebound in place rather than replaced.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Note>() {
            override fun areContentsTheSame(oldItem: Note, newItem: Note): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Note, newItem: Note): Boolean =
                oldItem.id == newItem.id
        }
    }

    /**
     * Returns null for a placeholder at that position.
     */
    fun getNoteAt(position: Int): Note? =
        this.getItem(position)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NoteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as NoteViewHolder).binding) {
            val note = getNoteAt(position)
            titleView.text = note?.title
            nameView.text = note?.uploadBy
            // The timestamp's seconds are passed to timeAgo().
            timeView.text = note?.timestamp?.seconds?.timeAgo()
            descriptionView.text = note?.description?.let { AppUtils.toPlainText(it) }
            upVoteView.text = note?.likes?.let { AppUtils.shortenNumber(it) }
            downVoteView.text = note?.dislikes?.let { AppUtils.shortenNumber(it) }
            // The singular suffix is used only when views is exactly 1L. So 0 and 2 both end in "
            // views".
            val viewCountText = note?.views?.let { AppUtils.shortenNumber(it) } + if (note?.views == 1L) " view" else " views"
            viewsView.text = viewCountText
            thumbnailView.run {
                // Visibility is set in both branches because recycled rows keep the previous
                // note's state. A failed load shows the broken-image drawable, after a 120 ms
                // cross-fade.
                if (note?.thumbUrl != null) {
                    visibility = View.VISIBLE
                    Glide.with(this@NoteAdapter.context).load(note.thumbUrl)
                        .error(R.drawable.ic_baseline_broken_image)
                        .transition(DrawableTransitionOptions.withCrossFade(120))
                        .into(this)
                } else visibility = View.GONE
            }
            Glide.with(context).load(note?.profilePic)
                .error(R.drawable.ic_profile_pic_default)
                .into(profileImage)
        }
    }

    inner class NoteViewHolder(val binding: ListItemBinding) :
        RecyclerView.ViewHolder(binding.root), SwipeCallback.SwipeViewHolder {

        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is read at click time. It is NO_POSITION while an update
                // is pending, and such clicks are ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) getNoteAt(position)?.let {
                    listener.onNoteClicked(
                        it
                    )
                }
            }
        }

        /**
         * Only contentLayout is translated, so the bookmark view behind it is revealed as the row
         * slides.
         */
        override fun getSwipeView(): View = binding.contentLayout

        override fun onSwipeProgress(progress: Float, threshold: Float, hasPassedThreshold: Boolean) {
            // SwipeCallback passes its flag before setting it, so only the first frame at or past
            // the threshold sees false. For example, with width 1000 and dX 420, progress is 0.42
            // and the animation plays once; later frames pass true.
            if (progress >= threshold && !hasPassedThreshold) {
                val animation =
                    AnimationUtils.loadAnimation(context, R.anim.bookmark_pop)
                binding.bookmarkView.startAnimation(animation)
            }
        }

        override fun onSwipeCompleted() {
            // Called from clearView once the threshold was reached. A row that has lost its
            // position reports nothing.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            getNoteAt(bindingAdapterPosition)?.let {
                listener.onNoteSwiped(it)
            }
        }
    }
}
