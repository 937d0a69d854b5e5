/*
 * Paged adapter that shows usernames as plain strings and forwards row clicks and remove clicks to
 * a FollowerActionListener. Each string serves as both identity and content in the diff, so equal
 * usernames count as the same row. The remove button appears only when showRemove is set, and even
 * then it is hidden for usernames mapped to true in removedFollowersList.
 */
package app.base.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextBinding

class FollowersAdapter(
    private val listener: FollowerActionListener,
    private val removedFollowersList: Map<String, Boolean>,
    private val showRemove: Boolean,
) : PagingDataAdapter<String, FollowersAdapter.FollowerViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) =
                oldItem == newItem


            override fun areContentsTheSame(oldItem: String, newItem: String) =
                oldItem == newItem

        }
    }

    inner class FollowerViewHolder(private val binding: ImageTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Handlers are attached once per holder and look up the item at click time. They skip
            // NO_POSITION and null placeholders, so a recycled holder reports its current
            // username.
            binding.usernameFollower.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item =
                        getItem(position)
                    item?.let {
                        listener.onItemClicked(item)
                    }
                }
            }
            // Visibility is set here once and set again in bind, because a recycled holder may now
            // show a removed username.
            if (showRemove)
                binding.remove.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        val position = bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            val item =
                                getItem(position)
                            item?.let {
                                listener.onRemoveClicked(item, binding.remove)
                            }
                        }
                    }
                }
            else binding.remove.visibility = View.GONE
        }

        fun bind(item: String?) {
            binding.usernameFollower.text = item
            // The map is read only at bind time, so a newly removed entry takes effect only after
            // a rebind. A null placeholder finds no entry and keeps the button visible.
            if (showRemove)
                binding.remove.visibility =
                    if (removedFollowersList[item] == true) View.GONE else View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FollowerViewHolder(
            ImageTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: FollowerViewHolder, position: Int) {
        val item =
            getItem(position)
        holder.bind(item)
    }

    /**
     * Both callbacks receive the username string, and onRemoveClicked also receives the remove
     * button view.
     */
    interface FollowerActionListener {
        fun onItemClicked(user: String)
        fun onRemoveClicked(user: String, view: ImageView)
    }
}
