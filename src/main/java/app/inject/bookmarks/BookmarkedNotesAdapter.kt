/*
 * Lists bookmarked notes in a RecyclerView, where a long press starts a contextual action mode for
 * multi-select, select-all and delete. Binding fills each row from a bookmark and derives its
 * highlight from the shared selectedNotes list. The view holders' click handlers and the action
 * mode callback change that list and the bookmarks list directly. Each change of selection writes
 * the count as a string into the view model's selectedCount, which SelectedCountObserver turns
 * into the action mode title. Ending the mode removes that observer, clears the selection and
 * rebinds every row.
 */
package app.inject.bookmarks

import android.app.Activity
import android.graphics.Color
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel
import app.base.ui.AppUtils
import app.ui.binding.ListItemBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BookmarkedNotesAdapter(
    private val bookmarks: ArrayList<BookmarkedNote>,
    private val listener: OnBookmarkClickListener,
    private val owner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Binding and the holders share this list, and membership checks and removals compare rows
     * with BookmarkedNote's equals.
     */
    private val selectedNotes = ArrayList<BookmarkedNote>()
    /**
     * True only between onPrepareActionMode and onDestroyActionMode; while it is set, a tap
     * toggles the row's selection instead of opening the bookmark.
     */
    var isSelectionMode = false
    /**
     * Stays null until the first view holder is created and onCreateViewHolder assigns it, so
     * every use is null-safe.
     */
    var viewModel: BookmarkedNotesViewModel? = null

    interface OnBookmarkClickListener {
        fun onBookmarkClicked(note: BookmarkedNote)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as BookmarkViewHolder
        val bookmarkedFav = bookmarks[position]

        viewHolder.binding.apply {
            titleView.text = bookmarkedFav.title
            descriptionView.text = AppUtils.toPlainText(bookmarkedFav.description)
            nameView.text = bookmarkedFav.uploadBy
            timeView.text = AppUtils.timeAgo(bookmarkedFav.timestampSeconds)
            // A row with a thumbnail gives the description two lines, and a row without one hides
            // the image view and gives it one line.
            if (bookmarkedFav.thumbUrl != null) {
                thumbnailView.visibility = View.VISIBLE
                Glide.with(activity).load(bookmarkedFav.thumbUrl).error(R.drawable.ic_baseline_broken_image).transition(DrawableTransitionOptions.withCrossFade(120)).into(thumbnailView)
                viewHolder.binding.descriptionView.maxLines = 2
            } else {
                thumbnailView.visibility = View.GONE
                viewHolder.binding.descriptionView.maxLines = 1
            }
            Glide.with(activity).load(bookmarkedFav.profilePic).error(R.drawable.ic_profile_pic_default).into(profileImage)
            // Highlight the row when it is part of the current selection
            if (selectedNotes.size == bookmarks.size) {
                selectionImage.visibility = View.VISIBLE
                viewHolder.binding.contentLayout.setBackgroundColor(Color.LTGRAY)
            } else {
                // Otherwise membership decides, and both branches set visibility and colour, so a
                // recycled view keeps no highlight from a previous row.
                if (selectedNotes.contains(bookmarks[position])) {
                    selectionImage.visibility = View.VISIBLE
                    viewHolder.binding.contentLayout.setBackgroundColor(Color.LTGRAY)
                } else {
                    selectionImage.visibility = View.GONE
                    viewHolder.binding.contentLayout.setBackgroundColor(Color.TRANSPARENT)
                }
            }

        }
    }

    /**
     * An inner class, so its listeners can reach the adapter's selection state, lists, listener
     * and view model.
     */
    inner class BookmarkViewHolder(
        val binding: ListItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        init {
            // The vote and bookmark controls of the shared list item layout are hidden but still
            // take up their space.
            binding.downVoteView.visibility = View.INVISIBLE
            binding.upVoteView.visibility = View.INVISIBLE
            binding.root.setBackgroundColor(Color.WHITE)
            binding.bookmarkView.visibility = View.INVISIBLE
            binding.root.setOnClickListener {
                val position = adapterPosition
                // The position is NO_POSITION when the holder's item is no longer in the adapter,
                // and such taps do nothing.
                if (isSelectionMode && position != RecyclerView.NO_POSITION) {
                    toggleSelection()
                } else if (!isSelectionMode && position != RecyclerView.NO_POSITION) {
                    val bookmarkedNote = bookmarks[position]
                    listener.onBookmarkClicked(bookmarkedNote)
                }
            }
            binding.root.setOnLongClickListener {
                // The first long press starts the action mode, and later long presses while it is
                // active only toggle the row.
                if (!isSelectionMode) {
                    val callback = object : ActionMode.Callback {
                        override fun onCreateActionMode(
                            mode: ActionMode?,
                            menu: Menu?
                        ): Boolean {
                            mode?.menuInflater?.inflate(R.menu.menu_selection_action_mode, menu)
                            return true
                        }

                        override fun onPrepareActionMode(
                            mode: ActionMode?,
                            menu: Menu?
                        ): Boolean {
                            // Selecting the pressed row here makes it the first item of the
                            // selection, and the observer keeps the mode title in step with the
                            // count.
                            isSelectionMode = true
                            toggleSelection()
                            viewModel?.selectedCount?.observe(lifecycleOwner, SelectedCountObserver(mode))
                            return true
                        }

                        override fun onActionItemClicked(
                            mode: ActionMode?,
                            item: MenuItem?
                        ): Boolean {
                            when (item?.itemId) {
                                R.id.menu_delete -> {
                                    // With all rows selected, one deleteAllBookmarks call replaces
                                    // the per-item deletes, and both lists are emptied.
                                    if (selectedNotes.size == bookmarks.size) {
                                        viewModel?.deleteAllBookmarks()
                                        selectedNotes.clear()
                                        bookmarks.clear()
                                    } else {
                                        // Each selected bookmark is removed from the adapter's
                                        // list and deleted through the view model, one at a time.
                                        selectedNotes.forEach { bookmark ->
                                            bookmarks.remove(bookmark)
                                            viewModel?.deleteBookmark(bookmark)
                                        }
                                    }
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and calls notifyDataSetChanged, so the deleted
                                    // rows disappear there.
                                    mode?.finish()
                                }
                                R.id.menu_select_all -> {
                                    // Works as a toggle: with 5 bookmarks and 3 selected, it
                                    // selects all 5 and posts "5"; pressed again with 5 of 5
                                    // selected, it clears the selection and posts "0".
                                    if (selectedNotes.size == bookmarks.size) {
                                        selectedNotes.clear()
                                    } else {
                                        selectedNotes.clear()
                                        selectedNotes.addAll(bookmarks)
                                    }
                                    viewModel?.selectedCount?.value = selectedNotes.size.toString()
                                    notifyDataSetChanged()
                                }
                            }
                            return true
                        }

                        override fun onDestroyActionMode(mode: ActionMode?) {
                            // Dropping the observers on selectedCount for this lifecycle owner
                            // keeps a later mode from updating the title of a finished one.
                            viewModel?.selectedCount?.removeObservers(lifecycleOwner)
                            isSelectionMode = false
                            selectedNotes.clear()
                            notifyDataSetChanged()
                        }
                    }
                    activity.startActionMode(callback)
                } else {
                    toggleSelection()
                }
                return@setOnLongClickListener true
            }
        }

        /**
         * The visibility of the row's selection image is the toggle state, and adapterPosition
         * indexes bookmarks, so the holder must be bound to a current item.
         */
        fun toggleSelection() {
            if (binding.selectionImage.visibility == View.GONE) {
                binding.selectionImage.visibility = View.VISIBLE
                binding.contentLayout.setBackgroundColor(Color.LTGRAY)
                selectedNotes.add(bookmarks[adapterPosition])
            } else {
                binding.selectionImage.visibility = View.GONE
                binding.contentLayout.setBackgroundColor(Color.TRANSPARENT)
                selectedNotes.remove(bookmarks[adapterPosition])
            }
            // Posting the count as text updates the action mode title through
            // SelectedCountObserver.
            viewModel?.selectedCount?.value = selectedNotes.size.toString()
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BookmarkViewHolder(
            ListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).apply {
            // Assigns the adapter's viewModel property, fetched from owner for every new holder.
            viewModel = ViewModelProvider(owner).get(BookmarkedNotesViewModel::class.java)
        }
    }

    override fun getItemCount() = bookmarks.size
}
