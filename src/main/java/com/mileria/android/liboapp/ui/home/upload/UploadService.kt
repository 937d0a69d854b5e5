/*
 * Runs a started foreground service that uploads a note's attachments to Firebase Storage and then
 * writes the note to Firestore. onStartCommand reads the note from the Intent, converts the
 * description to HTML and starts one storage upload per attachment; with no attachments it goes
 * straight to writeToDbWithThumbnail. That method first uploads a local thumbnail if there is one,
 * then calls writeNoteToDB, whose NoteSavedListener posts the final notification, notifies tagged
 * users, calls Unsplash download endpoints, increments the post count and stops the service. The
 * service's fields are shared state read by these steps and by the listener classes. onDestroy
 * cancels unfinished uploads, deletes the note's storage folder when any were cancelled, and
 * empties the pictures directory.
 */
package com.mileria.android.liboapp.ui.home.upload

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import android.util.Log
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mileria.android.liboapp.util.createDataStore
import app.attachment.DeleteFailureListener
import app.attachment.DownloadUrlContinuation
import app.attachment.ThumbnailIconLoader
import app.attachment.NoteIndexListener
import app.attachment.OpenUrlCoroutine
import app.attachment.OpenDescriptionImageUrlCoroutine
import app.attachment.TaggedUsersSuccessListener
import app.attachment.UploadCancelListener
import app.attachment.UploadCompleteListener
import app.attachment.UploadProgressListener
import app.base.ui.AppUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ListResult
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.UploadTask
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Attachment
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.data.models.UnsplashImage
import com.mileria.android.liboapp.util.NotificationReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern

private const val TAG = "UploadService"
/**
 * The same id is used for the foreground notification and the final result notification, so the
 * result replaces the progress one.
 */
private const val NOTI_ID = 2

class UploadService : Service() {

    /**
     * Rebuilt for each attachment upload and again on success; internal visibility lets other
     * classes in the module update it.
     */
    internal lateinit var notificationBuilder: NotificationCompat.Builder
    internal lateinit var notificationManager:NotificationManagerCompat
    /**
     * Shown in the success notification's text as the number of uploaded attachments.
     */
    internal var uploadedAttachmentCount = 0
    /**
     * Total byte size passed by the caller, 0 when absent; used as the progress maximum after
     * toInt() and formatted into the notification text.
     */
    internal var attachmentsSize = 0L
    /**
     * Holds either the caller's local Uri string or an https URL; after a thumbnail upload it is
     * replaced by the storage download URL.
     */
    internal var thumbnailUrl:String? = null
    private var unsplashUserUrl:String? = null
    private var unsplashUserName:String? = null
    /**
     * When non-null, NoteSavedListener requests this location's download endpoint once the note is
     * saved.
     */
    private var unsplashDownloadLocation:String? = null

    /**
     * Only started with startService-style commands; binding is not supported, so null is
     * returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Filled with addAll, so a second start command on the same running instance appends to the
     * earlier attachments.
     */
    internal var attachments = arrayListOf<Attachment>()
    internal var pins = arrayListOf<String>()
    private var title = ""
    /**
     * Title with everything except ASCII letters and digits removed; it names the storage folder
     * "<sanitizedTitle>_(<uid>)" shared by the uploads, the thumbnail and the onDestroy cleanup.
     */
    private var sanitizedTitle = ""
    internal var description = ""
    private var shareWith = ""
    /**
     * Read once at construction; with no signed-in user, calling toString on null gives the text
     * "null", which then appears in storage paths.
     */
    private val userId = FirebaseAuth.getInstance().currentUser?.uid.toString()
    /**
     * Formatted once per service instance as day-month-year and time; it names the thumbnail file
     * in storage.
     */
    private val timestamp = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
    private var unsplashImages = arrayListOf<UnsplashImage>()
    /**
     * One map per attachment, converted to a list when the note is written.
     */
    internal lateinit var uploadFilesUriWithExt:Array<Map<String,String>>
    internal val bytesByReference = hashMapOf<StorageReference,Long>()
    /**
     * Kept so onDestroy can cancel uploads that are still running.
     */
    private var uploadTasks = arrayListOf<StorageTask<UploadTask.TaskSnapshot>>()
    /**
     * Set in onDestroy when at least one upload was cancelled; it triggers deletion of the note's
     * storage folder.
     */
    internal var hasCancelledTasks = false
    //tagged users
    private var taggedUsers = arrayListOf<String>()
    /**
     * Fetched and activated after the note is saved, before NoteIndexListener runs.
     */
    internal val remoteConfig = Firebase.remoteConfig


