package com.mileria.android.liboapp.ui.home.pins

import android.app.Application
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.algolia.search.saas.Client
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.LiboDatabaseI
import com.mileria.android.liboapp.data.database.RecentPin
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.home.upload.UploadFragment
import com.mileria.android.liboapp.ui.home.upload.launchMain
import com.mileria.android.liboapp.ui.home.nav
import com.mileria.android.liboapp.ui.home.upload.screen
import com.mileria.android.liboapp.ui.home.upload.signInAs
import com.mileria.android.liboapp.ui.home.upload.waitUntil
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class PinsScreenTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun openUploadScreen() {
        // Every test starts signed in as erin on the upload screen, which the fab opens.
        signInAs(context, "erin")
        main = launchMain()
        main.findViewById<View>(R.id.fab).performClick()
        idle()
    }

    /**
     * Chip labels in the order they are shown.
     */
    private fun chips(id: Int) = main.findViewById<ChipGroup>(id).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as Chip).text.toString() } }

    private fun openPins(countLeft: Int) {
        // countLeft caps how many pins may be chosen; from names the screen the pins go back to.
        main.nav().navigate(R.id.action_uploadFragment_to_pinsFragment, bundleOf("countLeft" to countLeft, "from" to "Upload"))
        idle()
    }

    private fun addFromText(text: String) {
        main.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText(text)
        main.findViewById<View>(R.id.pins_add_new_pins).performClick()
        idle()
    }

    @Test
    fun pinsFromTextAreLowercasedSplitDeduplicatedAndLimited() {
        openPins(3)
        // Split on comma and space and lowercased, the duplicate kotlin is dropped: two pins, and
        // remain shows 2.
        addFromText("Kotlin, math kotlin")
        assertEquals(listOf("kotlin", "math"), chips(R.id.pins_chip_group))
        assertEquals("2", main.findViewById<TextView>(R.id.remain).text.toString())
        // With 3 allowed and 2 taken, only graphs is added and trees is dropped; remain shows 3.
        addFromText("Graphs trees")
        assertEquals(listOf("kotlin", "math", "graphs"), chips(R.id.pins_chip_group))
        assertEquals("3", main.findViewById<TextView>(R.id.remain).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.pins_empty_chips).visibility)
    }

    @Test
    fun trendingAndRecentChipsAddTheirPin() {
        val db = FirebaseFirestore.getInstance()
        // The trending pin comes from the pins collection, the recent one from Room.
        db.collection("pins").document("physics").set(mapOf("text" to "physics", "count" to 900L)).await()
        runBlocking { LiboDatabaseI.getDatabaseInstance(context).recentPinsDao().insertAllPins(listOf(RecentPin("history", 5L))) }
        openPins(10)
        // Both lists fill asynchronously, so wait until both are shown before tapping.
        waitUntil { "physics" in chips(R.id.trending_pins_chip_group) && "history" in chips(R.id.recent_pins_chip_group) }
        val trending = main.findViewById<ChipGroup>(R.id.trending_pins_chip_group)
        (0 until trending.childCount).map { trending.getChildAt(it) }.first { (it as Chip).text == "physics" }.performClick()
        main.findViewById<ChipGroup>(R.id.recent_pins_chip_group).getChildAt(0).performClick()
        idle()
        assertEquals(listOf("physics", "history"), chips(R.id.pins_chip_group))
    }

    @Test
    fun typingSuggestsIndexedPins() {
        // Suggestions come from the PINS index; the pin text is also the object id.
        Client("app", "key").getIndex("PINS").addObjectAsync(JSONObject().put("text", "quantum").put("count", 3), "quantum", null)
        openPins(10)
        val input = main.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
        input.requestFocus()
        input.setText("quan")
        // Suggestions arrive asynchronously after the text changes.
        waitUntil { input.adapter.count > 0 }
        assertEquals("quantum", input.adapter.getItem(0))
    }

    @Test
    fun doneReturnsThePinsToTheUploadScreenAndKeepsThemAsRecent() {
        // The add button on the upload screen opens the pins screen itself.
        main.findViewById<View>(R.id.pins_add_button).performClick()
        idle()
        addFromText("algebra, calculus")
        (main.screen() as PinsFragment).onOptionsItemSelected(RoboMenuItem(R.id.pins_done))
        idle()
        val upload = main.screen() as UploadFragment
        assertEquals(listOf("algebra", "calculus"), chips(R.id.upload_chip_group))
        // Recent pins are saved asynchronously, so the LiveData is observed until both appear.
        waitUntil {
            runBlocking { LiboDatabaseI.getDatabaseInstance(context).recentPinsDao() }.let { dao ->
                var list: List<String>? = null
                dao.getRecentPins(20).observeForever { list = it }
                idle()
                list.orEmpty().containsAll(listOf("algebra", "calculus"))
            }
        }

        // Removing a chip drops the pin, also after the screen is rebuilt on the way back from another one.
        val group = main.findViewById<ChipGroup>(R.id.upload_chip_group)
        (group.getChildAt(0) as Chip).performCloseIconClick()
        assertEquals(listOf("calculus"), chips(R.id.upload_chip_group))
        // Leaving for another screen and coming back rebuilds the upload view; the chips must
        // follow upload.pins, not the old views.
        main.findViewById<View>(R.id.upload_description).performClick()
        idle()
        main.onBackPressed()
        idle()
        assertEquals(setOf("calculus"), upload.pins)
        assertEquals(listOf("calculus"), chips(R.id.upload_chip_group))
    }
}
