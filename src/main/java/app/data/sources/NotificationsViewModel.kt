/*
 * Keeps a notification-list LiveData in a ViewModel; it holds no value until one is set.
 */
package app.data.sources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mileria.android.liboapp.data.models.NotificationInApp

class NotificationsViewModel : ViewModel() {
    val notifications = MutableLiveData<ArrayList<NotificationInApp>>()
}
