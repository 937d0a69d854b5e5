/*
 * Runs the screen where a post is composed: a title, a description, up to ten pins, file
 * attachments and a thumbnail, plus draft saving and an optional banner ad. Picked files arrive in
 * onActivityResult and pass through addAttachment, which appends to attachments and raises
 * totalAttachmentsSize. The adapter is then notified and the "Attachments (count, size)" label is
 * rebuilt. Values from the description and pins screens come back through the current back stack
 * entry's savedStateHandle and are observed in onViewCreated. State is saved in
 * onSaveInstanceState and restored in two steps: lists and texts in onCreate, before the adapter
 * and chips are built, and thumbnail fields in onViewCreated, once binding exists.
 */
package com.mileria.android.liboapp.ui.home.upload

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.material.chip.Chip
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.data.models.UnsplashImage
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel
import com.mileria.android.liboapp.util.createDataStore
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import app.attachment.AttachButtonClickListener
import app.attachment.AttachmentPopup
import app.attachment.AttachmentsAdapter
import app.attachment.UnsplashImagesObserver
import app.attachment.ChipRemoveClickListener
import app.attachment.DescriptionObserver
import app.attachment.PinSetObserver
import app.attachment.UploadClickListener
import app.attachment.UploadFragmentArgs
import app.attachment.UploadFragmentBase
import app.base.ui.AppUtils
import app.base.ui.showShortToast
import app.base.ui.sizeString
import app.dialog.ThumbnailSourceDialog
import app.ui.binding.FragmentUploadBinding
import app.web.view.WebPageViewer
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Serves as the attachments adapter's open/remove listener and as the thumbnail dialog's callback.
 * Fields marked internal are visible across the module, not only inside this class.
 */
