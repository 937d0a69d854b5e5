package app.base.ui

import android.util.Log
import android.view.View
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.ui.home.HomeFragment
import o.a.n2.c
import o.a.n2.d
import java.util.ArrayList

/**
 * For each stored last-seen timestamp, counts the notifications that are strictly newer and shows
 * that count on the badge.
 */
internal suspend fun c<Long>.notificationCountCoroutine(owner2: HomeFragment.NotificationsObserver, notifications: ArrayList<NotificationInApp>)
{
    this.b(object : d<Long> {
        override suspend fun a(timestamp: Long) {
            Log.d("HomeFragment", "onViewCreated: old time = $timestamp")
            var c = 0
            notifications.forEach { n ->
                if (n.timestamp.g > timestamp) {
                    Log.d(
                        "HomeFragment",
                        "onViewCreated: new unread notification ..new time = ${n.timestamp.g}"
                    )
                    c++
                }
            }
            // Counts from 1 to 99 are shown as they are. A count of 100 or more is capped at "99",
            // and a count of 0 hides the badge.
            if (c in 1..99) {
                owner2.fragment.binding.notificationsInclude.notificationCountContainer.visibility = View.VISIBLE
                owner2.fragment.binding.notificationsInclude.notificationCount.text = c.toString()
            } else if (c >= 100) {
                owner2.fragment.binding.notificationsInclude.notificationCountContainer.visibility = View.VISIBLE
                owner2.fragment.binding.notificationsInclude.notificationCount.text = "99"
            } else {
                owner2.fragment.binding.notificationsInclude.notificationCountContainer.visibility = View.GONE
            }
        }
    })
}
