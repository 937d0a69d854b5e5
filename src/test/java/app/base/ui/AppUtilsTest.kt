package app.base.ui

import androidx.viewpager.widget.ViewPager
import app.base.ui.AppUtils.addOnPageChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The formatting rules that the feed, note details, comments and upload screens show their numbers and texts with. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val minute = 60_000L
    /**
     * One day is 86,400,000 ms.
     */
    private val day = 24 * 60 * minute

    @Test
    fun timeAgoNamesTheSpanSinceATimestampInMillisOrSeconds() {
        val now = System.currentTimeMillis()
        assertEquals("Just now", AppUtils.timeAgo(now - 30_000))
        // The same instant in seconds gives the same answer, so timeAgo accepts both units.
        assertEquals("Just now", AppUtils.timeAgo((now - 30_000) / 1000))
        assertEquals("5 minutes ago", AppUtils.timeAgo(now - 5 * minute - 1000))
        assertEquals("An hour ago", AppUtils.timeAgo(now - 70 * minute))
        assertEquals("3 hours ago", AppUtils.timeAgo(now - 3 * 60 * minute - 1000))
        assertEquals("Yesterday", AppUtils.timeAgo(now - 30 * 60 * minute))
        assertEquals("10 days ago", AppUtils.timeAgo(now - 10 * day - 1000))
        assertEquals("3 months ago", AppUtils.timeAgo(now - 95 * day))
        // A future timestamp and zero both give null instead of a label.
        assertNull(AppUtils.timeAgo(now + day))
        assertNull(AppUtils.timeAgo(0))
    }

    @Test
    fun sizesAndCountsAreShortened() {
        assertEquals("999.0 B", AppUtils.formatBytes("999"))
        // This uses base 1000: 1500 bytes is "1.5 kB", not 1.46 kB. Small sizes keep one decimal,
        // as in "999.0 B".
        assertEquals("1.5 kB", AppUtils.formatBytes("1500"))
        assertEquals("2.5 MB", AppUtils.formatBytes("2500000"))
        assertEquals("1,234", AppUtils.formatNumber(1_234))
        // formatNumber groups digits for small values but shortens billions to one decimal.
        assertEquals("2.5B", AppUtils.formatNumber(2_500_000_000))
        assertEquals("1.5k", AppUtils.shortenNumber(1_500))
        // shortenNumber drops a ".0" ("12k", not "12.0k") and keeps the sign of negatives.
        assertEquals("12k", AppUtils.shortenNumber(12_000))
        assertEquals("-2M", AppUtils.shortenNumber(-2_000_000))
    }

    @Test
    fun aPagerListenerHandsPageScrollsToTheFirstCallback() {
        var scrolled: Triple<Int, Float, Int>? = null
        val pager = ViewPager(RuntimeEnvironment.getApplication())
        // The callback is reached by calling the returned listener directly, with no real scroll
        // of the pager.
        val listener = pager.addOnPageChangeListener({ position, offset, pixels -> scrolled = Triple(position, offset, pixels) })
        listener.onPageScrolled(1, 0.5f, 20)
        assertEquals(Triple(1, 0.5f, 20), scrolled)
    }

    @Test
    fun descriptionsGiveTheirMentionsAndPlainText() {
        // A mention takes letters, digits, "_" and "-". A trailing "." is not part of it, and a
        // bare "@" gives no mention.
        assertEquals(listOf("bob", "a_1-x"), AppUtils.extractMentions("hi @bob and @a_1-x. @ alone"))
        assertEquals("see <font color=\"#3f729b\">@bob</font>!", AppUtils.highlightMentions(StringBuilder("see @bob!")).toString())
        val html = "<b>Cells</b><br><div align='center'><img src='file:///a.png'/></div><br>divide"
        // Tags are removed, and the breaks and image between the two words collapse to one space.
        assertEquals("Cells divide", AppUtils.toPlainText(html))
    }
}