class UploadFragment : UploadFragmentBase(),
	AttachmentsAdapter.AttachmentListener,
	ThumbnailSourceDialog.OnThumbnailSelectedListener {

	/**
	 * draft is nullable. When set, this screen edits that draft: its description is prefilled in
	 * onCreate, its title and description are written in onViewCreated, and save_draft updates it
	 * by its dId instead of inserting a new one.
	 */
	private val navArgs: UploadFragmentArgs by navArgs()
	private val draftsViewModel: DraftsViewModel by viewModels()
	/**
	 * Assigned in onCreateView; reading it before then throws because it is lateinit.
	 */
	internal lateinit var binding: FragmentUploadBinding
	private lateinit var attachmentsAdapter: AttachmentsAdapter
	internal lateinit var attachmentPopup: AttachmentPopup
	internal lateinit var navController: NavController

	/**
	 * Running sum of the counted sizes of the items in attachments, in bytes as reported by
	 * OpenableColumns.SIZE. It is raised in addAttachment and lowered on removal or on a rejected
	 * type, and it is saved and restored alongside the list.
	 */
	internal var totalAttachmentsSize = 0L

	private var titleText: String? = null
	internal var descriptionText: String? = null

	/**
	 * This same ArrayList instance is handed to AttachmentsAdapter in onViewCreated, so every
	 * change to it must be followed by an adapter notify call. Replacing it in onCreate is
	 * harmless only because that runs before the adapter exists.
	 */
	internal var attachments = ArrayList<Attachment>()
	/**
	 * Rebuilt after each add or remove and saved in onSaveInstanceState, so the label survives
	 * recreation without being recomputed.
	 */
	private var attachmentsTvText = "Attachments"
	/**
	 * A LinkedHashSet keeps chips in insertion order and drops duplicate names; the pins button
	 * allows 10 minus its size more.
	 */
	internal var pins: MutableSet<String> = LinkedHashSet() //Tag's Chips

	/**
	 * Holds either a local Uri string or an https address. displayThumbnail chooses its
	 * image-loading options with URLUtil.isHttpsUrl.
	 */
	internal var thumbnailUrl: String? = null // this might be gallery thumb url or unsplash thumb url
	internal var thumbUnsplashName: String? = null
	internal var thumbUnsplashUser: String? = null
	internal var thumbUnsplashDownloadLocation: String? = null

	/**
	 * Restored from saved state and passed to the description screen as a parcelable array.
	 */
	internal var unsplashImages = ArrayList<UnsplashImage>()

	private val remoteConfig = Firebase.remoteConfig
	/**
	 * Written from the subscription flow in onCreate and observed in onCreateView. LiveData keeps
	 * the latest value, so a value set before the view exists is still delivered once the observer
	 * attaches.
	 */
	private val showBannerLiveData = MutableLiveData<Boolean>()

	/**
	 * Checks resolveActivity on the bare ACTION_VIEW intent, not on the chooser, because a chooser
	 * intent always resolves to the system chooser. NO_HISTORY keeps the viewer out of the task's
	 * back stack.
	 */
	override fun onAttachmentOpen(position: Int) {
		val openFileIntent = Intent(Intent.ACTION_VIEW).apply {
			data = attachments[position].uri
			addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
		}

		val chooser = Intent.createChooser(openFileIntent, "Choose an app to open with")
		if (openFileIntent.resolveActivity(requireActivity().packageManager) != null)
			startActivity(chooser)
		else
			requireContext().showShortToast("No app installed to open this file")
	}

	@SuppressLint("SetTextI18n")
	override fun onAttachmentRemove(position: Int) {
		// The size is subtracted before removeAt because it is read from the item being removed.
		// Example: three items totalling 5000 bytes, removing one of 1200 leaves two items and
		// 3800. Items stored with size "0" change nothing.
		totalAttachmentsSize -= attachments[position].fileSize?.toLong()!!
		attachments.removeAt(position)
		attachmentsAdapter.notifyItemRangeRemoved(position, 1)

		// The byte total is passed as a string through sizeString for display, giving e.g.
		// "Attachments (2, " + sizeString("3800") + ")".
		attachmentsTvText =
			"Attachments (" +
					attachments.size.toString() + ", " +
					totalAttachmentsSize.toString().sizeString() +
					")"

		binding.textViewAttachments.text = attachmentsTvText
	}

	/**
	 * A gallery Uri takes priority when both arguments are non-null. Only the photo-picker branch
	 * fills the name, portfolio and download location fields. If both are null, nothing changes.
	 */
	override fun onImageSelected(imageUri: Uri?, unsplashImage: UnsplashPhoto?) {
		if (imageUri != null) {
			thumbnailUrl = imageUri.toString()
			displayThumbnail()
		} else if (unsplashImage != null) {
			thumbnailUrl = unsplashImage.urls.small
			thumbUnsplashName = unsplashImage.user.name
			thumbUnsplashUser = unsplashImage.user.portfolio_url
			thumbUnsplashDownloadLocation = unsplashImage.links.download_location
			displayThumbnail()
			Log.d("UploadFragment", "downloadLocationurl == " + unsplashImage.links.download_location)
			Log.d("UploadFragment", "thumbUnsplashName == " + unsplashImage.user.name)
			Log.d("UploadFragment", "thumbUnsplashUser == " + unsplashImage.user.portfolio_url)
		}
	}

	/**
	 * Request codes 101 and 102 share one handler for pickers that return either several items in
	 * clipData or one in data; 103 takes AppUtils.cacheFile. The popup is dismissed for every
	 * request code, including a cancelled result.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			101, 102 -> {
				if (resultCode == Activity.RESULT_OK && data != null) { // RESULT_OK is '-1'
					// clipData is checked first, since a multi-select result carries its items
					// there. Duplicates are skipped item by item and reported with a single toast.
					// notifyDataSetChanged covers any number of additions, including none, and the
					// label is rebuilt even when nothing was added.
					if (data.clipData != null) {// Multiple images picked
						var alreadySelected = false

						for (i in 0 until data.clipData!!.itemCount) {
							val fileUri: Uri = data.clipData!!.getItemAt(i).uri
							if (!isAlreadySelected(fileUri))
								addAttachment(fileUri)
							else alreadySelected = true
						}

						if (alreadySelected) requireContext().showShortToast(
							"Few files were already selected"
						)

						attachmentsAdapter.notifyDataSetChanged()
						scrollToLastAttachment()

						attachmentsTvText =
							"Attachments (" +
									attachments.size.toString() + ", " +
									totalAttachmentsSize.toString().sizeString() +
									")"

						binding.textViewAttachments.text = attachmentsTvText

					} else if (data.data != null) { // Single image picked
						val fileUri: Uri = data.data!!

						// A duplicate only shows a toast. When addAttachment returns false (an
						// unsupported type), the adapter and label are left unchanged.
						if (!isAlreadySelected(fileUri)) {
							if (addAttachment(fileUri)) {
								attachmentsAdapter.notifyItemInserted(attachments.size - 1)
								scrollToLastAttachment()

								attachmentsTvText =
									"Attachments (" +
											attachments.size.toString() + ", " +
											totalAttachmentsSize.toString().sizeString() +
											")"

								binding.textViewAttachments.text = attachmentsTvText
							}
						} else
							requireContext().showShortToast("File already selected")
					}
				}
			}
			103 -> {
				// The file is exposed through FileProvider under an authority that must match the
				// provider declared in the app manifest. Unlike the picker branch, this path does
				// no duplicate check.
				if (resultCode == Activity.RESULT_OK && AppUtils.cacheFile != null) {
					val fileUri: Uri = FileProvider.getUriForFile(
						componentContext!!,
						"com.mileria.android.liboapp.fileprovider",
						AppUtils.cacheFile!!
					)

					if (addAttachment(fileUri)) {
						attachmentsAdapter.notifyItemInserted(attachments.size - 1)
						scrollToLastAttachment()

						attachmentsTvText =
							"Attachments (" +
									attachments.size.toString() + ", " +
									totalAttachmentsSize.toString().sizeString() +
									")"

						binding.textViewAttachments.text = attachmentsTvText
					}
				}

			}
		}

		attachmentPopup.dismiss()
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Lists, texts and pins are restored here so the adapter and chips built in onViewCreated
		// see them. Pins are added into the existing set, and any missing key falls back to an
		// empty value.
		if (savedInstanceState != null) {
			Log.d("UploadFragment", "onViewCreated: savedInstanceState not null in UPLOAD")
			attachments =
				savedInstanceState.getParcelableArrayList("attachmentsList") ?: ArrayList()

			totalAttachmentsSize = savedInstanceState.getLong("totalAttachmentsSize")
			attachmentsTvText = savedInstanceState.getString("attachmentsTvText") ?: "Attachments"
			titleText = savedInstanceState.getString("titleTvText") ?: ""
			descriptionText = savedInstanceState.getString("descriptionTvText") ?: ""
			pins.addAll(savedInstanceState.getStringArrayList("pinsSet") ?: setOf())
			unsplashImages =
				savedInstanceState.getParcelableArrayList("selectedUnsplashImagesList")
					?: ArrayList()
		}

		// 3 * 60 * 60 = 10800 seconds, so a fetchAndActivate call within three hours of the last
		// fetch uses cached values. The XML defaults apply until a fetch succeeds.
		val configSettings = remoteConfigSettings {
			minimumFetchIntervalInSeconds = 3 * 60 * 60L
		}
		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
		remoteConfig.setConfigSettingsAsync(configSettings)

		// This runs after the restore above, so a draft's description replaces a restored one.
		if (navArgs.draft != null) {
			descriptionText = navArgs.draft!!.description
		}

		// Reads the "subscribed" flag from the "subscription" data store; the value is null if the
		// flag was never written. collect reacts to every later change as well.
		val subscriptionFlow = requireContext().createDataStore(name = "subscription").data
			.map { preferences -> preferences[booleanPreferencesKey("subscribed")] }

		Log.d("UploadFragment", "onCreate: showing ad")

		lifecycleScope.launch {
			subscriptionFlow.collect { dSubscribed ->
				Log.d("UploadFragment", "onCreate: dSubscribed == $dSubscribed")
				// The explicit comparison with false means only a stored false consults remote
				// config. null and true both go to the else branch and hide the banner.
				if (dSubscribed == false) {
					// On success, the show_banner_upload value decides visibility; on failure, the
					// banner is shown.
					remoteConfig.fetchAndActivate().addOnSuccessListener {
						val showBanner = remoteConfig.getBoolean("show_banner_upload")
						Log.d("UploadFragment", "onCreate: showBanner == $showBanner")

						showBannerLiveData.value = showBanner
					}.addOnFailureListener {
						Log.e("UploadFragment", "onCreate: ${it.message}")
						showBannerLiveData.value = true
					}
				} else {
					showBannerLiveData.value = false
				}
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_upload, menu)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// setHasOptionsMenu is required for onCreateOptionsMenu to be called, and the toolbar
		// becomes the support action bar with an up arrow.
		binding = FragmentUploadBinding.inflate(inflater, container, false)

		(requireActivity() as AppCompatActivity).setSupportActionBar(binding.uploadToolbar)
		(requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
		setHasOptionsMenu(true)

		// The observer is tied to viewLifecycleOwner, so it stops with the view. Each true value
		// loads a fresh AdRequest into the banner; false hides the card.
		showBannerLiveData.observe(viewLifecycleOwner, { isShow ->
			if (isShow) {
				Log.d("UploadFragment", "onCreateView: showing ad")
				binding.bannerAdCard.visibility = View.VISIBLE
				val bannerAd = AdRequest.Builder().build()
				binding.uploadBannerAdView.loadAd(bannerAd)
			} else binding.bannerAdCard.visibility = View.GONE
		})

		return binding.root
	}

	override fun onDestroy() {
		binding.uploadBannerAdView.destroy()
		super.onDestroy()
	}

	@SuppressLint("SetTextI18n")
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Back is triggered first, then the keyboard is hidden using this view's window token.
		if (item.itemId == android.R.id.home) {
			requireActivity().onBackPressed()
			//hide softwareKeyboard
			(requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
				.hideSoftInputFromWindow(requireView().windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)

			return true
		} else if (item.itemId == R.id.save_draft) {
			// The timestamp is in seconds. A missing description is stored as "No Description". An
			// existing draft keeps its dId and is updated; a new one is inserted with id 0.
			val title = binding.uploadTitle.editText?.text.toString()
			val description = descriptionText ?: "No Description"
			val timeStamp = System.currentTimeMillis() / 1000 // in Seconds

			if (navArgs.draft != null) {
				Log.d("UploadFragment", "onOptionsItemSelected: draft update")
				draftsViewModel.update(Draft(navArgs.draft!!.dId, title, description, timeStamp))
			} else {
				draftsViewModel.insert(Draft(0, title, description, timeStamp))
			}

			requireContext().showShortToast("Draft saved")

			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onPause() {
		binding.uploadBannerAdView.pause()
		super.onPause()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray,
	) {
		// 436 matches the request made in addAttachment. Granting only shows a toast; the file
		// that failed is not retried, so the user must pick it again.
		if (requestCode == 436 && grantResults.isNotEmpty()
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED
		) //permission granted
			requireContext().showShortToast("Permission Granted Successfully, Now try again")
		else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onResume() {
		super.onResume()
		binding.uploadBannerAdView.resume()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		Log.d("UploadFragment", "onSaveInstanceState: called IN UPLOAD")
		//Lists and values restored after recreation
		outState.putParcelableArrayList("attachmentsList", attachments)
		outState.putLong("totalAttachmentsSize", totalAttachmentsSize)
		outState.putString("attachmentsTvText", attachmentsTvText)
		outState.putString("thumbnailUrl", thumbnailUrl)
		outState.putString("thumbUnsplashName", thumbUnsplashName)
		outState.putString("thumbUnsplashUser", thumbUnsplashUser)
		outState.putString("thumbUnsplashDownloadLocation", thumbUnsplashDownloadLocation)
		outState.putParcelableArrayList("selectedUnsplashImagesList", unsplashImages)

		// pinsSet is written only when pins is non-empty. An empty set leaves the key absent, and
		// onCreate then falls back to an empty set.
		if (pins.size > 1) outState.putStringArrayList("pinsSet", ArrayList(pins.toList()))
		else if (pins.size == 1) outState.putStringArrayList("pinsSet", arrayListOf(pins.first()))

		// These puts come last and read binding. If binding was never assigned, the exception is
		// logged and every value written above is still kept.
		try {
			outState.putString("titleTvText", binding.uploadTitle.editText?.text.toString())
			outState.putString("descriptionTvText", descriptionText)
		} catch (e: Exception) {
			Log.e("UploadFragment", "onSaveInstanceState: ${e.message}")
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Chips are rebuilt from the restored pins. The thumbnail fields are read here rather than
		// in onCreate because displayThumbnail writes into binding.
		if (savedInstanceState != null) {
			refreshPins()
			thumbnailUrl = savedInstanceState.getString("thumbnailUrl")
			thumbUnsplashName = savedInstanceState.getString("thumbUnsplashName")
			thumbUnsplashUser = savedInstanceState.getString("thumbUnsplashUser")
			thumbUnsplashDownloadLocation =
				savedInstanceState.getString("thumbUnsplashDownloadLocation")
		}

		// Does nothing when thumbnailUrl is null.
		displayThumbnail()

		navController = view.findNavController()

		// The lines at the end of this method may later overwrite the title and description with
		// titleText and descriptionText when those are non-blank.
		if (navArgs.draft != null) {
			binding.uploadTitle.editText?.setText(navArgs.draft!!.title)
			binding.uploadDescription.text = navArgs.draft!!.description
		}

		//Pins selected in PinsFragment come back through the back stack entry's savedStateHandle
		navController.currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<String>>("keySelectedPins")
			?.observe(viewLifecycleOwner, PinSetObserver(this))

		//hide softwareKeyboard
		(requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
			.hideSoftInputFromWindow(requireView().windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)

		//Description
		navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>("descriptionSYM")
			?.observe(viewLifecycleOwner, DescriptionObserver(this))

		//Unsplash images
		navController.currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<UnsplashImage>>("unsplashList")
			?.observe(viewLifecycleOwner, UnsplashImagesObserver(this))

		//Handling ChipGroup View States
		if (binding.uploadChipGroup.childCount != pins.size) {
			// Rebuilds chips whenever the view's chip count differs from pins, for example a
			// freshly inflated view with 0 chips while pins holds 3.
			refreshPins()
		}

		// Uploading is delegated to UploadClickListener, which receives this fragment.
		binding.uploadButton.setOnClickListener(UploadClickListener(this))

		//_____________________________________Click listeners________________________________________________

		//Description
		binding.uploadDescription.setOnClickListener {
			// Only attachments whose extension is exactly "jpg" or "png" are passed to the
			// description screen, as Uri strings.
			val imageAttachments = ArrayList<String>()
			for (attachment in attachments) {
				if (attachment.extension == "jpg" || attachment.extension == "png")
					imageAttachments.add(attachment.uri.toString())
			}

			val bundle = Bundle()

			bundle.putString("description", descriptionText ?: "")
			bundle.putStringArray("imageAttachments", imageAttachments.toTypedArray())
			bundle.putParcelableArray("unsplashList", unsplashImages.toTypedArray())
			navController.navigate(R.id.action_uploadFragment_to_writeDescriptionFragment, bundle)

			// The typed title is kept in titleText so it can be written back after this view is
			// recreated on return.
			titleText = binding.uploadTitle.editText?.text.toString()
		}

		//Pins
		binding.pinsAddButton.setOnClickListener {
			// Example: with 3 pins, countLeft is 7. "from" tells the pins screen which screen
			// opened it.
			val countLeft = 10 - pins.size

			val bundle = Bundle()

			bundle.putInt("countLeft", countLeft)
			bundle.putString("from", "Upload")
			navController.navigate(R.id.action_uploadFragment_to_pinsFragment, bundle)

			titleText = binding.uploadTitle.editText?.text.toString()
		}

		// Blank or null values are skipped, so an existing title or description is not cleared.
		if (!titleText.isNullOrBlank()) binding.uploadTitle.editText?.setText(titleText)

		if (!descriptionText.isNullOrBlank()) binding.uploadDescription.text = descriptionText

		//Attachment popup window
		val context = requireContext()
		val anchorView = binding.root

		binding.uploadAttachButton.setOnClickListener(AttachButtonClickListener(this))

		// A new popup is built for each view. onActivityResult dismisses it, so a result is
		// expected only after onViewCreated has run.
		attachmentPopup = AttachmentPopup(context, this, anchorView, binding.uploadAttachButton)

		binding.textViewAttachments.text = attachmentsTvText
		// The adapter receives attachments itself, not a copy; see the field's comment.
		attachmentsAdapter = AttachmentsAdapter(requireContext(), attachments, this)
		binding.recyclerViewAttachments.adapter = attachmentsAdapter
		// SimpleCallback takes drag directions first and swipe directions second.
		val movementDirection = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
		val swipeDirection = ItemTouchHelper.UP or ItemTouchHelper.DOWN
		val swipe = object : ItemTouchHelper.SimpleCallback(movementDirection, swipeDirection) {

			override fun onMove(
				recyclerView: RecyclerView,
				viewHolder: RecyclerView.ViewHolder,
				target: RecyclerView.ViewHolder,
			): Boolean {
				// Swapping in the backing list keeps its order equal to the order shown in the
				// list.
				val sourcePos = viewHolder.adapterPosition
				val targetPos = target.adapterPosition
				Collections.swap(this@UploadFragment.attachments, sourcePos, targetPos)
				attachmentsAdapter.notifyItemMoved(sourcePos, targetPos)
				return false
			}

			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
			}
		}
		ItemTouchHelper(swipe).attachToRecyclerView(binding.recyclerViewAttachments)

		// The chosen image is returned through onImageSelected.
		binding.addThumbnail.setOnClickListener {
			val chooseThumbnailDialog = ThumbnailSourceDialog(this)
			chooseThumbnailDialog.show(
				requireActivity().supportFragmentManager,
				"ChooseThumbnailDialog"
			)
		}

		// The flags overload of Html.fromHtml exists from API 24; older versions use the
		// deprecated one-argument form.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			binding.termsMsg.text = Html.fromHtml(
				resources.getString(R.string.your_post_must_follow_libo_rules),
				Html.FROM_HTML_MODE_COMPACT
			)
		} else {

			@Suppress("DEPRECATION")
			binding.termsMsg.text =
				Html.fromHtml(resources.getString(R.string.your_post_must_follow_libo_rules))
		}

		// Tapping the terms text opens a page in WebPageViewer.
		binding.termsMsg.setOnClickListener {
			WebPageViewer(requireActivity()).show("https://app.example/pages/legal/tc.html")
		}

	}

	/**
	 * Returns true only when the item was appended. fileDetails is filled in the order extension,
	 * display name, size; a null cursor or an exception leaves only the extension.
	 */
	private fun addAttachment(fileUri: Uri): Boolean {
		var isCurrentAttachmentAdded = false

		val cursor: Cursor?
		val fileDetails: ArrayList<String?> = ArrayList()
		var attachmentRef: Attachment
		val contentResolver = componentContext?.contentResolver
		//Extension for the uri's MIME type; null if it is unknown or not recognized
		val fileExtension =
			MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver?.getType(fileUri))

		// An unknown MIME type gives a null extension, which becomes the text "null". That value
		// is not in the accepted list below, so such files are rejected.
		fileDetails.add(fileExtension.toString())
		try {
			cursor = contentResolver?.query(fileUri, null, null, null, null)
			cursor?.use {
				val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
				val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
				cursor.moveToFirst()
				fileDetails.add(cursor.getString(nameIndex))
				fileDetails.add(cursor.getString(sizeIndex))
			}

		} catch (ex: Exception) {
			ex.printStackTrace()
			// On a SecurityException, READ_EXTERNAL_STORAGE is requested with code 436 if it is
			// not yet granted. This call still continues with the fallback name "File" and size
			// "0".
			if (ex is SecurityException) {
				Log.d("UploadFragment", "getFileDetails: SecurityExeption: trying again")
				if (ContextCompat.checkSelfPermission(
						requireContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE
					)
					!= PackageManager.PERMISSION_GRANTED
				) {
					requestPermissions(
						arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
						436
					)
				}
			}
		}

		// Three entries means the query succeeded and the size is counted. Otherwise the
		// attachment is named "File" with size "0", and the total is unchanged.
		// A provider that gives no size takes that fallback too.
		if (fileDetails.size == 3 && fileDetails[2] != null) {
			totalAttachmentsSize += fileDetails[2]?.toLong()!!
			attachmentRef = Attachment(fileUri, fileDetails[0], fileDetails[1], fileDetails[2])
		} else {
			attachmentRef = Attachment(fileUri, fileDetails[0], "File", "0")
		}

		Log.d(
			"UploadFragment", "addCurrentAttachmentToList: Doc Request --- >  " +
					"FileUri == ${attachmentRef.uri}   Extension == ${attachmentRef.extension}  " +
					"Name == ${attachmentRef.fileName}   Size == ${attachmentRef.fileSize}"
		)

		// The extension is checked after the size may already have been added. A rejected type
		// returns false and takes its size off again.
		when (attachmentRef.extension!!) {
			in listOf("png", "jpg", "jpeg", "pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx")
			-> attachments.add(attachmentRef)
			else -> {
				// Undoes the size added above. Example: a 2048-byte file with extension "gif"
				// raises the total by 2048, then lowers it by 2048 here. A fallback item subtracts
				// 0.
				totalAttachmentsSize -= attachmentRef.fileSize?.toLong()!!
				requireContext().showShortToast("${attachmentRef.extension} is not supported")
				return isCurrentAttachmentAdded
			}
		}

		isCurrentAttachmentAdded = true

		return isCurrentAttachmentAdded
	}

	/**
	 * Rebuilds the chip group from scratch, one closable chip per pin in set order.
	 * setTextAppearance(int) on a view needs API 23, so older devices keep the default style. Each
	 * close icon is handled by ChipRemoveClickListener.
	 */
	internal fun refreshPins() {
		binding.uploadChipGroup.removeAllViews()

		for (pinName in pins) {
			binding.uploadChipGroup.apply {
				Chip(activity).apply {
					text = pinName
					isCloseIconVisible = true

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						setTextAppearance(R.style.ChipTextAppearance)

					setChipBackgroundColorResource(R.color.colorAccent)
					setCloseIconTintResource(R.color.white)
					setOnCloseIconClickListener(ChipRemoveClickListener(this@UploadFragment))
					addView(this)
				}
			}
		}
	}

	/**
	 * The rounded background together with clipToOutline clips the image to the rounded shape.
	 * https images are centre-cropped at their loaded size; local Uris are also scaled to 120 by
	 * 120 pixels.
	 */
	private fun displayThumbnail() {
		if (thumbnailUrl != null) {
			val thumbDrawable =
				requireActivity().getDrawable(R.drawable.background_rectangle_round_8)
			binding.thumbnail.background = thumbDrawable
			binding.thumbnail.clipToOutline = true

			if (URLUtil.isHttpsUrl(thumbnailUrl)) {
				Log.d("UploadFragment", "displayThumbnail: unsplash.. url = $thumbnailUrl")
				Glide.with(requireContext())
					.load(thumbnailUrl)
					.centerCrop()
					.placeholder(R.drawable.ic_photo_grey)
					.into(binding.thumbnail)
			} else {
				Log.d("UploadFragment", "displayThumbnail: gallery.. url = $thumbnailUrl")
				Glide.with(requireContext())
					.load(thumbnailUrl)
					.centerCrop()
					.override(120, 120)
					.placeholder(R.drawable.ic_photo_grey)
					.into(binding.thumbnail)
			}

		}
	}

	/**
	 * A linear scan comparing by Uri equality, so picking k items against n existing ones makes up
	 * to n times k comparisons.
	 */
	private fun isAlreadySelected(imageFileUri: Uri): Boolean {
		for (attachment in attachments)
			if (attachment.uri == imageFileUri)
				return true
		return false
	}

	/**
	 * post defers the scroll until after the pending layout pass, so the newly inserted item is
	 * counted in itemCount.
	 */
	private fun scrollToLastAttachment() {
		binding.recyclerViewAttachments.post {
			binding.recyclerViewAttachments.scrollToPosition(attachmentsAdapter.itemCount - 1)
		}
	}
}