    /**
     * Reads every note field from the Intent, starts the foreground notification, then starts the
     * uploads; START_NOT_STICKY keeps the system from recreating the service with a null intent
     * after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent?.getParcelableArrayListExtra<Attachment>("attachments")?.let { attachments.addAll(it) }
        intent?.getStringArrayListExtra("pins")?.let { pins.addAll(it) }
        title = intent?.getStringExtra("title") ?: "NoTitle"
        // Example: the title "My Note #1!" becomes "MyNote1"; a title with no ASCII letters or
        // digits becomes empty and the folder is just "_(uid)".
        val pattern = Pattern.compile("[^A-Za-z0-9]")
        val matcher = pattern.matcher(title)
        sanitizedTitle = matcher.replaceAll("")
        description = intent?.getStringExtra("description") ?: ""
        shareWith = intent?.getStringExtra("shareWith") ?: "Public"
        // A missing extra gives 0, which makes the progress maximum 0.
        attachmentsSize = intent?.getLongExtra("attachmentsSize",0L) ?: 0L
        thumbnailUrl = intent?.getStringExtra("thumbUrl")
        unsplashUserUrl = intent?.getStringExtra("thumbUnsplashUserUrl")
        unsplashUserName = intent?.getStringExtra("thumbUnsplashUserName")
        unsplashDownloadLocation = intent?.getStringExtra("thumbUnsplashDownloadLocation")
        intent?.getParcelableArrayListExtra<UnsplashImage>("unsplashList")?.let { unsplashImages.addAll(it) }
        // Each slot starts empty; UploadCompleteListener fills it with the file's url and ext.
        uploadFilesUriWithExt = Array(attachments.size) { mapOf<String, String>() }
        notificationManager = NotificationManagerCompat.from(this)
        // The builder must exist before startForeground, which the service has to call soon after
        // being started in the foreground.
        notificationBuilder = createUploadNotification(attachmentsSize.toInt(), title)
        startForeground(NOTI_ID, notificationBuilder.build())


        // The extension check is exact and case-sensitive, so "JPG" or "jpeg" attachments are left
        // out of this list.
        val fetchedImages = arrayListOf<String>() //to check if description contains any loaded image

        attachments.forEach { attachment ->
            if (attachment.extension == "jpg" || attachment.extension == "png") {
                fetchedImages.add(attachment.uri.toString())
            }
        }

        //check for tagged users.
        taggedUsers = AppUtils.extractMentions(description)

        // Mentions are taken from the raw description above, since after this line it is HTML.
        description = AppUtils.styledTextToHtml(description, fetchedImages.toTypedArray(), unsplashImages,null)

        // Each upload is started without waiting for the previous one, so they run in parallel;
        // the note is written later by their completion listeners.
        if (attachments.size > 0) {
            attachments.forEach { attachment ->
                uploadNoteToStorage(
                    attachment = attachment,
                    uid = userId,
                    timestamp = timestamp
                )
            }
        } else { //because zero attachments
            // Indeterminate bar (max 1, progress 0) set on the builder, then the note is written
            // with no attachment uploads.
            notificationBuilder.setProgress(1, 0, true)
            writeToDbWithThumbnail(userId, timestamp)
        }
        // Logged once the uploads are started, not when they finish.
        Log.d(TAG, "onStartCommand: returning upload loop ended")

        return START_NOT_STICKY
    }

    /**
     * Uploads one attachment to the note's folder and chains a download-URL request whose
     * completion is handled by UploadCompleteListener.
     */
    private fun uploadNoteToStorage(attachment: Attachment, uid: String, timestamp: String) {

        Log.d(TAG, "uploadNoteToStorage: called")

        //storage reference based on title and uid
        //removing special characters and whitespace from filename if there is any.
        val regex = "[#\\[\\]*?]"
        var fileName = attachment.fileName

        // Removes #, [, ], * and ? from the name; example: "my file [1].pdf" becomes "myfile1.pdf"
        // after the whitespace step below.
        fileName = fileName?.replace(Regex(regex), "");

        fileName = fileName?.filterNot { it.isWhitespace() }


        val storage = FirebaseStorage.getInstance()

        // Path is notes/<sanitizedTitle>_(<uid>)/LIBO-<name>; a null file name yields "LIBO-null",
        // and two attachments with the same cleaned name share one reference, so the later upload
        // overwrites the earlier.
        val storageRef = storage.reference.child("notes").child("${sanitizedTitle}_(${uid})")
            .child("LIBO-" + fileName)

        //create the notification shown while uploading
        notificationBuilder = createUploadNotification(attachmentsSize.toInt(), title)

        // An attachment with a null uri starts no upload and gets no listener.
        val uploadTask = attachment.uri?.let { storageRef.putFile(it) }
        uploadTask?.let {
            // Recorded before anything else so onDestroy can cancel it.
            uploadTasks.add(it)

            it.addOnPausedListener { }
                .addOnFailureListener { e ->
                    Log.d(TAG, "uploadNoteToStorage: STORAGE UPLOAD FAILED $e")
                }
                .addOnCanceledListener(UploadCancelListener)
                .addOnProgressListener(UploadProgressListener(this))

            // The continuation turns the finished upload into a download-URL task; if that chain
            // fails, the service stops and onDestroy cancels the other uploads.
            it.continueWithTask(DownloadUrlContinuation(storageRef))
                .addOnCompleteListener(UploadCompleteListener(this, attachment, uid, timestamp))
                .addOnFailureListener {
                    Log.d(TAG, "uploadNoteToStorage: ${it.message}")
                    stopSelf()
                }
        }

    }

