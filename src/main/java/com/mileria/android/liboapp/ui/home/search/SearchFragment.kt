/*
 * Shows a search screen whose results come from a paged source in SearchViewModel, backed by an
 * Algolia index built once Firebase Remote Config supplies the search key. The options-menu
 * SearchView drives the flow: typing queries a recent-suggestions content provider to fill its
 * dropdown, and submitting, whether typed or through a tapped suggestion, saves the query as
 * recent and, when the network is up, writes it to viewModel.query. The paged results are observed
 * and handed to SearchResultsAdapter, whose load states toggle a shimmer placeholder and an empty
 * view. Tapping a result reads the full note from Firestore, maps it into a Note and navigates to
 * the details screen.
 */
package com.mileria.android.liboapp.ui.home.search

import android.app.SearchManager
import android.content.ContentResolver
import android.content.Context
import android.content.SearchRecentSuggestionsProvider
import android.net.Uri
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.models.SearchNote
import com.mileria.android.liboapp.data.viewmodels.SearchViewModel
import app.inject.search.SearchFragmentBase
import app.inject.search.SearchResultsAdapter
import app.inject.search.SearchSuggestionsAdapter
import app.base.ui.LoadStateFooterAdapter
import app.base.ui.isNetworkAvailable
import app.base.ui.snackbar
import app.base.ui.toast
import app.ui.binding.FragmentSearchBinding
import io.ktor.client.features.logging.LogLevel
import java.util.ArrayList

