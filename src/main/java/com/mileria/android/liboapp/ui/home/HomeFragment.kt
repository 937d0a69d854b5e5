package com.mileria.android.liboapp.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import app.base.ui.AppUtils
import app.base.ui.BaseHomeFragment
import app.base.ui.BottomSheetClickListener
import app.base.ui.ChipRemoveListener
import app.base.ui.DynamicLinkFailureListener
import app.base.ui.DynamicLinkListener
import app.base.ui.FavouritesClickListener
import app.base.ui.InterstitialLoadCallback
import app.base.ui.LoadStateFooterAdapter
import app.base.ui.NoteAdapter
import app.base.ui.NotificationsClickListener
import app.base.ui.PinsObserver
import app.base.ui.SnapshotLongFlow
import app.base.ui.SwipeCallback
import app.base.ui.UploadClickListener
import app.base.ui.notificationCountCoroutine
import app.data.sources.NotificationsListener
import app.data.sources.NotificationsViewModel
import app.ui.binding.MainScreenBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.chip.Chip
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel
import com.mileria.android.liboapp.data.viewmodels.HomeViewModel
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The home feed: paged notes filtered by the chosen pins, with the drawer, upload, bookmarks,
 * notifications and search entries.
 */
class HomeFragment : BaseHomeFragment(), NoteAdapter.NoteListener {

    lateinit var binding: MainScreenBinding
    lateinit var navController: NavController
    val homeViewModel: HomeViewModel by viewModels()
    private val bookmarkedNotesViewModel: BookmarkedNotesViewModel by viewModels()
    private val notificationsViewModel: NotificationsViewModel by activityViewModels()

    /**
     * Pins act as a set: loadPins removes duplicates while keeping their first-seen order.
     */
    var pins = ArrayList<String>()
    // first: a reload is pending; second: the pin count when it was started.
    var pinsState = Pair(false, 0)
    var interstitialAd: InterstitialAd? = null

    private lateinit var noteAdapter: NoteAdapter
    private var notificationsRegistration: ListenerRegistration? = null
    private var intentHandled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController()
        loadPins()

        noteAdapter = NoteAdapter(requireContext(), this)
        binding.recyclerView.adapter = noteAdapter.withLoadStateFooter(LoadStateFooterAdapter())
        ItemTouchHelper(SwipeCallback()).attachToRecyclerView(binding.recyclerView)
        // INVISIBLE rather than GONE keeps the list's space while the shimmer shows. The empty
        // state needs a finished refresh with no items, so an error or a load in progress never
        // shows it.
        noteAdapter.addLoadStateListener { states ->
            val loading = states.refresh is LoadState.Loading
            binding.shimmerLayout.visibility = if (loading) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            if (!loading) binding.refreshLayout.isRefreshing = false
            val empty = states.refresh is LoadState.NotLoading && noteAdapter.itemCount == 0
            binding.animationView.visibility = if (empty) View.VISIBLE else View.GONE
            binding.root.findViewById<View>(R.id.empty_text).visibility = if (empty) View.VISIBLE else View.GONE
        }
        homeViewModel.data.observe(viewLifecycleOwner) {
            noteAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        // This is set only once per ViewModel, so pins chosen earlier survive view recreation
        // instead of being reset from preferences.
        if (homeViewModel.pins.value == null) homeViewModel.setPins(pins)
        refreshPinChips()

        navController.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("keySelectedPins")?.observe(viewLifecycleOwner, PinsObserver(this))

        binding.refreshLayout.setOnRefreshListener { noteAdapter.refresh() }
        binding.bottomBar.setNavigationOnClickListener(BottomSheetClickListener(this))
        binding.fab.setOnClickListener(
            UploadClickListener(binding.fab, this, FirebaseAuth.getInstance().currentUser))
        binding.menuButton.setOnClickListener(FavouritesClickListener(this))
        binding.headerBinding.root.setOnClickListener(NotificationsClickListener(this))
        binding.settingsButton.setOnClickListener {
            navController.navigate(R.id.action_homeFragment_to_searchFragment)
        }
        binding.iconView.setOnClickListener {
            // Any value other than popularity counts as time order, so an unset sort switches to
            // popularity on the first tap.
            val byTime = homeViewModel.sortBy.value != "notes_sort_by_popularity"
            homeViewModel.sortBy.value = if (byTime) "notes_sort_by_popularity" else "notes_sort_by_time"
            AppUtils.showShortToast(requireContext(), if (byTime) "Most popular first" else "Newest first")
        }
        binding.titleView.setOnClickListener {
            navController.navigate(R.id.action_homeFragment_to_pinsFragment,
                bundleOf("countLeft" to 10 - pins.size, "from" to "Home"))
        }

        listenForNotifications()
        notificationsViewModel.notifications.observe(viewLifecycleOwner, NotificationsObserver(this))
        setUpAds()

        // The launch intent is followed only once per fragment instance, not each time the view is
        // recreated from the back stack.
        if (!intentHandled) {
            intentHandled = true
            followIntent()
        }
    }