    /**
     * Builds the Note from the service fields and saves it under a new id in the "notes"
     * collection on an IO coroutine.
     */
    private fun writeNoteToDB() {
        Log.d(TAG, "writeNoteToDB: called")
        val db = FirebaseFirestore.getInstance()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser

        // The username comes from the "user_details" DataStore under "key_username", not from the
        // Firebase user.
        val usernameFlow = applicationContext.createDataStore(name = "user_details").data
            .map { preferences -> preferences[stringPreferencesKey("key_username")] }

        // Only the stored username at this moment is read. A null username writes nothing.
        CoroutineScope(Dispatchers.IO).launch {
            // first() suspends until the DataStore emits its current preferences, then the flow is
            // no longer collected.
            usernameFlow.first().let { value ->
                value?.let { username ->

                    val title = this@UploadService.title
                    val description = this@UploadService.description
                    val userName = user?.displayName ?: "Anon"
                    // Falls back to a default image when the user has no photo URL.
                    val profilePic =
                        user?.photoUrl ?: Uri.parse("https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/profile_pic_default.png?alt=media&token=YOUR_STORAGE_TOKEN")
                    val userProfilePic = profilePic.toString()
                    val shareWith = this@UploadService.shareWith
                    val timeStamp = Timestamp.now()
                    val attachmentsSize = this@UploadService.attachmentsSize
                    val fileUriList = uploadFilesUriWithExt.toList()
                    val imagePinList = pins
                    val thumbUrl = thumbnailUrl
                    val unsplashUserUrl = this@UploadService.unsplashUserUrl
                    val unsplashUserName = this@UploadService.unsplashUserName
                    // document().id only generates a fresh id on the client; nothing is written.
                    // Two separate ids are reserved for the like and comment notifications and
                    // stored in the note.
                    val notificationLikeId = db.collection("users").document(username).collection("notifications").document().id
                    val notificationCommentId = db.collection("users").document(username).collection("notifications").document().id

                    // Argument order must match Note's constructor; the note starts with status
                    // "UNDER_REVIEW" and zeroed counters.
                    val note = Note(
                        "", title, description, username, userName,
                        userProfilePic, shareWith, 0L, 0L, 0L, 1.0, 0L, timeStamp,
                        attachmentsSize,
                        fileUriList, imagePinList,
                        "UNDER_REVIEW",
                        thumbUrl,
                        unsplashUserUrl,
                        unsplashUserName,
                        notificationLikeId,
                        notificationCommentId
                    )

                    //Now upload note to "notes" collection

                    val newNoteRef = db.collection("notes").document()
                    // The id is generated locally and then used to write to the same path, so the
                    // note document's id is known before the write.
                    val noteID = newNoteRef.id

                    // Two failure listeners run: one logs, the other stops the service; success is
                    // handled by NoteSavedListener.
                    db.collection("notes").document(noteID).set(note)
                        .addOnSuccessListener(
                            NoteSavedListener(noteID, note, username, user, db)

                        ).addOnFailureListener(
                            NotesDbFailureListener

                        ).addOnFailureListener { stopSelf() }

                }

            }
        }

    }

