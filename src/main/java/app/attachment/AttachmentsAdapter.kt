/*
 * Lists Attachment items in a RecyclerView, each with an icon or image preview, its file name and
 * its formatted size. The adapter reads the caller's ArrayList directly, so the caller must notify
 * it after changing that list. Taps on the remove and image views are reported to the
 * AttachmentListener by position, so removing and opening stay with the caller.
 */
package app.attachment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.ui.binding.ListItemAttachmentsBinding
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Attachment

class AttachmentsAdapter(
    private val context: Context,
    private val attachmentsList: ArrayList<Attachment>,
    private val listener: AttachmentListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface AttachmentListener {
        fun onAttachmentRemove(position: Int)
        fun onAttachmentOpen(position: Int)
    }

    inner class AttachmentViewHolder(val binding: ListItemAttachmentsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // adapterPosition is read when the click happens, so it reflects moves made since
            // binding, and it can be RecyclerView.NO_POSITION (-1) while the holder is pending
            // removal.
            binding.itemRemove.setOnClickListener { listener.onAttachmentRemove(adapterPosition) }
            binding.itemImage.setOnClickListener { listener.onAttachmentOpen(adapterPosition) }
        }
    }

    override fun getItemCount(): Int = attachmentsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AttachmentViewHolder
        val item = attachmentsList[position]
        // Reset to visible because a recycled holder may still have it hidden from an earlier
        // image item.
        holder.binding.itemFilename.visibility = View.VISIBLE
        // A preview still loading for this holder's earlier item must not land on this one.
        Glide.with(context).clear(holder.binding.itemImage)
        // Matching is exact and case-sensitive, so an extension such as "PDF" or "Docx" falls
        // through to the preview branch.
        when (item.extension) {
            "pdf" -> holder.binding.itemImage.setImageResource(R.drawable.ic_pdf)
            "doc", "docx" -> holder.binding.itemImage.setImageResource(R.drawable.ic_doc)
            "ppt", "pptx" -> holder.binding.itemImage.setImageResource(R.drawable.ic_ppt)
            "xls", "xlsx" -> holder.binding.itemImage.setImageResource(R.drawable.ic_xls)
            "txt" -> holder.binding.itemImage.setImageResource(R.drawable.ic_txt)
            else -> {
                // Unknown or missing extension: show a preview image instead of the file name
                val request = Glide.with(context).load(item.uri).centerCrop().override(120, 165)
                request.transition(DrawableTransitionOptions.withCrossFade(100))
                request.placeholder(R.drawable.ic_photo).into(holder.binding.itemImage)
                holder.binding.itemFilename.visibility = View.INVISIBLE
            }
        }
        holder.binding.itemFilename.text = item.fileName
        // A null size sets the text to null, which the TextView shows as empty.
        holder.binding.itemFileSize.text = item.fileSize?.let { AppUtils.formatBytes(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_attachments, parent, false)
        return AttachmentViewHolder(ListItemAttachmentsBinding.bind(view))
    }
}
