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
import app.base.core.main.ui.home.notifications.DataStoreHolder
import app.base.core.main.ui.home.notifications.NotificationsAdapter
import app.base.core.main.ui.home.notifications.NoteSnapshotListener
import app.base.core.main.ui.home.notifications.NoteFailureListener
import app.base.core.main.ui.home.notifications.UserDetailsFlow
import app.base.core.main.ui.home.notifications.sendAdminEmail
import app.base.core.main.ui.home.notifications.sendNotificationsRead
import app.data.sources.NotificationsViewModel
import app.base.core.main.databinding.FragmentNotificationsBinding
import e.i.b.b.h.i.ej
import e.i.b.b.m.h0
import e.i.b.b.m.j
import e.i.d.b0.a
import e.i.d.e0.h
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.Executor

class NotificationsFragment : Fragment(R.layout.fragment_notifications),
    NotificationsAdapter.onNotificationClickListener {
    private lateinit var binding: FragmentNotificationsBinding
    private val viewModel: NotificationsViewModel by activityViewModels()
    private lateinit var notificationsAdapter: NotificationsAdapter
    /**
     * The adapter holds this same list, so it must be mutated in place rather than reassigned.
     */
    private var notificationItems: ArrayList<NotificationInApp> = ArrayList()
    private val remoteConfig = e.i.b.c.a.v0(a.a)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, before any view exists, so the adapter survives view recreation while
        // the fragment lives.
        notificationsAdapter = NotificationsAdapter(notificationItems, this, requireContext())
        // 3600 seconds, one hour; this screen uses a shorter value than the three hours in the
        // note details settings.
        val configSettings = e.i.b.c.a.M0 { builder: h.b ->
            builder.a(3600L)
        }
        // Defaults are set before settings are applied, so reads before a fetch still get values.
        remoteConfig.e(R.xml.remote_config_defaults)
        // applies the settings on the remote config's executor
        ej.c(remoteConfig.c, e.i.d.e0.e_2(remoteConfig, configSettings))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNotificationsBinding.bind(view)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.notificationsToolbar)
        (requireActivity() as AppCompatActivity).supportActionBar
            ?.setDisplayHomeAsUpEnabled(true)
        // Needed for onOptionsItemSelected to receive the toolbar's up button.
        setHasOptionsMenu(true)
        binding.notificationsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.notificationsRecyclerView.adapter = notificationsAdapter
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so binding
        // is never touched after that.
        viewModel.notifications.observe(viewLifecycleOwner,
            Observer { notifications: ArrayList<NotificationInApp> ->
                Log.d(
                    TAG,
                    "onViewCreated: receive in Notifications..size == " + notifications.size
                )
                // Clearing and refilling keeps the list instance the adapter was given;
                // notifyDataSetChanged then redraws everything.
                notificationItems.clear()
                notificationItems.addAll(notifications)
                notificationsAdapter.notifyDataSetChanged()
                // The empty view is shown only when the received list has no items.
                if (notificationItems.isEmpty()) {
                    binding.notificationsEmptyView.visibility = View.VISIBLE
                } else binding.notificationsEmptyView.visibility = View.GONE
                val dataStore = DataStoreHolder.getDataStore(requireContext())
                val lastReadNotificationKey = q.i.b.e_2.R("lastReadNotification")
                // Runs on every update, so each new list is recorded as read, not just the first.
                lifecycleScope.launch {
                    sendNotificationsRead(dataStore, notifications, lastReadNotificationKey)
                }

            })
    }

    override fun onNotificationClick(notification: NotificationInApp) {
        // A note id takes precedence; the admin dialog appears only for notifications without one.
        if (notification.noteId != null) {
            val task = FirebaseFirestore.c().a("notes")
                .p(notification.noteId)
                .c() as h0
            val executor: Executor = j.a
            // Success and failure listeners share one executor and both receive this fragment.
            task.j(executor, NoteSnapshotListener(this))
            task.g(executor, NoteFailureListener(this))

        } else if (notification.type == "admin") {
            val dialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                .setMessage("Do you want to contact admin?")
                .setPositiveButton("YES") { di: DialogInterface?, lele: Int ->
                    remoteConfig.a().i {
                        val email = remoteConfig.d("admin_email")
                        Log.d(TAG, "onClick: email: $email")
                        val userDetails = UserDetailsFlow(
                            (q.i.b.e_2.u(requireContext(), "user_details", null, null, null, 14) as q.l.b.f.b).b()
                        )
                        // Launched in the fragment's lifecycle scope, so sending is cancelled if
                        // the fragment is destroyed.
                        lifecycleScope.launch {
                            userDetails.sendAdminEmail(this@NotificationsFragment, email)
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
