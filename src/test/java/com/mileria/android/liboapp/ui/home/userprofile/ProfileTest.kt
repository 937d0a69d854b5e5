package com.mileria.android.liboapp.ui.home.userprofile

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.mileria.android.liboapp.R
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.mileria.android.liboapp.people.currentFragment
import com.mileria.android.liboapp.people.db
import com.mileria.android.liboapp.ui.home.MainActivity
import kotlinx.coroutines.job
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.mileria.android.liboapp.people.doc
import com.mileria.android.liboapp.people.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.people.open
import com.mileria.android.liboapp.people.seedNote
import com.mileria.android.liboapp.people.seedUser
import com.mileria.android.liboapp.people.settle
import com.mileria.android.liboapp.people.signIn
import com.mileria.android.liboapp.people.text
import com.mileria.android.liboapp.people.texts
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.people.view
import com.mileria.android.liboapp.ui.login.confirmDialog
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private fun ProfileFragment.shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    @Test
    fun ownProfileShowsTheUserTheirNotesAndTheUploadButton() {
        // Fresh names keep this test clear of users and notes left by other tests.
        val me = unique("alice")
        signIn(context, me, mapOf("displayName" to "Alice A", "bio" to "Maths notes", "postsCount" to 2L, "followersCount" to 3L))
        // Geometry is newer, so it is listed first, and "Not mine" is left out as another user's
        // note.
        seedNote(unique("n"), me, "Algebra", seconds = 10)
        seedNote(unique("n"), me, "Geometry", seconds = 20)
        seedNote(unique("n"), unique("other"), "Not mine")

        // A null username opens the signed-in user's own profile.
        val profile = launchMain().open(R.id.action_homeFragment_to_profileFragment, bundleOf("username" to null)) as ProfileFragment

        assertEquals("Alice A", profile.text(R.id.name))
        assertEquals("Maths notes", profile.text(R.id.bio))
        assertEquals("2", profile.text(R.id.posts_count))
        assertEquals("3", profile.text(R.id.followers_count))
        assertTrue(profile.shown(R.id.upload))
        assertFalse(profile.shown(R.id.follow_btn))
        // The paging adapter's snapshot holds the rows it has loaded so far.
        assertEquals(listOf("Geometry", "Algebra"), ProfileFragment.getRecyclerViewAdapter(profile).snapshot().items.map { it.title })
    }

    @Test
    fun followThenUnfollowAnotherUser() {
        val me = unique("alice")
        val other = unique("bob")
        signIn(context, me)
        seedUser(other, mapOf("displayName" to "Bob"))

        val profile = launchMain().open(R.id.action_homeFragment_to_profileFragment, bundleOf("username" to other)) as ProfileFragment
        assertTrue(profile.shown(R.id.follow_btn))
        assertFalse(profile.shown(R.id.upload))
        assertEquals("Follow", profile.text(R.id.follow_btn))

        // A follow raises both counters by one and writes both follower and following entries.
        profile.view<View>(R.id.follow_btn).performClick()
        settle()
        assertEquals("Unfollow", profile.text(R.id.follow_btn))
        assertEquals(1L, doc("users/$other").getLong("followersCount"))
        assertEquals(1L, doc("users/$me").getLong("followingCount"))
        assertTrue(doc("users/$other/followers/$me").exists())
        assertTrue(doc("users/$me/following/$other").exists())
        // The notification document is named after the followed user, and its message names the
        // follower.
        val notification = doc("users/$other/notifications/$other")
        assertEquals("follow", notification.getString("type"))
        assertEquals("$me started following you.", notification.getString("message"))

        // Unfollow undoes every write: the counters go back to 0.
        profile.view<View>(R.id.follow_btn).performClick()
        settle()
        assertEquals("Follow", profile.text(R.id.follow_btn))
        assertEquals(0L, doc("users/$other").getLong("followersCount"))
        assertEquals(0L, doc("users/$me").getLong("followingCount"))
        assertFalse(doc("users/$other/followers/$me").exists())
    }

    @Test
    fun followIsHiddenForAnonymousUsers() {
        val other = unique("bob")
        seedUser(other)
        FirebaseAuth.getInstance().signOut()
        // Anonymous users get no follow button.
        FirebaseAuth.getInstance().signInAnonymously()
        settle()

        val profile = launchMain().open(R.id.action_homeFragment_to_profileFragment, bundleOf("username" to other)) as ProfileFragment
        assertFalse(profile.shown(R.id.follow_btn))

        // Signing in while the profile is open shows the button without reopening it.
        signIn(context, unique("alice"))
        settle()
        assertTrue(profile.shown(R.id.follow_btn))
    }

    @Test
    fun followersListOpensAProfileAndRemovesOnesOwnFollower() {
        val me = unique("alice")
        val follower = unique("bob")
        signIn(context, me, mapOf("followersCount" to 1L))
        seedUser(follower, mapOf("followingCount" to 1L))
        // Both sides of the follow are seeded directly, the way a follow stores them.
        com.mileria.android.liboapp.people.db.document("users/$me/followers/$follower").set(mapOf("username" to follower))
        com.mileria.android.liboapp.people.db.document("users/$follower/following/$me").set(mapOf("username" to me))
        settle()
        val main = launchMain()
        val profile = main.open(R.id.action_homeFragment_to_profileFragment, bundleOf("username" to null)) as ProfileFragment

        profile.view<View>(R.id.left_layout).performClick()
        settle()
        val list = main.currentFragment() as FollowersFollowingFragment
        val rows = list.view<RecyclerView>(R.id.recycler_view_followers)
        assertEquals(listOf(follower), rows.texts())

        // Removing a follower needs confirming and deletes both entries and both counters'
        // increments.
        rows.getChildAt(0).findViewById<View>(R.id.remove).performClick()
        confirmDialog()
        settle()
        assertFalse(doc("users/$me/followers/$follower").exists())
        assertFalse(doc("users/$follower/following/$me").exists())
        assertEquals(0L, doc("users/$me").getLong("followersCount"))
        assertEquals(0L, doc("users/$follower").getLong("followingCount"))

        rows.getChildAt(0).findViewById<View>(R.id.username_follower).performClick()
        settle()
        // Leaving the list for a profile leaves none of its jobs running.
        assertTrue(list.lifecycleScope.coroutineContext.job.children.none { it.isActive })
        assertEquals(R.id.profileFragment, main.nav().currentDestination?.id)
        assertEquals(follower, (main.currentFragment() as ProfileFragment).text(R.id.appbar_title))
        // Changing the stored username afterwards must not rerun the removal: the counters stay at
        // 0.
        runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_username")] = unique("renamed") } }
        settle()
        assertEquals(0L, doc("users/$me").getLong("followersCount"))
        assertEquals(0L, doc("users/$follower").getLong("followingCount"))
    }

    private fun openEditProfile(main: MainActivity = launchMain()): EditProfileFragment {
        val profile = main.open(R.id.action_homeFragment_to_profileFragment, bundleOf("username" to null))
        // Tapping the avatar on one's own profile opens the editor.
        profile.view<View>(R.id.avatar_view).performClick()
        settle()
        return main.currentFragment() as EditProfileFragment
    }

    @Test
    fun editProfileSavesNameAndBioAndUpdatesTheNotes() {
        val me = unique("alice")
        signIn(context, me)
        val noteId = unique("n")
        seedNote(noteId, me, "Algebra")
        val edit = openEditProfile()

        // An empty name is rejected before anything is saved.
        edit.view<TextInputLayout>(R.id.full_name).editText!!.setText("")
        edit.view<View>(R.id.done).performClick()
        assertEquals("Please fill this field", edit.view<TextInputLayout>(R.id.full_name).error)

        edit.view<TextInputLayout>(R.id.full_name).editText!!.setText("Alice B")
        edit.view<TextInputLayout>(R.id.bio).editText!!.setText("new bio")
        edit.view<View>(R.id.done).performClick()
        settle()
        assertEquals("Alice B", doc("users/$me").getString("displayName"))
        assertEquals("new bio", doc("users/$me").getString("bio"))
        // The new name is also written into the user's notes as uploadBy and into the auth
        // profile.
        assertEquals("Alice B", doc("notes/$noteId").getString("uploadBy"))
        assertEquals("Alice B", FirebaseAuth.getInstance().currentUser!!.displayName)
        val stored = runBlocking { context.createDataStore("user_details").data.first() }
        assertEquals("new bio", stored[stringPreferencesKey("key_bio")])
    }

    @Test
    fun editProfileReportsAFailedSaveAndFinishesOneLeftEarly() {
        val me = unique("alice")
        signIn(context, me)
        val edit = openEditProfile()
        // With the user document gone the save fails: the progress dialog closes and a toast asks
        // to try again.
        db.document("users/$me").delete()
        settle()
        edit.view<View>(R.id.done).performClick()
        settle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Profile not updated, please try again", ShadowToast.getTextOfLatestToast())

        seedUser(me)
        edit.view<TextInputLayout>(R.id.full_name).editText!!.setText("Alice B")
        edit.view<View>(R.id.done).performClick()
        (edit.requireActivity() as MainActivity).nav().popBackStack()
        settle()
        assertEquals("Alice B", doc("users/$me").getString("displayName"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded for its preview
    fun editProfileUploadsANewPicture() {
        val me = unique("alice")
        signIn(context, me)
        // A 4×4 PNG, enough to decode for the preview.
        val picture = File(context.cacheDir, "me.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        openEditProfile(main.get().also { settle() }).onProfileImageSelected(Uri.fromFile(picture))

        main.recreate() // rotating before saving keeps the picked picture
        settle()
        val edit = main.get().currentFragment() as EditProfileFragment
        edit.view<View>(R.id.done).performClick()
        settle()
        val photoUrl = doc("users/$me").getString("photoUrl")
        assertNotNull(photoUrl)
        // The picture is stored under the username, so its URL ends with "$me.png".
        assertTrue(photoUrl!!.endsWith("$me.png"))
        assertEquals(photoUrl, FirebaseAuth.getInstance().currentUser!!.photoUrl.toString())
    }
}