    override fun onDestroyView() {
        // The Firestore listener lives only as long as the view, so it is removed here before
        // super.
        notificationsRegistration?.remove()
        notificationsRegistration = null
        super.onDestroyView()
    }

    // Pins chosen at onboarding arrive once as the "pinsPrefList" extra and join the saved ones.
    private fun loadPins() {
        val prefs = requireActivity().getSharedPreferences("PINS_SHARED_PREF", Context.MODE_PRIVATE)
        // LinkedHashSet merges the onboarding pins without duplicates, for example {a, b} plus [b,
        // c] gives {a, b, c}.
        val saved = LinkedHashSet(prefs.getStringSet("pins", emptySet()) ?: emptySet())
        val intent = requireActivity().intent
        intent.getStringArrayListExtra("pinsPrefList")?.let {
            saved.addAll(it)
            // A fresh HashSet is stored, not the live merged set.
            prefs.edit().putStringSet("pins", HashSet(saved)).apply()
            // The extra is removed so the merge runs once even if the view is created again.
            intent.removeExtra("pinsPrefList")
        }
        pins = ArrayList(saved)
    }

    fun refreshPinChips() {
        // Old chips are cleared first so a rebuild does not duplicate them.
        binding.chipGroup.removeAllViews()
        pins.forEach { pin ->
            val chip = Chip(requireContext())
            chip.text = pin
            chip.isCloseIconVisible = true
            chip.setOnCloseIconClickListener(ChipRemoveListener(this))
            binding.chipGroup.addView(chip)
        }
        updatePinsEmptyState()
    }

    fun updatePinsEmptyState() {
        binding.titleView.text =
            getString(if (pins.isEmpty()) R.string.add_pins_hint else R.string.add_pins)
    }

    // The badge list: the signed-in user's notifications, newest first.
    private fun listenForNotifications() {
        val dataStore = requireContext().createDataStore("user_details")
        viewLifecycleOwner.lifecycleScope.launch {
            // With no stored username, no listener is registered and the badge stays unfed.
            val username = dataStore.data.map { it[stringPreferencesKey("key_username")] }.first()
                ?: return@launch
            notificationsRegistration = FirebaseFirestore.getInstance().collection("users")
                .document(username).collection("notifications")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .addSnapshotListener(NotificationsListener(notificationsViewModel.notifications))
        }
    }

