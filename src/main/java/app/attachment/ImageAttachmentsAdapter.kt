/*
 * Shows an array of image locations as numbered thumbnails in a RecyclerView, loading each one
 * through Glide. The array is fixed when the adapter is built, so one instance's item count never
 * changes. Taps and long presses on a thumbnail are passed to the ImageAttachmentListener together
 * with the holder's current position and the ImageView that was pressed.
 */
package app.attachment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemImageAttachmentsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mileria.android.liboapp.R

class ImageAttachmentsAdapter(
    private val context: Context,
    private val imageAttachments: Array<String>,
    private val listener: ImageAttachmentListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ImageAttachmentListener {
        fun onImageLongClick(position: Int, image: ImageView)
        fun onImageClick(position: Int, image: ImageView)
    }

    inner class ImageViewHolder(val binding: ListItemImageAttachmentsBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // adapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1) while
            // the holder is pending removal.
            binding.itemImage.setOnClickListener { listener.onImageClick(adapterPosition, it as ImageView) }
            binding.itemImage.setOnLongClickListener {
                listener.onImageLongClick(adapterPosition, it as ImageView)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }

    override fun getItemCount(): Int = imageAttachments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        val item = imageAttachments[position]
        // Numbers start at one: position 0 shows "1".
        holder.binding.position.text = (position + 1).toString()
        // Load the image into its thumbnail view
        val request = Glide.with(context).load(item).centerCrop().override(180, 210)
        request.transition(DrawableTransitionOptions.withCrossFade(100))
        request.placeholder(R.drawable.ic_photo).into(holder.binding.itemImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_image_attachments, parent, false)
        return ImageViewHolder(ListItemImageAttachmentsBinding.bind(view))
    }
}
