package com.mileria.android.liboapp.ui.home.noteDetails

import androidx.appcompat.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.base.notes.AdLoadedListener
import app.base.notes.AlgoliaIndexListener
import app.base.notes.AmvFlagLambda
import app.base.notes.AttachmentsAdapter
import app.base.notes.BaseNoteDetailsFragment
import app.base.notes.BookmarkClickListener
import app.base.notes.CancelClickListener
import app.base.notes.ClearDirectorySuspend
import app.base.notes.DeleteFailureListener
import app.base.notes.DeleteSuccessListener
import app.base.notes.DescriptionLayoutListener
import app.base.notes.DislikeButtonClickListener
import app.base.notes.DislikeTransaction
import app.base.notes.DownloadAttachmentsSuspend
import app.base.notes.DownloadCancelListener
import app.base.notes.DownloadFailureListener
import app.base.notes.DownloadSuccessListener
import app.base.notes.ExistsObserver
import app.base.notes.LikeButtonClickListener
import app.base.notes.LikeSuccessListener
import app.base.notes.LikeTransaction
import app.base.notes.NoteDetailsArgs
import app.base.notes.ProgressUpdater
import app.base.notes.ReportNoteDirections
import app.base.notes.RetryDownloadHandler
import app.base.notes.ShareAnalyticsLambda
import app.base.notes.ShareMenuSource
import app.base.ui.AppUtils
import app.ui.binding.ProfileBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.Timestamp
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.models.NotificationInApp
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel
import com.mileria.android.liboapp.data.viewmodels.FollowedUsersViewModel
import com.mileria.android.liboapp.data.viewmodels.LikedNotesViewModel
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * One note: its details, attachments and their download, like and dislike, bookmark, follow the
 * uploader, comments, share, report and, for the uploader, delete.
 */
