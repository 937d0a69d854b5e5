/*
 * Shows in-app notifications in a RecyclerView, one row per list entry, and passes the
 * notification of a tapped row to the given listener. Each row is an AvatarRowBinding: the avatar
 * shows the sender's picture, the title the message, the value the relative time and the icon the
 * note thumbnail. The adapter reads the list it was given directly, so changes to that list need
 * the matching notify call before the rows update.
 */
package app.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.timeAgo
import app.ui.binding.AvatarRowBinding
import com.bumptech.glide.Glide
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.NotificationInApp

class NotificationsAdapter(
    private val notificationsList:ArrayList<NotificationInApp>,
    private val listener: OnNotificationClickListener,
    private val context: Context) : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    interface OnNotificationClickListener{
        fun onNotificationClick(notification: NotificationInApp)
    }

    inner class NotificationViewHolder(val binding: AvatarRowBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            // The handler is set once per holder and looks up the position at click time, because
            // a recycled holder shows different items. NO_POSITION means the row is being removed
            // or is not yet laid out, so the tap is ignored.
            binding.root.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val notification = notificationsList[position]
                    listener.onNotificationClick(notification)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)
        // The view is inflated from list_item_notification but bound through AvatarRowBinding, so
        // that layout must contain the views this binding expects.
        return NotificationViewHolder(AvatarRowBinding.bind(view))
    }

    override fun getItemCount(): Int {
        return notificationsList.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notificationsList[position]
        // Visibility is set in every branch because a recycled holder may still carry the previous
        // row's state.
        holder.binding.apply {
            // The default profile picture is not shown at all.
            if (notification.userProfilePic == "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/profile_pic_default.png?alt=media&token=YOUR_DOWNLOAD_TOKEN") {
                avatarView.visibility = View.GONE
            } else {
                avatarView.visibility = View.VISIBLE
                Glide.with(context).load(notification.userProfilePic)
                    .placeholder(R.drawable.ic_profile_pic_default).into(avatarView)
            }
            titleView.text = notification.message
            // Only the whole seconds of the timestamp are passed, so the nanoseconds are dropped.
            valueView.text = notification.timestamp.seconds.timeAgo()
            if(notification.noteThumb != null){
                iconView.visibility = View.VISIBLE
                Glide.with(context).load(notification.noteThumb).placeholder(R.drawable.ic_photo_grey).into(iconView)
            } else iconView.visibility = View.GONE
        }
    }

}