    /**
     * Counts the notifications newer than the last read one, as stored by the notifications
     * screen.
     */
    class NotificationsObserver(val fragment: HomeFragment) : Observer<ArrayList<NotificationInApp>> {
        override fun onChanged(notifications: ArrayList<NotificationInApp>) {
            val dataStore = fragment.requireContext().createDataStore("notifications")
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                SnapshotLongFlow(dataStore.data, longPreferencesKey("lastReadNotification"))
                    .notificationCountCoroutine(this@NotificationsObserver, notifications)
            }
        }
    }

    // Interstitial ads are loaded only for users who are not subscribed.
    private fun setUpAds() {
        val dataStore = requireContext().createDataStore("subscription")
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing key counts as not subscribed. No new ad is loaded while one is already
            // waiting.
            val subscribed = dataStore.data.map { it[booleanPreferencesKey("subscribed")] }.first() ?: false
            if (!subscribed && interstitialAd == null) AdsSetup(this@HomeFragment).run()
        }
    }

    /**
     * The chain runs as AdsSetup.run, then AdsSetupStep.run, then InterstitialLoader.load, which
     * hands the result to InterstitialLoadCallback.
     */
    class AdsSetup(val fragment: HomeFragment) {
        fun run() = AdsSetupStep(this).run()

        class AdsSetupStep(val setup: AdsSetup) {
            fun run() = InterstitialLoader(this).load()

            class InterstitialLoader(val step: AdsSetupStep) {
                fun load() = InterstitialAd.load(step.setup.fragment.requireContext(),
                    step.setup.fragment.getString(R.string.interstitial_ad_unit_id),
                    AdRequest.Builder().build(), InterstitialLoadCallback(this))
            }
        }
    }

    // A shared note link or a tapped push message opened the app: follow it.
    private fun followIntent() {
        val intent = requireActivity().intent
        when (val action = intent.getStringExtra("notification_click_action")) {
            // No click action means the intent may carry a dynamic link to resolve.
            null -> FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(requireActivity(), DynamicLinkListener(this))
                .addOnFailureListener(requireActivity(), DynamicLinkFailureListener)
            "notifications_fragment" -> navController.navigate(R.id.action_homeFragment_to_notificationsFragment)
            else -> if (action.startsWith("note_details_fragment-ID:"))
                // The rest after the prefix is the note id, for example
                // "note_details_fragment-ID:abc" gives "abc". Other actions are ignored.
                openNoteDetails(action.substringAfter("note_details_fragment-ID:"))
        }
    }

    fun openNoteDetails(noteId: String) {
        binding.root.findViewById<View>(R.id.home_progress_bar).visibility = View.VISIBLE
        FirebaseFirestore.getInstance().collection("notes").document(noteId).get()
            .addOnSuccessListener { doc ->
                binding.root.findViewById<View>(R.id.home_progress_bar).visibility = View.GONE
                if (doc.exists()) onNoteClicked(noteOf(doc))
                else AppUtils.showShortToast(requireContext(), "Could not find the content!")
            }
            .addOnFailureListener {
                binding.root.findViewById<View>(R.id.home_progress_bar).visibility = View.GONE
                AppUtils.showShortToast(requireContext(), it.localizedMessage ?: "Could not find the content!")
            }
    }

    /**
     * Missing fields fall back to defaults: review to "UNDER_REVIEW" and timestamp to now. The as?
     * casts check only the list type, not the element types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun noteOf(doc: DocumentSnapshot) = Note(
        doc.id, doc.getString("title") ?: "", doc.getString("description") ?: "",
        doc.getString("username") ?: "", doc.getString("uploadBy") ?: "",
        doc.getString("profilePic") ?: "", doc.getString("shareWith") ?: "",
        doc.getLong("comments") ?: 0, doc.getLong("likes") ?: 0, doc.getLong("dislikes") ?: 0,
        doc.getDouble("vxld_ratio") ?: 0.0, doc.getLong("views") ?: 0,
        doc.getTimestamp("timestamp") ?: Timestamp.now(), doc.getLong("attachmentsSize") ?: 0,
        doc.get("attachments") as? List<Map<String, String>> ?: emptyList(),
        doc.get("pins") as? List<String> ?: emptyList(),
        doc.getString("review") ?: "UNDER_REVIEW", doc.getString("thumbUrl"),
        doc.getString("thumbUnsplashUserUrl"), doc.getString("thumbUnsplashUserName"),
        doc.getString("notificationLikeId"), doc.getString("notificationCommentId")
    )

    override fun onNoteClicked(note: Note) {
        interstitialAd?.let {
            // The field is cleared before showing, so each loaded ad shows at most once.
            interstitialAd = null
            it.show(requireActivity())
        }
        navController.navigate(R.id.action_homeFragment_to_noteDetailsFragment, bundleOf("note" to note))
    }

    override fun onNoteSwiped(note: Note) {
        // The timestamp is stored as separate seconds and nanoseconds.
        bookmarkedNotesViewModel.addBookmark(BookmarkedNote(
            note.id, note.title, note.description, note.username, note.uploadBy, note.profilePic,
            note.comments, note.likes, note.dislikes, note.views, note.timestamp.seconds,
            note.timestamp.nanoseconds, note.attachmentsSize, note.thumbUrl
        ))
        AppUtils.showShortToast(requireContext(), "Bookmarked")
    }
}