    /**
     * Only logs; stopping the service is done by the separate failure listener attached next to
     * it.
     */
    object NotesDbFailureListener:OnFailureListener{
        override fun onFailure(e: Exception) {
            // Write failed
            Log.d(TAG, "uploadNoteToStorage: NOTES DB FAILED --- ${e.message}")
        }

    }

    /**
     * Inner class, so it reads the service's fields directly; helper classes that receive this
     * listener reach the service through service.
     */
    inner class NoteSavedListener(val noteId:String,val note: Note,private val username:String,private val user: FirebaseUser?,val db: FirebaseFirestore):OnSuccessListener<Void>{
        val service get() = this@UploadService

        override fun onSuccess(result: Void?) {
            // Write was successful!
            Log.d(TAG, "uploadNoteToStorage: NOTES DB DONE")
            // NoteIndexListener runs only if the remote config fetch succeeds.
            remoteConfig.fetchAndActivate().addOnSuccessListener(NoteIndexListener(this))
            // The foreground notification is removed and cancelled first, then a new non-ongoing
            // one is posted under the same id so it can be dismissed.
            stopForeground(true)
            notificationManager.cancel(NOTI_ID)
            notificationBuilder = NotificationCompat.Builder(this@UploadService, "channel_upload_note")
                .setSmallIcon(R.drawable.ic_baseline_cloud_upload)
                .setContentTitle("${title} uploaded successfully.")
                .setContentText("${uploadedAttachmentCount} attachments uploaded")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(false)
            // Both branches post the same notification; with a thumbnail, ThumbnailIconLoader also
            // runs on a background dispatcher with this listener.
            if (thumbnailUrl != null) {
                notificationManager.notify(NOTI_ID, notificationBuilder.build())
                CoroutineScope(Dispatchers.Default).launch {
                    ThumbnailIconLoader(this@NoteSavedListener).loadThumbnailIcon()
                }
            } else {
                notificationManager.notify(NOTI_ID, notificationBuilder.build())
            }

            //send notification to tagged users
            if (taggedUsers.isNotEmpty() && user != null) {
                // Each tagged user gets its own map and a lookup of users/<tag>;
                // TaggedUsersSuccessListener receives the fetched document.
                Log.d(TAG, "writeNoteToDB: sending notification")
                taggedUsers.forEach { taggedUser ->
                    val notificationData = hashMapOf<String, Any?>(
                        "type" to "tag",
                        "message" to "${user.displayName} tagged you in a post.",
                        "userProfilePic" to user.photoUrl.toString(),
                        "noteThumb" to thumbnailUrl,
                        "noteId" to noteId,
                        "timestamp" to Timestamp.now()
                    )
                    // The extracted mention is used as the user document id as is.
                    db.collection("users").document(taggedUser).get()
                        .addOnSuccessListener(TaggedUsersSuccessListener(this@UploadService, db, taggedUser, notificationData, user, noteId))
                }
            }

            //trigger the download endpoints of the used Unsplash images
            if (unsplashDownloadLocation != null) {
                // Network request, so it runs on the IO dispatcher; the endpoint is the stored
                // download location with a client_id query parameter.
                val downloadUrl = "${unsplashDownloadLocation}/?client_id=YOUR_UNSPLASH_ACCESS_KEY"
                CoroutineScope(Dispatchers.IO).launch {
                    OpenUrlCoroutine(this@NoteSavedListener, downloadUrl).openUrl()
                }
            }
            // Same request for every Unsplash image used in the description that has a download
            // location.
            if (unsplashImages.isNotEmpty()) {
                unsplashImages.forEach { image ->
                    if (image.downloadLocation != null) {
                        val downloadUrl = "${image.downloadLocation}/?client_id=YOUR_UNSPLASH_ACCESS_KEY"
                        CoroutineScope(Dispatchers.IO).launch {
                            OpenDescriptionImageUrlCoroutine(this@NoteSavedListener, downloadUrl).openUrl()
                        }
                    }
                }
            }

            // FieldValue.increment adds 1 on the server, so concurrent posts do not lose counts;
            // the result is not awaited.
            db.collection("users").document(username).update("postsCount", FieldValue.increment(1L))
            // Stopping here runs onDestroy; uploads are finished by now, so normally none are
            // cancelled, and the pictures directory is still cleared.
            stopSelf()
        }

    }



