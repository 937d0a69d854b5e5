/*
 * Shows paged search results as a list of cards and reports taps on loaded items to a listener.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder fills its texts and thumbnail
 * from the item at that position. Each holder's click handler looks the item up again when it is
 * tapped. When a new page list is submitted, the diff callback treats items with the same objectID
 * as the same row and redraws that row only when the two items are not equal.
 */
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
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SearchResultsAdapter(
    private val context: Context,
    private val listener: SearchResultListener
) : PagingDataAdapter<SearchNote, SearchResultsAdapter.SearchResultViewHolder>(DIFF_CALLBACK) {

    /**
     * getItem can return null for a row that is not loaded yet; every field uses a safe call, so
     * such a row shows blank texts, the current time and no thumbnail.
     */
    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val note = getItem(position)
        holder.binding.apply {
            name.text = note?.username
            time.text = AppUtils.timeAgo(note?.timestamp ?: Timestamp.now().seconds)
            title.text = note?.title
            descriptionTextView.text = note?.description?.let { AppUtils.toPlainText(it) }
            // Visibility is set in both branches because holders are reused and may still carry
            // the previous row's state.
            if (note?.thumbUrl.isNullOrBlank())
                thumbnail.visibility = View.GONE
            else {
                thumbnail.visibility = View.VISIBLE
                // The broken-image placeholder shows until the load finishes, and then the image
                // cross-fades in over 120 ms.
                Glide.with(context).load(note?.thumbUrl)
                    .placeholder(R.drawable.ic_baseline_broken_image).also { request ->
                        request.transition(DrawableTransitionOptions.withCrossFade(120))
                        request.into(thumbnail)
                    }
            }
        }
    }

    override fun onCreateViewHolder(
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
                // The position is read when the tap happens, not when the row was bound, because
                // rows can move; it is NO_POSITION once the holder is no longer bound to a row of
                // this adapter.
                val position = bindingAdapterPosition

                if (position != RecyclerView.NO_POSITION) {
                    val note = getItem(position)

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

    class SearchNoteDiffCallback : DiffUtil.ItemCallback<SearchNote>() {
        override fun areContentsTheSame(oldItem: SearchNote, newItem: SearchNote) =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: SearchNote, newItem: SearchNote) =
            oldItem.objectID == newItem.objectID
    }
}
