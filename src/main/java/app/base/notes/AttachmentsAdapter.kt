/*
 * Shows a note's attachments in a RecyclerView, one row each. Document types get a fixed icon
 * under their file name, and anything else is loaded from its uri by Glide as a rounded, cropped
 * thumbnail. Each bind first resets the row's image view, since recycled rows keep the styling of
 * the last attachment shown in them. A click on an image passes the row's current position and its
 * progress bar, scrim, cancel button and image to the listener, which handles whatever the click
 * should do.
 */
package app.base.notes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemAttachmentsNoteDetailsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Attachment
import java.util.ArrayList

class AttachmentsAdapter(
    private val context: Context,
    private val attachmentsList: ArrayList<Attachment>,
    private val listener: OnAttachmentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The handler gets the row's own views along with the position, so it can change that row
     * directly without looking the views up.
     */
    interface OnAttachmentClickListener {
        fun onAttachmentClick(
            position: Int,
            downloadProgressBar: ProgressBar,
            scrim: View,
            cancelDownload: ImageButton,
            itemImage: ImageView
        )
    }

    override fun getItemCount(): Int = attachmentsList.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, listIndex: Int) {
        val attachmentHolder = holder as AttachmentViewHolder
        val attachment = attachmentsList[listIndex]

        // A load still pending from the row's previous image would overwrite the icon set below.
        Glide.with(context).clear(attachmentHolder.binding.itemImage)
        // Restores the document-icon styling. The photo branch below changes all three properties,
        // so a row reused from a photo would otherwise keep the rounded crop.
        attachmentHolder.binding.itemImage.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            background = null
            clipToOutline = false
        }
        // The name is made visible again because photo rows hide it.
        attachmentHolder.binding.fileName.run {
            visibility = View.VISIBLE
            text = attachment.fileName
        }
        // Known document extensions, in any case, get a fixed icon and return early.
        when (attachment.extension?.lowercase()) {
            "doc", "docx" -> {
                attachmentHolder.binding.itemImage.setImageResource(R.drawable.ic_doc)
                return
            }
            "pdf" -> {
                attachmentHolder.binding.itemImage.setImageResource(R.drawable.ic_pdf)
                return
            }
            "ppt", "pptx" -> {
                attachmentHolder.binding.itemImage.setImageResource(R.drawable.ic_ppt)
                return
            }
            "txt" -> {
                attachmentHolder.binding.itemImage.setImageResource(R.drawable.ic_txt)
                return
            }
            "xls", "xlsx" -> {
                attachmentHolder.binding.itemImage.setImageResource(R.drawable.ic_xls)
                return
            }
        }
        // Reached for any other extension and for a null one. INVISIBLE hides the name but keeps
        // its space in the layout, and the image becomes a clipped, rounded crop.
        attachmentHolder.binding.fileName.visibility = View.INVISIBLE
        attachmentHolder.binding.itemImage.apply {
            background = this@AttachmentsAdapter.context.getDrawable(R.drawable.background_rectangle_round_trans_4)
            clipToOutline = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The thumbnail is decoded at 120 by 165 pixels and fades in over 100 ms. A failed load
        // shows ic_photo instead.
        Glide.with(context)
            .load(attachment.uri)
            .centerCrop()
            .override(120, 165)
            .transition(DrawableTransitionOptions.withCrossFade(100))
            .error(R.drawable.ic_photo)
            .into(attachmentHolder.binding.itemImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AttachmentViewHolder(
            ListItemAttachmentsNoteDetailsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Declared inner so the click handler can reach the adapter's listener.
     */
    inner class AttachmentViewHolder(val binding: ListItemAttachmentsNoteDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // bindingAdapterPosition is read when the click happens, not when the row is bound, so
            // it follows later inserts and removals. It can be NO_POSITION (-1) while the row is
            // being removed.
            binding.itemImage.setOnClickListener {
                listener.onAttachmentClick(
                    bindingAdapterPosition,
                    binding.downloadProgressBar,
                    binding.scrim, binding.cancelDownload,
                    binding.itemImage
                )
            }
        }
    }
}
