/*
 * Shows a paged list of either the followers or the accounts followed for one user, chosen by the
 * first navigation argument, with the second argument as that user's name. The stored username is
 * read from a preferences DataStore on the IO dispatcher and posted to a LiveData. Each value it
 * emits builds the adapter, wires the RecyclerView and starts a Pager whose pages go to
 * FollowersObserver. Removing a follower hides its button, marks the name in the map shared with
 * the adapter, and runs one Firestore batch. Tapping an item opens that user's profile.
 */
package com.mileria.android.liboapp.ui.home.userprofile

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mileria.android.liboapp.util.createDataStore
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import app.data.sources.FollowersPagingSourceFactory
import app.data.sources.FollowingPagingSourceFactory
import com.mileria.android.liboapp.data.viewmodels.ProfileViewModel
import app.base.profile.BaseFollowersFollowingFragment
import app.base.profile.FollowersAdapter
import app.base.profile.FollowersFollowingFragmentArgs
import app.base.profile.LoadStateObserver
import app.ui.binding.ShimmerListBinding
import unnamed.FollowersObserver
import app.base.ui.LoadStateFooterAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowersFollowingFragment :
    BaseFollowersFollowingFragment(R.layout.fragment_followers_following), FollowersAdapter.FollowerActionListener {

    lateinit var binding: ShimmerListBinding
    /**
     * Assigned only inside the username observer, so it is uninitialized until the DataStore first
     * emits; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerViewAdapter: FollowersAdapter
    private lateinit var recyclerView: RecyclerView
    private val viewModel: ProfileViewModel by viewModels()
    private val navArgs: FollowersFollowingFragmentArgs by navArgs()
    private val db = FirebaseFirestore.getInstance()
    private val usersCollectionRef = db.collection("users")
    /**
     * The same map instance is written by onRemoveClicked and passed to every adapter this
     * fragment builds, so removal marks carry over when the adapter is rebuilt.
     */
    private val removedUsers = HashMap<String, Boolean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ShimmerListBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.followersToolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // Index 0 is the list kind and is also shown as the title; index 1 is the username whose
        // list is shown.
        binding.followersToolbar.title = navArgs.fromAndUsername[0]
        binding.shimmerFollowers.visibility = View.VISIBLE
        binding.shimmerFollowers.showShimmer(true)

        binding.emptyView.text = if (navArgs.fromAndUsername[0] == "Followers") {
            "No Followers"
        } else {
            "No Following"
        }

        // Fetch our username
        val ourUsernameFlow = requireContext().createDataStore(name = "user_details").data.map {
            it[stringPreferencesKey("key_username")]
        }
        val userNameLiveData = MutableLiveData<String?>()

        // Runs on every DataStore emission, so a change to the stored username creates a new
        // adapter and starts another Pager observer.
        userNameLiveData.observe(viewLifecycleOwner) { username ->
            if (navArgs.fromAndUsername[0] == "Followers" && username == navArgs.fromAndUsername[1])
                // The third argument is true only when viewing the signed-in user's own followers.
                // For example, with "ana" stored, ["Followers","ana"] gives true, while
                // ["Following","ana"] or ["Followers","ben"] give false.
                recyclerViewAdapter = FollowersAdapter(
                    this,
                    removedUsers,
                    true
                )
            else
                recyclerViewAdapter = FollowersAdapter(
                    this,
                    removedUsers,
                    false
                )
            // The RecyclerView receives this concatenated wrapper, but the load-state listener
            // below is attached to the inner adapter.
            val adapter = recyclerViewAdapter.withLoadStateFooter(
                footer = LoadStateFooterAdapter()
            )
            recyclerView = binding.recyclerViewFollowers
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())

            recyclerViewAdapter.addLoadStateListener(LoadStateObserver(LoadStateHandler(this)))

            // Any other value of index 0 leaves the list with an adapter but no Pager feeding it.
            if (navArgs.fromAndUsername[0] == "Followers") {
                val name = navArgs.fromAndUsername[1]
                // The first load fetches 20 items and later pages fetch 10 each, keeping at most
                // 800 in memory. cachedIn scopes the cached paging data to the ViewModel.
                Pager(config = PagingConfig(
                    pageSize = 10,
                    enablePlaceholders = false,
                    initialLoadSize = 20,
                    maxSize = 800
                ), pagingSourceFactory = FollowersPagingSourceFactory(name)).liveData.cachedIn(viewModel.viewModelScope)
                    .observe(viewLifecycleOwner, FollowersObserver(0, this))
            } else if (navArgs.fromAndUsername[0] == "Following") {
                val username = navArgs.fromAndUsername[1]
                Pager(config = PagingConfig(
                    pageSize = 10,
                    enablePlaceholders = false,
                    initialLoadSize = 20,
                    maxSize = 800
                ), pagingSourceFactory = FollowingPagingSourceFactory(username)).liveData.cachedIn(
                    viewModel.viewModelScope
                )
                    .observe(viewLifecycleOwner, FollowersObserver(1, this))
            }
        }

        // DataStore's flow does not complete on its own, so this collection lasts until the view's
        // lifecycle ends. postValue is needed because values arrive off the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                ourUsernameFlow.collect { username ->
                    userNameLiveData.postValue(username)
                }
            }
        }
    }

    override fun onRemoveClicked(username: String, removeBtn: ImageView) {
        // Only followers can be removed; in the Following list this click does nothing.
        if (navArgs.fromAndUsername[0] == "Followers") {
            AlertDialog.Builder(requireContext())
                .setMessage("Do you want to remove this follower?")
                .setPositiveButton("YES") { _, _ ->
                    removeBtn.visibility = View.INVISIBLE
                    // Marked before the batch is sent, so the row reflects the removal right away.
                    removedUsers[username] = true

                    val ourUsernameFlow =
                        requireContext().createDataStore(name = "user_details").data.map {
                            it[stringPreferencesKey("key_username")]
                        }
                    // Only the current username is read, so the batch runs once per removal.
                    lifecycleScope.launch {
                        // first() reads the current stored name once. If no name is stored, no
                        // writes run.
                        ourUsernameFlow.first().let { name ->
                            if (name != null) {
                                // The follower link is stored twice: under
                                // users/{ours}/followers/{theirs} and, mirrored, under
                                // users/{theirs}/following/{ours}. Both copies are deleted.
                                val followerFollowing = usersCollectionRef.document(name)
                                    .collection("followers").document(username)

                                val followingFollower = usersCollectionRef.document(username)
                                    .collection("following").document(name)

                                val ourUser = usersCollectionRef.document(name)

                                val theirUser = usersCollectionRef.document(username)

                                // All four writes commit together or not at all, so the
                                // follower/following documents and both counters stay consistent.
                                db.runBatch { batch ->
                                    batch.delete(followerFollowing)
                                    batch.delete(followingFollower)
                                    // The increments are applied on the server, so concurrent
                                    // changes to the counts are not overwritten.
                                    batch.update(ourUser, "followersCount", FieldValue.increment(-1))
                                    batch.update(theirUser, "followingCount", FieldValue.increment(-1))
                                }
                            }
                        }
                    }
                }
                .setNegativeButton("NO") { dialog, _ ->
                    dialog.cancel()
                }.show()
        }
    }

    override fun onItemClicked(username: String) {
        // The profile destination receives the tapped name under the "username" argument.
        findNavController().navigate(
            R.id.action_followersFollowingFragment_to_profileFragment, Bundle().apply {
                putString("username", username)
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the Up arrow enabled in onViewCreated, which is routed to the normal back
        // action.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /** Hands the fragment to LoadStateObserver. */
    class LoadStateHandler(val fragment: FollowersFollowingFragment)

    companion object {
        @JvmStatic
        fun getAdapter(fragment: FollowersFollowingFragment): FollowersAdapter = fragment.recyclerViewAdapter
    }
}
