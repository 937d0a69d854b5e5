package app.inject.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.SearchNote
import app.base.ui.AppUtils
import app.ui.binding.ListItemMainSearchBinding
import q.w.x1
import q.x.c.n

/**
 * Binds search hits into list rows and forwards row taps to the listener, given whole SearchNote
 * items.
 */
class SearchResultsAdapter(
    private val context: Context,
    private val listener: SearchResultListener
) : x1<SearchNote, SearchResultsAdapter.SearchResultViewHolder>(DIFF_CALLBACK) {

    override fun m(holder: SearchResultViewHolder, position: Int) {
        val note = v(position)
        holder.binding.apply {
            name.text = note?.username
            // A note without a timestamp is shown with the current time rather than left blank.
            time.text = AppUtils.formatTimestamp(note?.timestamp ?: Timestamp.now().g)
            title.text = note?.title
            descriptionTextView.text = note?.description?.let { AppUtils.formatDescription(it) }
            // Rows with a null or blank thumbnail URL hide the image view so no empty space or
            // placeholder is left; the else branch must set VISIBLE again because recycled rows
            // may have been hidden.
            if (note?.thumbUrl.isNullOrBlank())
                thumbnail.visibility = View.GONE
            else {
                thumbnail.visibility = View.VISIBLE
                // Loads the thumbnail with the broken-image drawable as the fallback for failed
                // loads.
                e.f.a.b.e(context).l(note?.thumbUrl)
                    .k(R.drawable.ic_baseline_broken_image).also { rb ->
                        rb.F(e.f.a.k.v.e.c.b(120))
                        rb.B(thumbnail)
                    }
            }
        }
    }

    override fun n(
        parent: ViewGroup,
        viewType: Int
    ): SearchResultViewHolder {
        val binding = ListItemMainSearchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return SearchResultViewHolder(binding)
    }

    inner class SearchResultViewHolder(val binding: ListItemMainSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The holder can be unbound while a click is pending, so its position may be
                // NO_POSITION and must be checked before reading the item.
                val position = i()

                if (position != RecyclerView.NO_POSITION) {
                    val note = v(position)

                    // The item at a valid position can still be null; such taps are ignored.
                    if (note != null) {
                        listener.onItemClick(note)
                    }
                }
            }
        }
    }

    interface SearchResultListener {
        fun onItemClick(note: SearchNote)
    }

    companion object {
        private val DIFF_CALLBACK = SearchNoteDiffCallback()
    }

    class SearchNoteDiffCallback : n.e_2<SearchNote>() {
        /**
         * Whole-object equality, so any changed field triggers a rebind of that row.
         */
        override fun a(oldItem: SearchNote, newItem: SearchNote) =
            oldItem == newItem

        /**
         * Items are matched by objectID, so the same note keeps its row across result updates.
         */
        override fun b(oldItem: SearchNote, newItem: SearchNote) =
            oldItem.objectID == newItem.objectID
    }
}