class SearchFragment : SearchFragmentBase(R.layout.fragment_search), SearchResultsAdapter.SearchResultListener {
	private lateinit var binding: FragmentSearchBinding
	private val viewModel: SearchViewModel by viewModels()
	private lateinit var adapter: SearchResultsAdapter
	private var searchView: SearchView? = null
	private var suggestionsAdapter: SearchSuggestionsAdapter? = null
	/**
	 * Assigned only inside the Remote Config success callback, so it stays uninitialized if that
	 * fetch never succeeds.
	 */
	private lateinit var index: Index
	private val remoteConfig = Firebase.remoteConfig

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(TAG, "onCreate: called")
		adapter = SearchResultsAdapter(requireContext(), this)
		// The client is built asynchronously after fetchAndActivate succeeds, so the API key is
		// read from the activated config and viewModel.index is set only at that point.
		remoteConfig.fetchAndActivate().addOnSuccessListener {
			val client = ClientSearch(
					ApplicationID("YOUR_ALGOLIA_APP_ID"),
					APIKey(remoteConfig.getString("algolia_search_api_key")),
					LogLevel.NONE
			)
			index = client.initIndex(IndexName("NOTES"))
			viewModel.index = index
		}
	}

	companion object {
		private const val TAG = "SearchFragment"
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_search, menu)
		val searchItem = menu.findItem(R.id.app_bar_search)
		searchView = searchItem.actionView as SearchView
		// Kept in a field so the text listener below can swap cursors into the same adapter the
		// SearchView shows.
		suggestionsAdapter = SearchSuggestionsAdapter(requireContext(), null, 0)
		searchView?.apply {
			queryHint = "Search posts"
			isIconified = false
			suggestionsAdapter = this@SearchFragment.suggestionsAdapter
			// Lets the expanded search field take the whole toolbar width instead of the default
			// cap.
			maxWidth = Integer.MAX_VALUE
			setOnQueryTextListener(object : SearchView.OnQueryTextListener {
				override fun onQueryTextChange(newText: String?): Boolean {
					// Builds a content URI of the provider authority plus the standard
					// suggest-query path, passing the typed text as the selection argument; a null
					// newText yields no cursor.
					val suggestions = newText?.let {
						Uri.Builder()
								.scheme(ContentResolver.SCHEME_CONTENT)
								.authority("com.mileria.android.liboapp.ui.home.search.SuggestionProvider")
								.apply {
									appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)
								}.build().let { uri ->
									val selection = " ?"
									activity?.contentResolver?.query(uri,
																	 null,
																	 selection,
																	 arrayOf(newText),
																	 null)
								}
					}
					// A null cursor, from null text or a missing activity, leaves the previous
					// suggestions in place.
					if (suggestions != null) {
						this@SearchFragment.suggestionsAdapter?.swapCursor(suggestions)
					}
					// Returning false leaves the SearchView's own handling of text changes in
					// effect.
					return false
				}

				override fun onQueryTextSubmit(query: String?): Boolean {
					query?.let {
						// Updating recent search suggestions
						SearchRecentSuggestions(requireActivity(),
												"com.mileria.android.liboapp.ui.home.search.SuggestionProvider",
												SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
								.saveRecentQuery(it, null)
						// Performing the search
						binding.recyclerViewMainSearch.scrollToPosition(0)
						// Offline, the query is still saved as recent, but viewModel.query is not
						// changed, so the previous results stay on screen.
						if (requireContext().isNetworkAvailable()) {
							viewModel.query.value = it
						}
						else {
							requireView().snackbar("Search failed!. Please check you Internet connection.")
						}
						searchView?.clearFocus()
					}
					// True tells the SearchView the submit is handled, so it does not run its
					// default search action.
					return true
				}
			})
			setOnSuggestionListener(object : SearchView.OnSuggestionListener {
				override fun onSuggestionSelect(position: Int): Boolean {
					return false
				}

				override fun onSuggestionClick(position: Int): Boolean {
					this@SearchFragment.suggestionsAdapter?.apply {
						val txt =
								if (position >= 0 && position < cursor.count) {
									cursor.run {
										moveToPosition(position)
										this.getString(getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
									}
								}
								else {
									null
								}
						txt?.let {
							if (requireContext().isNetworkAvailable()) {
								// Submitting through setQuery routes the suggestion back through
								// onQueryTextSubmit, which saves it again and runs the search.
								searchView?.setQuery(it, true)
							}
							else {
								requireView().snackbar("Search failed!. Please check you Internet connection.")
							}
						}
					}
					// Consuming the click stops the SearchView from applying its default
					// suggestion behaviour.
					return true
				}
			})
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				// The keyboard is hidden before navigating back so it does not remain open over
				// the previous screen.
				val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(requireView().windowToken, 0)
				requireActivity().onBackPressed()
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = FragmentSearchBinding.bind(view)
		Log.d(TAG, "onViewCreated: called")

		(requireActivity() as AppCompatActivity).setSupportActionBar(binding.searchToolbar)
		(requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
		// Needed for onCreateOptionsMenu to be called and the SearchView to exist.
		setHasOptionsMenu(true)
		// The footer adapter shows append-phase loading and errors below the results.
		binding.recyclerViewMainSearch.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter())
		binding.recyclerViewMainSearch.layoutManager = LinearLayoutManager(requireContext())
		adapter.addLoadStateListener { loadState ->
			binding.apply {
				// During a source refresh the list is made INVISIBLE rather than GONE, keeping its
				// layout space while the shimmer covers it.
				if (loadState.source.refresh is LoadState.Loading) {
					shimmerViewContainer.visibility = View.VISIBLE
					binding.recyclerViewMainSearch.visibility = View.INVISIBLE
					shimmerViewContainer.showShimmer(true)
				}
				else {
					shimmerViewContainer.hideShimmer()
					shimmerViewContainer.visibility = View.GONE
					binding.recyclerViewMainSearch.visibility = View.VISIBLE
				}
				// Empty view only when the search finished without any result
				searchNotesEmptyView.isVisible = loadState.source.refresh is LoadState.NotLoading
						&& loadState.append.endOfPaginationReached
						&& adapter.itemCount < 1
			}
		}
		// Observing with viewLifecycleOwner ties both the observation and submitData to the view,
		// so they stop when the view is destroyed.
		viewModel.results.observe(viewLifecycleOwner) { searchPagingData ->
			adapter.submitData(viewLifecycleOwner.lifecycle, searchPagingData)
		}
	}

	override fun onItemClick(note: SearchNote) {
		// The progress bar stays visible until the Firestore read succeeds or fails; both
		// listeners hide it.
		binding.itemClickProgressBar.visibility = View.VISIBLE

		// getting the details of the note
		val noteRef = FirebaseFirestore.getInstance()
				.collection("notes")
				.document(note.objectID)
		// The note is looked up in the notes collection by the search hit's objectID.
		noteRef
				.get()
				.addOnSuccessListener { doc ->
					binding.itemClickProgressBar.visibility = View.GONE
					// A missing document shows a toast and keeps the user on the search screen.
					if (doc.exists()) {
						val postId = doc.id
						// Absent string fields become empty strings, absent counters 0, and an
						// absent timestamp the current time, so Note always receives non-null
						// values.
						val title = doc.getString("title") ?: ""
						val description = doc.getString("description") ?: ""
						val username = doc.getString("username") ?: ""
						val uploadBy = doc.getString("uploadBy") ?: ""
						val profilePic: String = doc.getString("profilePic")
								?: "https://storage.example/profile_pic_default.png"
						val shareWith = doc.getString("shareWith") ?: ""
						val totalComments = doc.getLong("comments") ?: 0
						val totalLikes = doc.getLong("likes") ?: 0
						val totalDislikes = doc.getLong("dislikes") ?: 0
						val vxldRatio = doc.getDouble("vxld_ratio") ?: 0.0
						val totalViews = doc.getLong("views") ?: 0
						val timestamp = doc.getTimestamp("timestamp") ?: Timestamp.now()
						val attachmentsSize = doc.getLong("attachmentsSize") ?: 0
						// The safe cast gives an empty list when the field is absent or not an
						// ArrayList, instead of throwing.
						@Suppress("UNCHECKED_CAST")
						val attachmentsList =
								doc["attachments"] as? ArrayList<Map<String, String>> ?: arrayListOf()
						@Suppress("UNCHECKED_CAST")
						val pinnedList = doc["pins"] as? ArrayList<String> ?: arrayListOf()
						// Notes with no review value are treated as UNDER_REVIEW.
						val review = doc.getString("review")
								?: "UNDER_REVIEW"
						// Thumbnail and notification fields stay nullable and are passed to Note
						// as null when absent.
						val thumbUrl = doc.getString("thumbUrl")
						val thumbUnsplashUserUrl = doc.getString("thumbUnsplashUserUrl")
						val thumbUnsplashUserName =
								doc.getString("thumbUnsplashUserName")

						val notificationLikeId =
								doc.getString("notificationLikeId")
						val notificationCommentId =
								doc.getString("notificationCommentId")

						// The first fourteen arguments are positional, so their order must match
						// the Note constructor; the rest are named.
						val note = Note(postId,
										title,
										description,
										username,
										uploadBy,
										profilePic,
										shareWith,
										totalComments,
										totalLikes,
										totalDislikes,
										vxldRatio,
										totalViews,
										timestamp,
										attachmentsSize,
										attachments = attachmentsList,
										pins = pinnedList,
										review = review,
										thumbUrl = thumbUrl,
										thumbUnsplashUserUrl = thumbUnsplashUserUrl,
										thumbUnsplashUserName = thumbUnsplashUserName,
										notificationLikeId = notificationLikeId,
										notificationCommentId = notificationCommentId)

						// Hiding soft keyboard for search view
						val imm =
								requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
						imm.hideSoftInputFromWindow(requireView().windowToken, 0)

						// Uses the generated navigation action, passing the assembled Note as its
						// argument.
						findNavController().navigate(
								SearchFragmentDirections.actionSearchFragmentToNoteDetailsFragment(note))
					}
					else {
						requireContext().toast("Post not found!")
					}
				}
				.addOnFailureListener {
					binding.itemClickProgressBar.visibility = View.GONE
					// Shows the exception message, or a generic text when it has none, and logs
					// the exception.
					requireContext().toast(it.message ?: "Something went wrong!")
					Log.e(TAG, "onItemClicked: $it")
				}
	}

}
