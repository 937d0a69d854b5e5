/*
 * Collects a flow of last-seen timestamps and, on each value, counts the notifications newer than
 * it and updates the header badge from that count.
 */
package app.base.ui

import android.util.Log
import android.view.View
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.ui.home.HomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.ArrayList

/**
 * Suspends until the flow completes; each emission recounts the same list passed in at the call.
 */
internal suspend fun Flow<Long>.notificationCountCoroutine(observer: HomeFragment.NotificationsObserver, notifications: ArrayList<NotificationInApp>)
{
    this.collect(object : FlowCollector<Long> {
        override suspend fun emit(timestamp: Long) {
            Log.d("HomeFragment", "onViewCreated: old time = $timestamp")
            var unreadCount = 0
            // Compares in seconds, and a notification exactly at the stored time counts as read.
            notifications.forEach { notification ->
                if (notification.timestamp.seconds > timestamp) {
                    Log.d(
                        "HomeFragment",
                        "onViewCreated: new unread notification ..new time = ${notification.timestamp.seconds}"
                    )
                    unreadCount++
                }
            }
            // The badge shows the count up to 99 and the text 99 for 100 or more, so 120 unread
            // shows 99; zero hides the badge.
            if (unreadCount in 1..99) {
                observer.fragment.binding.headerBinding.cardView.visibility = View.VISIBLE
                observer.fragment.binding.headerBinding.titleView.text = unreadCount.toString()
            } else if (unreadCount >= 100) {
                observer.fragment.binding.headerBinding.cardView.visibility = View.VISIBLE
                observer.fragment.binding.headerBinding.titleView.text = "99"
            } else {
                observer.fragment.binding.headerBinding.cardView.visibility = View.GONE
            }
        }
    })
}
