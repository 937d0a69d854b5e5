/*
 * Lists in-app notifications from an activity-scoped view model and handles taps on them. Each
 * published list is copied into the ArrayList given to the adapter, toggles the empty view and is
 * passed to saveLastReadNotification in a coroutine. Tapping a notification with a noteId loads
 * that note from Firestore. Tapping an "admin" one without a noteId asks for confirmation, then
 * fetches remote config for the admin address and calls sendEmail.
 */
package com.mileria.android.liboapp.ui.home.notifications

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.NotificationInApp
import androidx.datastore.preferences.core.longPreferencesKey
import app.ui.notifications.UsernameFlow
import app.ui.notifications.NotificationStore
import app.ui.notifications.NotificationsAdapter
import app.ui.notifications.NoteSnapshotListener
import app.ui.notifications.NoteFailureListener
import app.ui.notifications.saveLastReadNotification
import app.ui.notifications.sendEmail
import app.data.sources.NotificationsViewModel
import app.ui.binding.SearchToolbarBinding
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.Executor

class NotificationsFragment : Fragment(R.layout.fragment_notifications),
    NotificationsAdapter.OnNotificationClickListener {
    private lateinit var binding: SearchToolbarBinding
    /**
     * Scoped to the host activity, so the instance and its data outlive this fragment's view.
     */
    private val viewModel: NotificationsViewModel by activityViewModels()
    private lateinit var notificationsAdapter: NotificationsAdapter
    /**
     * Never reassigned; the observer clears and refills it, so the adapter built in onCreate keeps
     * the same list object.
     */
    private var notificationItems: ArrayList<NotificationInApp> = ArrayList()
    private val remoteConfig = Firebase.remoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any view exists, so onViewCreated only attaches it; requireContext works
        // because onCreate runs after attachment.
        notificationsAdapter = NotificationsAdapter(notificationItems, this, requireContext())
        val configSettings = remoteConfigSettings {
            // 3600 seconds, so fetchAndActivate reuses a fetch younger than one hour instead of
            // contacting the server.
            minimumFetchIntervalInSeconds = 3600L
        }
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like a back press.
        return if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SearchToolbarBinding.bind(view)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.notificationsToolbar)
        (requireActivity() as AppCompatActivity).supportActionBar
            ?.setDisplayHomeAsUpEnabled(true)
        // Without this the fragment does not take part in the options menu, and
        // onOptionsItemSelected would not see the up arrow.
        setHasOptionsMenu(true)
        binding.notificationsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.notificationsRecyclerView.adapter = notificationsAdapter
        // Tied to viewLifecycleOwner so the observer is removed with the view, and a recreated
        // view does not add a second one.
        viewModel.notifications.observe(viewLifecycleOwner,
            Observer { notifications: ArrayList<NotificationInApp> ->
                Log.d(
                    TAG,
                    "onViewCreated: receive in Notifications..size == " + notifications.size
                )
                notificationItems.clear()
                notificationItems.addAll(notifications)
                notificationsAdapter.notifyDataSetChanged()
                if (notificationItems.isEmpty()) {
                    binding.notificationsEmptyView.visibility = View.VISIBLE
                } else binding.notificationsEmptyView.visibility = View.GONE
                val dataStore = NotificationStore.getStore(requireContext())
                val lastReadNotificationKey = longPreferencesKey("lastReadNotification")
                // Saving suspends, so it runs in the fragment's lifecycle scope and is cancelled
                // if the fragment is destroyed.
                lifecycleScope.launch {
                    saveLastReadNotification(dataStore, notifications, lastReadNotificationKey)
                }

            })
    }

    override fun onNotificationClick(notification: NotificationInApp) {
        // A notification with a noteId takes this branch even if its type is "admin".
        if (notification.noteId != null) {
            val task = FirebaseFirestore.getInstance().collection("notes")
                .document(notification.noteId)
                .get()
            // Success and failure callbacks run on the main thread, where the listeners can touch
            // the fragment and its views.
            val executor: Executor = TaskExecutors.MAIN_THREAD
            task.addOnSuccessListener(executor, NoteSnapshotListener<DocumentSnapshot>(this))
            task.addOnFailureListener(executor, NoteFailureListener(this))

        } else if (notification.type == "admin") {
            // YES fetches and activates remote config first, so the admin address may be newer
            // than the bundled defaults; NO just closes the dialog.
            val dialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                .setMessage("Do you want to contact admin?")
                .setPositiveButton("YES") { dialogInterface: DialogInterface?, which: Int ->
                    remoteConfig.fetchAndActivate().addOnSuccessListener {
                        // The user may have left the screen before the fetch completed.
                        if (!isAdded) return@addOnSuccessListener
                        val email = remoteConfig.getString("admin_email")
                        Log.d(TAG, "onClick: email: $email")
                        val userDetails = UsernameFlow(
                            requireContext().createDataStore("user_details").data
                        )
                        lifecycleScope.launch {
                            sendEmail(this@NotificationsFragment, userDetails, email)
                        }
                    }
                }
                .setNegativeButton("NO") { dialog, which -> dialog.cancel() }
            dialog.show()
        }
    }

    companion object {
        private const val TAG = "NotificationsFragment"
    }
}