    /**
     * A non-https thumbnail is treated as a local Uri and uploaded first; a null or https
     * thumbnail goes straight to writeNoteToDB.
     */
    internal fun writeToDbWithThumbnail(uid: String, timestamp: String) {

        //write to database
        if (thumbnailUrl != null && !URLUtil.isHttpsUrl(thumbnailUrl)) {
            Log.d(TAG, "writeToDbWithThumbnail: thumbnail upload called")
            val storage = FirebaseStorage.getInstance()

            // Stored as THUMBNAIL_<timestamp> in the same folder as the attachments, so onDestroy
            // cleanup removes it too.
            val storageRef =
                storage.reference.child("notes").child("${sanitizedTitle}_(${uid})").child("THUMBNAIL_${timestamp}")

            //compress selected image and save it to a temp File
            val compressedImageFile = compressImageWithNewFile()
            //Uri pointing to that file or default selected image file
            val uploadUri = if (compressedImageFile != null) Uri.fromFile(compressedImageFile) else Uri.parse(thumbnailUrl)

            // Uploads the compressed copy when compression worked, otherwise the original local
            // Uri.
            val uploadTask = storageRef.putFile(uploadUri)

            // The completion listener handles both outcomes; the failure listener added after it
            // only logs.
            val urlTask = uploadTask.continueWithTask(ThumbnailUrlContinuation(storageRef)).addOnCompleteListener {
                    Log.d(TAG, "writeToDbWithThumbnail: thumbnail upload sucess")
                    if (it.isSuccessful) {
                        val downloadUri = it.result
                        // The note stores the hosted URL instead of the local Uri.
                        thumbnailUrl = downloadUri.toString()
                        writeNoteToDB()
                    }else{
                        Log.d(TAG, "writeToDbWithThumbnail: thumbnail get URL Failed")
                        // As for a failed attachment: the note is not written and the service stops.
                        stopSelf()
                    }
                }
                .addOnFailureListener(
                    ThumbnailFailureListener

                )

        } else {
            writeNoteToDB()
        }
    }

