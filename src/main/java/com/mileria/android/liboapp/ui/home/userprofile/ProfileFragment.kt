package com.mileria.android.liboapp.ui.home.userprofile

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.profile.BaseProfileFragment
import app.base.profile.FollowExistenceObserver
import app.base.profile.ProfileFragmentArgs
import app.base.profile.ProfileObserver
import app.base.profile.UploadNavigationClickListener
import app.base.ui.LoadStateFooterAdapter
import app.base.ui.NoteAdapter
import app.ui.binding.ReviewBinding
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel
import com.mileria.android.liboapp.data.viewmodels.ProfileViewModel
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A user's profile: name, bio, picture, counts and paged notes, with follow/unfollow for another
 * user's profile and the edit and upload buttons on one's own.
 */
class ProfileFragment : BaseProfileFragment(R.layout.fragment_profile), NoteAdapter.NoteListener {

    lateinit var binding: ReviewBinding
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    val followedUsersViewModel: FollowedUsersViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()
    private val args: ProfileFragmentArgs by navArgs()
    private lateinit var recyclerViewAdapter: NoteAdapter
    var isFollowingUser = false
    var isFollowChanged = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ReviewBinding.bind(view)

        recyclerViewAdapter = NoteAdapter(requireContext(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The RecyclerView gets the footer-wrapped adapter, so recyclerViewAdapter.itemCount below
        // counts notes only, never the footer row.
        binding.recyclerView.adapter = recyclerViewAdapter.withLoadStateFooter(LoadStateFooterAdapter())
        recyclerViewAdapter.addLoadStateListener { loadStates ->
            val loading = loadStates.source.refresh is LoadState.Loading
            binding.shimmerLayout.isVisible = loading
            if (loading) binding.shimmerLayout.showShimmer(true) else binding.shimmerLayout.hideShimmer()
            // The empty-list text shows only once a finished load has reached the end with no
            // notes. A load that is still running or has failed leaves it hidden.
            binding.footerText.isVisible = loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && recyclerViewAdapter.itemCount < 1
        }

        // A null (or "null") username opens one's own profile.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() reads the stored username once. A later change to the stored value does not
            // re-run this block.
            val ownUsername = requireContext().createDataStore("user_details").data.first()[stringPreferencesKey("key_username")]
            // With no argument and no stored username, the block stops here, and no title, buttons
            // or observers are set.
            val username = args.username?.takeUnless { it == "null" } ?: ownUsername ?: return@launch
            // This compares strings only, so an argument equal to one's own stored name also
            // counts as one's own profile.
            val isOwnProfile = username == ownUsername
            binding.titleView.text = username
            // The avatar and the upload icon show only on one's own profile.
            binding.avatarView.isVisible = isOwnProfile
            binding.iconView.isVisible = isOwnProfile
            binding.iconView.setOnClickListener(UploadNavigationClickListener(UploadHost(this@ProfileFragment)))

            // The observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are added again on the next onViewCreated.
            profileViewModel.loadUser(username).observe(viewLifecycleOwner, ProfileObserver<Any?>(this@ProfileFragment, username))
            profileViewModel.getNotes(username)
                .observe(viewLifecycleOwner, unnamed.ProfileObserver<PagingData<Note>>(0, Source(this@ProfileFragment)))
            followedUsersViewModel.exists(username)
                .observe(viewLifecycleOwner, FollowExistenceObserver<Any?>(this@ProfileFragment, username))
        }
    }

    override fun onNoteClicked(note: Note) {
        // This uses the raw action id and the "note" key. The key must match the argument name the
        // note details screen reads.
        findNavController().navigate(R.id.action_profileFragment_to_noteDetailsFragment, Bundle().apply {
            putParcelable("note", note)
        })
    }

    override fun onNoteSwiped(note: Note) {
        // The profile's list has no swipe action.
    }

    /** The fragment whose notes list receives the paged notes. */
    class Source(@JvmField val fragment: ProfileFragment)

    /** The fragment that opens the upload screen. */
    class UploadHost(val fragment: ProfileFragment)

    /**
     * These are static accessors for code outside this class. binding and recyclerViewAdapter are
     * lateinit, so calling these before onViewCreated throws.
     */
    companion object {
        @JvmStatic
        fun getBinding(fragment: ProfileFragment): ReviewBinding = fragment.binding

        @JvmStatic
        fun getFollowedUsersViewModel(fragment: ProfileFragment): FollowedUsersViewModel = fragment.followedUsersViewModel

        @JvmStatic
        fun getRecyclerViewAdapter(fragment: ProfileFragment): NoteAdapter = fragment.recyclerViewAdapter
    }
}