class NoteDetailsFragment : BaseNoteDetailsFragment(R.layout.fragment_note_details),
    AttachmentsAdapter.OnAttachmentClickListener {

    /**
     * The arguments are read through NoteDetailsArgumentsProvider rather than the fragment's own
     * arguments directly.
     */
    val args: NoteDetailsArgs by NavArgsLazy(NoteDetailsArgs::class, NoteDetailsArgumentsProvider(this))

    lateinit var binding: ProfileBinding

    val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * A getter, so a new reference is built from args.note.id on each access.
     */
    val noteRef: DocumentReference get() = db.collection("notes").document(args.note.id)

    val remoteConfig = Firebase.remoteConfig

    /**
     * Assigned with "=", not "by", so this is a Lazy and is read through .value.
     */
    val bookmarkedNotesViewModel = createViewModelLazy(
        BookmarkedNotesViewModel::class, NoteDetailsViewModelStoreProducer(NoteDetailsFragmentProducer(this))
    )
    /**
     * All three view models come from the store that NoteDetailsViewModelStoreProducer supplies.
     */
    val likedNotesViewModel: LikedNotesViewModel by createViewModelLazy(
        LikedNotesViewModel::class, NoteDetailsViewModelStoreProducer(NoteDetailsFragmentProducer(this))
    )
    val followedUsersViewModel: FollowedUsersViewModel by createViewModelLazy(
        FollowedUsersViewModel::class, NoteDetailsViewModelStoreProducer(NoteDetailsFragmentProducer(this))
    )

    var isFollowing = false
    var exists = false
    var followHandled = false
    var likeNotificationSent = false
    var viewCounted = false
    var adsRequired = 3
    /**
     * Copied from adsRequired once, at construction; changing adsRequired later does not reset it.
     */
    var adsRemaining = adsRequired

    /**
     * False until the subscription DataStore emits, so an attachment click before then takes the
     * ad path.
     */
    private var subscribed = false
    /**
     * Only one download is pending at a time. A new click replaces it, together with its row's
     * views.
     */
    private var pendingDownload: PendingDownload? = null

    /** The attachment a download was asked for, with the row's progress views. */
    private class PendingDownload(
        val position: Int,
        val progressBar: ProgressBar,
        val scrim: View,
        val cancelDownload: ImageButton
    )

    /** Holds the fragment for the rewarded-ad listener. */
    class AdOwner(val fragment: NoteDetailsFragment)

    /** The fragment and the note a bookmark click stores or removes. */
    class BookmarkSource(val fragment: NoteDetailsFragment, val note: Note)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Defaults are set before any fetch, so reads before fetchAndActivate get the XML values.
         */
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings(NoteDetailsConfigSettings))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProfileBinding.bind(view)
        val note = args.note

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        binding.titleView.text = note.title
        binding.subtitleView.text = note.uploadBy
        binding.captionView.text = AppUtils.timeAgo(note.timestamp.seconds)
        binding.likesCount.text = AppUtils.formatNumber(note.likes)
        binding.dislikeCount.text = AppUtils.formatNumber(note.dislikes)
        binding.valueOne.text = AppUtils.formatNumber(note.views)
        binding.valueTwo.text = AppUtils.formatNumber(note.comments)
        // Each pin gets "#", and pins are joined by two spaces: ["math", "exam"] becomes "#math
        // #exam".
        binding.chipText.text = note.pins.joinToString("  ") { "#$it" }
        binding.statsOne.text = note.attachments.size.toString()
        binding.statsTwo.text = AppUtils.formatBytes(note.attachmentsSize.toString())
        binding.statsThree.text = note.review
        Glide.with(this).load(note.profilePic).error(R.drawable.ic_profile_pic_default).into(binding.avatarView)
        Glide.with(this).load(note.thumbUrl).error(R.drawable.ic_photo).into(binding.statsIcon)

        // The description is shown as plain text, cut to the card's lines with a "more" label.
        binding.labelTwo.text = AppUtils.toPlainText(note.description)
        binding.labelTwo.viewTreeObserver.addOnGlobalLayoutListener(DescriptionLayoutListener(this, binding.labelTwo))

        // A missing "url" parses as an empty Uri, whose lastPathSegment is null.
        val attachments = ArrayList(note.attachments.map {
            val uri = Uri.parse(it["url"] ?: "")
            Attachment(uri, it["ext"], uri.lastPathSegment, null)
        })
        binding.recyclerView.adapter = AttachmentsAdapter(requireContext(), attachments, this)

        likedNotesViewModel.getLikedNote(note.id).observe(viewLifecycleOwner) {
            // Liked and disliked are checked separately; a null row leaves both icons as they are.
            if (it?.isLiked == true) tintIcon(binding.like as ImageView, R.color.like_green)
            if (it?.isDisliked == true) tintIcon(binding.dislike as ImageView, R.color.dislike_red)
        }
        binding.like.setOnClickListener(LikeButtonClickListener(this, note))
        binding.dislike.setOnClickListener(DislikeButtonClickListener(this, note))

        // A new listener is set on every change, since each one toggles from the state it was built with.
        bookmarkedNotesViewModel.value.bookmarkedNotes.observe(viewLifecycleOwner) { bookmarks ->
            val bookmarked = bookmarks.any { it.id == note.id }
            if (bookmarked) tintIcon(binding.bookmarkIcon, R.color.colorAccent) else tintIcon(binding.bookmarkIcon, null, true)
            binding.bookmarkIcon.setOnClickListener(BookmarkClickListener(BookmarkSource(this, note), bookmarked))
        }

        followedUsersViewModel.exists(note.username).observe(viewLifecycleOwner, ExistsObserver(this))

        binding.headerLayout.setOnClickListener {
            findNavController().navigate(R.id.action_noteDetailsFragment_to_profileFragment, bundleOf("username" to note.username))
        }
        binding.dividerB.setOnClickListener {
            // The comments screen takes these as its arguments. uploaderUsername and
            // notificationCommentId decide whether CommentsFragmentCommentListener notifies the
            // uploader.
            findNavController().navigate(
                R.id.action_noteDetailsFragment_to_commentsFragment, bundleOf(
                    "uploaderUsername" to note.username,
                    "noteId" to note.id,
                    "commentsCount" to note.comments,
                    "notificationCommentId" to note.notificationCommentId,
                    "noteThumbUrl" to note.thumbUrl
                )
            )
        }
        binding.dividerC.setOnClickListener { shareNote() }
        binding.dividerD.setOnClickListener {
            findNavController().navigate(
                ReportNoteDirections("from_note_details", note.id, note.title, note.username, note.timestamp, null)
            )
        }
        binding.dividerF.setOnClickListener { confirmDelete() }

        lifecycleScope.launch {
            // The collection lasts as long as lifecycleScope, so subscribed follows later changes
            // too.
            NoteDetailsSubscribedFlow(requireContext().createDataStore(name = "subscription").data).collect { subscribed = it }
        }
        lifecycleScope.launch {
            NoteDetailsUsernameFlow(requireContext().createDataStore(name = "user_details").data).collect {
                // Delete is shown only to the uploader; a missing stored username hides it.
                binding.dividerF.visibility = if (it != null && it == note.username) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Tints an icon with a colour resource, or clears its tint. */
    fun tintIcon(icon: ImageView, colorId: Int?, clear: Boolean = false) {
        // A clear request or a null colour both remove the tint.
        if (clear || colorId == null) {
            ImageViewCompat.setImageTintList(icon, null)
        } else {
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorId)))
        }
    }

    /** Reading the full description counts as one view of the note. */
    fun onMoreClicked() {
        // The flag is set before the write, and the write is not awaited.
        viewCounted = true
        noteRef.update("views", FieldValue.increment(1L))
    }

    /** Changes the note's likes by [delta] and its score; a new like notifies the uploader. */
    fun updateLikes(delta: Int) {
        // Only likes get a success step; updateDislikes writes without one.
        db.runTransaction(LikeTransaction(this, delta)).addOnSuccessListener(LikeSuccessListener(this, delta))
    }

    fun updateDislikes(delta: Int) {
        db.runTransaction(DislikeTransaction(this, delta))
    }

    /** The note document with its new score and counter. */
    fun updatedNote(snapshot: DocumentSnapshot, score: Double, likes: Long? = null, dislikes: Long? = null): Map<String, Any?> {
        // Copies every existing field, so writing this map back keeps them. A missing document
        // yields only the fields set below.
        val data = HashMap<String, Any?>(snapshot.data ?: emptyMap())
        data["vxld_ratio"] = score
        likes?.let { data["likes"] = it }
        dislikes?.let { data["dislikes"] = it }
        return data
    }

    /** The uploader's existing notification with a new message, count and latest picture. */
    fun updatedLikeNotification(snapshot: DocumentSnapshot, message: String, count: Long, photo: String?) =
        NotificationInApp(
            snapshot.getString("type") ?: "like",
            message,
            count,
            photo ?: snapshot.getString("userProfilePic") ?: "",
            snapshot.getString("noteThumb"),
            snapshot.getString("noteId"),
            Timestamp.now()
        )

    override fun onAttachmentClick(
        position: Int,
        downloadProgressBar: ProgressBar,
        scrim: View,
        cancelDownload: ImageButton,
        itemImage: ImageView
    ) {
        // Stored before either branch, so both startDownload and the rewarded-ad path find it.
        pendingDownload = PendingDownload(position, downloadProgressBar, scrim, cancelDownload)
        if (subscribed) {
            startDownload()
            return
        }
        // Without a subscription each download is unlocked by rewarded ads.
        RewardedAd.load(requireContext(), getString(R.string.rewarded_ad_unit_id), AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // The ad loads asynchronously. A fragment detached by then has no activity,
                    // and requireActivity would throw.
                    if (isAdded) ad.show(requireActivity(), AdLoadedListener(AdOwner(this@NoteDetailsFragment)))
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (isAdded) AppUtils.showShortToast(requireContext(), adError.message)
                }
            })
    }

    private fun startDownload() {
        val pending = pendingDownload ?: return
        // Same order as the adapter's list built in onViewCreated, so the row position picks the
        // matching entry.
        val attachment = args.note.attachments[pending.position]
        // An attachment without a url is not downloaded.
        val url = attachment["url"] ?: return
        val ext = attachment["ext"] ?: ""
        // With no path segment the name becomes "attachment." plus the extension, e.g.
        // "attachment.pdf", or "attachment." when ext is empty.
        val name = Uri.parse(url).lastPathSegment ?: "attachment.$ext"
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        val directory = File(requireContext().cacheDir, "attachments")
        val file = File(directory, name)
        // The folder keeps one download at a time: it is emptied before the new file is fetched.
        lifecycleScope.launch(Dispatchers.IO) { ClearDirectorySuspend(directory).invokeSuspend() }
            .invokeOnCompletion(RetryDownloadHandler(DownloadState(this, name, mime, url, args.note.id, attachment), file))
    }

    /** Fetches one attachment from Storage into [file], with progress, cancel and the download notification. */
    fun downloadAttachment(
        name: String,
        mimeType: String,
        url: String,
        noteId: String,
        file: File,
        attachment: Map<String, String>
    ) {
        val pending = pendingDownload ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            DownloadAttachmentsSuspend(this@NoteDetailsFragment).invokeSuspend()
            // Creates the attachments folder if it is absent, since getFile writes into it.
            file.parentFile?.mkdirs()
            val task = FirebaseStorage.getInstance().getReferenceFromUrl(url).getFile(file)
            task.addOnProgressListener(ProgressUpdater<Any>(pending.progressBar))
                .addOnSuccessListener(
                    DownloadSuccessListener(this@NoteDetailsFragment, file, attachment, pending.progressBar, pending.scrim, pending.cancelDownload)
                )
                .addOnFailureListener(DownloadFailureListener(this@NoteDetailsFragment, pending.progressBar, pending.scrim, pending.cancelDownload))
                .addOnCanceledListener(DownloadCancelListener(pending.progressBar, pending.scrim, pending.cancelDownload, file))
            // The row's cancel button cancels this exact task.
            pending.cancelDownload.setOnClickListener(CancelClickListener(task))
            // Set before startService, because the service reads it in onStartCommand.
            DownloadService.task = task
            requireContext().startService(
                Intent(requireContext(), DownloadService::class.java).putExtra("fileName", name).putExtra("noteId", noteId)
                    .putExtra("mimeType", mimeType)
            )
        }
    }

    /** Shows the progress views of the attachment being downloaded. */
    suspend fun updateDownloadUi() {
        val pending = pendingDownload ?: return
        // Views are touched on Main, whichever dispatcher the caller runs on.
        withContext(Dispatchers.Main) {
            pending.progressBar.progress = 0
            pending.progressBar.visibility = View.VISIBLE
            pending.scrim.visibility = View.VISIBLE
            pending.cancelDownload.visibility = View.VISIBLE
        }
    }

    private fun openFile(file: File, ext: String) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path it exposes.
        val uri = FileProvider.getUriForFile(requireContext(), "com.mileria.android.liboapp.fileprovider", file)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        // Without the read grant the chosen app cannot open the content Uri.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, "Open with"))
        } catch (e: ActivityNotFoundException) {
            AppUtils.showShortToast(requireContext(), "No app can open this file.")
        }
    }

    /** Shares a link to the note that opens it in the app. */
    private fun shareNote() {
        val link = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse("https://app.example/notes/${args.note.id}")
            domainUriPrefix = "https://app.example/link"
            androidParameters(AmvFlagLambda)
            socialMetaTagParameters(ShareAnalyticsLambda(ShareMenuSource(this@NoteDetailsFragment)))
        }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "${args.note.title}\n${link.uri}")
        startActivity(Intent.createChooser(intent, "Share note"))
    }

    private fun confirmDelete() {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete note")
            .setMessage("This note will be deleted permanently.")
            .setPositiveButton("Delete") { _, _ -> deleteNote() }
            .setNegativeButton("No", NoteDetailsCancelListener)
            .show()
    }

    /** Deletes the note with its comments, then its search index entry. */
    private fun deleteNote() {
        // The delete runs as a callable function given the note's path; this call returns before
        // it completes.
        FirebaseFunctions.getInstance().getHttpsCallable("recursiveDelete")
            .call(hashMapOf("path" to noteRef.path))
            .addOnSuccessListener(DeleteSuccessListener)
            .addOnFailureListener(DeleteFailureListener)
        // Started alongside the delete, not after it succeeds.
        remoteConfig.fetchAndActivate().addOnSuccessListener(AlgoliaIndexListener(NoteDeleteStep(this)))
        // The toast and the pop happen at once, before either call has finished.
        AppUtils.showShortToast(requireContext(), "Note deleted.")
        findNavController().popBackStack()
    }

    companion object {
        /**
         * These wrap private members so the listener classes can call them with the fragment.
         */
        fun startDownload(fragment: NoteDetailsFragment) = fragment.startDownload()

        fun openFile(fragment: NoteDetailsFragment, file: File, ext: String) = fragment.openFile(file, ext)

        fun binding(fragment: NoteDetailsFragment) = fragment.binding

        /** A follow notification brought up to date with the newest follower. */
        fun buildFollowNotification(
            fragment: NoteDetailsFragment,
            snapshot: DocumentSnapshot,
            message: String,
            count: Long,
            photo: String?
        ) = NotificationInApp(
            "follow",
            message,
            count,
            photo ?: snapshot.getString("userProfilePic") ?: "",
            null,
            null,
            Timestamp.now()
        )
    }
}