    /**
     * Continuation that rethrows a failed upload's exception, so the chained task fails with it;
     * otherwise it asks for the reference's download URL.
     */
    class ThumbnailUrlContinuation(private val storageRef: StorageReference):Continuation<UploadTask.TaskSnapshot, Task<Uri>>{
        override fun then(taskThumb: Task<UploadTask.TaskSnapshot>): Task<Uri> {
            // A failed task with a null exception falls through and still requests the download
            // URL.
            if (!taskThumb.isSuccessful) {
                taskThumb.exception?.let {
                    throw it
                }
            }
            return storageRef.downloadUrl
        }

    }


    /**
     * Only logs; the completion listener above already stops the service on failure.
     */
    object ThumbnailFailureListener:OnFailureListener{
        override fun onFailure(e: Exception) {
            Log.d(TAG, "writeToDbWithThumbnail: thumbnail upload Failed ${e.message}")
        }

    }

    /**
     * Decodes a down-scaled version of the selected thumbnail and stores it as JPEG in a temp file.
     *
     * @return the temp file, or null if the image could not be compressed.
     */
    private fun compressImageWithNewFile(): File? {

        // Two passes: the first reads only the image bounds, the second decodes at a power-of-two
        // sample size.
        var file: File? = null
        try{
            // First decode with inJustDecodeBounds=true to check dimensions
            var options: BitmapFactory.Options? = BitmapFactory.Options()
            options!!.inJustDecodeBounds = true
            options.inSampleSize = 6
            // Called only for a non-https thumbnail, which is read through the content resolver.
            var inputStream = getContentResolver().openInputStream(Uri.parse(thumbnailUrl))
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()
            val MAX_HEIGHT = 70
            val MAX_WIDTH = 70
            // Calculate inSampleSize
            var scale = 1
            // Doubles scale while both halved sides stay at least 70. Example: 4000×3000 goes
            // 1→2→4→8→16→32; at 32, 4000/32/2 = 62 < 70, so the decode is about 125×93.
            while ((options.outWidth / scale / 2 >= MAX_HEIGHT
                        && options.outHeight / scale / 2 >= MAX_WIDTH)
            )
                scale *= 2
            // Decode with inSampleSize
            options = BitmapFactory.Options()
            options.inSampleSize = scale
            inputStream = getContentResolver().openInputStream(Uri.parse(thumbnailUrl))
            val selectedBItmap =
                BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()
            // Store to tmp file
            file = File.createTempFile("thumbnail", ".jpg", applicationContext.cacheDir)
            val fos: FileOutputStream? = FileOutputStream(file)
            Log.d(TAG, "compressImageWithNewFile: selectedBItmap = $selectedBItmap")
            // A null bitmap makes !! throw, which the catch below turns into a null result.
            selectedBItmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)



        }catch (ex:Exception ){
            Log.d(TAG, "compressImageWithNewFile: exception ${ex.message}")
            // Null tells writeToDbWithThumbnail to upload the original image instead.
            file = null
        }
        return file
    }

    /**
     * Create a notification that is shown while the note is being uploaded
     *
     *@param [progress] maximum value of the progress bar.
     *@param [fileName] name of the file which is being uploaded.
     *
     *@return a builder for the notification that is shown to the user while the note is being uploaded.
     */
    private fun createUploadNotification(progress:Int,fileName:String):NotificationCompat.Builder{

        // The Cancel action broadcasts to NotificationReceiver with "from" set to "UploadService".
        val cancelIntent = Intent(this, NotificationReceiver::class.java)

        cancelIntent.putExtra("from", "UploadService")
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent each time, with
        // its extras refreshed; FLAG_IMMUTABLE is required from Android 12 on.
        val cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Posted on channel "channel_upload_note", the same channel as the success notification;
        // ongoing and alert-once, so progress updates do not sound again.
        return NotificationCompat.Builder(this, "channel_upload_note")
            .setSmallIcon(R.drawable.ic_baseline_cloud_upload)
            .setContentTitle("Uploading $fileName")
            .setContentText("Total Size ${AppUtils.formatBytes(attachmentsSize.toString())}").setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true).setOnlyAlertOnce(true)
            .setProgress(progress, 0, false)
            .addAction(R.mipmap.ic_launcher,"Cancel",cancelPendingIntent)
    }

    /**
     * Runs after every stopSelf and after a system stop; cleanup must not depend on the upload
     * outcome.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: service stopped now. stopping any active upload task")
        uploadTasks.forEach {task ->
            Log.d(TAG, "taskstest: $task")
            // Finished uploads are only logged, never cancelled.
            if (task.isSuccessful){
                Log.d(TAG, "onDestroy: task successfull == $task")
            }
            // Only unfinished tasks are cancelled; each cancel runs UploadCancelListener.
            if(task.isInProgress){
                hasCancelledTasks = true
                Log.d(TAG, "onDestroy: task $task cancelling now")
                task.cancel()

            }
        }

        // Deletes every file listed in the note folder, including attachments that finished before
        // the cancel and the thumbnail.
        if (hasCancelledTasks){
            //get list of all files uploaded for this note.
            val storage = FirebaseStorage.getInstance()
            val noteFolderRef = storage.reference.child("notes").child("${sanitizedTitle}_(${userId})")
            noteFolderRef.listAll()
                .addOnSuccessListener(DeleteFilesOnSuccess)                .addOnFailureListener (DeleteFilesOnFailure)
        }

        // Empties the whole external pictures directory of the app, not only files for this note.
        val pictureFiles = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()
        pictureFiles?.let {
            if(it.isNotEmpty()){
                it.forEach { file->
                    file.delete()
                    Log.d(TAG, "deleteCameraCapturedFiles: ${file.name} deleted successfully")
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Blocking GET with a 15 s connect and 10 s read timeout, so it must run off the main
         * thread; only status 200 is logged, other codes pass silently, and the connection is
         * always closed.
         */
        fun makeHttpRequest(service: UploadService,url: URL) {
            var urlConnection: HttpURLConnection? = null
            try {
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection!!.readTimeout = 10000 /* milliseconds */
                urlConnection.connectTimeout = 15000 /* milliseconds */
                urlConnection.requestMethod = "GET"

                urlConnection.connect()

                val responseCode = urlConnection.responseCode

                if (responseCode == 200) {
                    Log.d(TAG, "makeHttpRequest: Success")
                }
            } catch (ex: IOException) {
                Log.d(TAG, "makeHttpRequest: ${ex.message}")
            } finally {
                urlConnection?.disconnect()
            }
        }

    }
    /**
     * Each file is deleted on its own; one failed delete, handled by DeleteFailureListener, does
     * not stop the rest.
     */
    object DeleteFilesOnSuccess:OnSuccessListener<ListResult>{
        override fun onSuccess(listResult: ListResult) {
            if (listResult.items.isNotEmpty()){
                listResult.items.forEach { item ->
                    Log.d(TAG, "onDestroy: deleting ${item.path}")
                    item.delete().addOnFailureListener(DeleteFailureListener(item))
                }
            }
        }

    }
    /**
     * Only logs when listing the folder fails; nothing is deleted then.
     */
    object DeleteFilesOnFailure:OnFailureListener{
        override fun onFailure(e:Exception) {
            Log.d(TAG, "onDestroy: Failed to delete ${e.message}")
        }

    }


}
