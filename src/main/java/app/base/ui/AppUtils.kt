/*
 * Gathers view helpers, network checks, toasts and snackbars, text-to-HTML conversion, mention
 * handling and number formatting on one singleton object, with top-level functions at the end that
 * only forward to it. Display text flows through styledTextToHtml, which turns the app's marker
 * syntax and image tags into HTML; toPlainText can later strip that HTML, including both image
 * blocks it emits, back to a single line. extractMentions feeds highlightMentions, and
 * formatNumber hands large values to shortenNumber. The sign-in snackbar action and
 * resetFirstRunFlags share the "utilsSharedPreference" file and its "isSignedOut" flag.
 * hasInternetAccess blocks on a name lookup, so its top-level suspend form moves it onto the IO
 * dispatcher.
 */
package app.base.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.snackbar.Snackbar
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.UnsplashImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.CharacterIterator
import java.text.NumberFormat
import java.text.StringCharacterIterator
import java.util.Stack
import java.util.TreeMap
import java.util.regex.Pattern

import androidx.viewpager.widget.ViewPager
import com.mileria.android.liboapp.ui.login.LoginActivity

object AppUtils {

    /**
     * Process-wide mutable values on the singleton; every caller reads and writes the same ones.
     */
    var cacheFile: File? = null
    var isBottomSheetShown = false

    /**
     * Jumps to the start alpha at once, then fades to the end one; a null for either end means 0,
     * fully transparent.
     */
    fun View.animateAlpha(from: Float?, to: Float?, duration: Long) {
        alpha = from ?: 0F
        clearAnimation()
        animate().alpha(to ?: 0F).setDuration(duration).start()
    }

    fun View.makeGone() {
        this.visibility = View.GONE
    }

    fun View.makeVisible() {
        this.visibility = View.VISIBLE
    }

    /**
     * Returns true when the view's global and local visible rectangles differ, and false for a
     * null view; scrollBounds holds the global rectangle and globalVisible the local one.
     */
    fun isPartiallyClipped(parent: View?): Boolean {
        val scrollBounds = Rect()
        parent?.let {
            it.getGlobalVisibleRect(scrollBounds)
            val globalVisible = Rect()
            it.getLocalVisibleRect(globalVisible)
            if (scrollBounds != globalVisible) {
                return true
            }
        }
        return false
    }

    /**
     * Reports whether the active network carries a Wi-Fi, cellular or Ethernet transport; any
     * other transport, or no active network, gives false. Having the transport does not show that
     * the internet is reachable; hasInternetAccess tests that with a lookup.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(networkCapabilities) ?: return false
            return when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            // Below API 23 the same three kinds are read from the deprecated NetworkInfo type; a
            // null network info falls to the else branch and yields false.
            val networkInfo = cm.activeNetworkInfo
            return when (networkInfo?.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    /**
     * The result turns on whether the name lookup throws: a resolved address gives true, and an
     * unknown host or any other exception gives false. The lookup blocks the calling thread; on
     * Android's main thread it throws NetworkOnMainThreadException, which the second catch turns
     * into false.
     */
    fun hasInternetAccess(): Boolean {
        return try {
            val InetAddress = InetAddress.getByName("www.google.com")
            !InetAddress.equals("")
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Tints the toast background with colorAccent and makes its message white, using
     * BlendModeColorFilter on API 29 and up and the older PorterDuff filter below. The ?. calls
     * skip styling when toast.view is null, as it is for text toasts once the app targets API 30,
     * and the toast is still shown.
     */
    fun showLongToast(context: Context, message: String) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        val toastView = toast.view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toastView?.background?.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(context, R.color.colorAccent), BlendMode.SRC_ATOP)
        } else {
            //noinspection deprecation
            toastView?.background?.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN)
        }
        val text = toastView?.findViewById<TextView>(android.R.id.message)
        text?.setTextColor(Color.WHITE)
        toast.show()
    }

    /**
     * Same styling as showLongToast, with the short duration.
     */
    fun showShortToast(context: Context, message: String) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        val toastView = toast.view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toastView?.background?.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(context, R.color.colorAccent), BlendMode.SRC_ATOP)
        } else {
            //noinspection deprecation
            toastView?.background?.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN)
        }
        val text = toastView?.findViewById<TextView>(android.R.id.message)
        text?.setTextColor(Color.WHITE)
        toast.show()
    }

    /**
     * The dialog cannot be closed by back press or an outside touch, so the caller must dismiss
     * it; it is returned unshown.
     */
    fun createLoadingDialog(context: Context): Dialog {
        val globalDialog = Dialog(context)
        globalDialog.setContentView(R.layout.dialog_loading)
        globalDialog.setCancelable(false)
        return globalDialog
    }

    /**
     * The snackbar helpers show at once and return nothing, so the caller gets no handle to
     * dismiss or change the snackbar.
     */
    fun showIndefiniteSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    fun showShortSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The message is "You must be signed in to " followed by actionInMsg, so callers pass the
     * phrase that completes it. The action writes "isSignedOut" before LoginActivity starts; a
     * null anchorView leaves Snackbar's default placement.
     */
    fun showSignInSnackbar(view: View, activity: Activity, actionInMsg: String, anchorView: View? = null) {
        val snackbar = Snackbar.make(view, "You must be signed in to $actionInMsg", Snackbar.LENGTH_LONG)
        snackbar.setAction("Sign in") {
            // As the other sign-in actions do: LoginActivity then opens on its sign-in screen.
            activity.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("isSignedOut", true).apply()
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
        snackbar.anchorView = anchorView
        snackbar.show()
    }

    /**
     * Clears both flags in the shared "utilsSharedPreference" file, undoing the "isSignedOut"
     * value the sign-in snackbar sets. Each apply() is a separate asynchronous commit, so the two
     * writes are not one atomic edit.
     */
    fun resetFirstRunFlags(activity: Activity) {
        activity.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstRun", false).apply()
        activity.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
            .putBoolean("isSignedOut", false).apply()
    }

    /**
     * Walks the text once, copying it into pList while turning marker characters and tags into
     * HTML; ordinary characters are HTML-escaped, and each newline becomes <br> at the end.
     * context is only used for the re-attach toast and may be null.
     */
    fun styledTextToHtml(
        text: String,
        urls: Array<String>,
        unsplashImages: ArrayList<UnsplashImage>,
        context: Context?,
    ): String {
        var imgFlag = 0
        val bulletPoint = '*'
        val italic = '_'
        val bold = ' '
        val heading = '#'
        val strikeThrough = '~'
        val underline = '`'
        // Holds, for each still-open marker, its index in pList and the marker character. A marker
        // closes only the entry on top, so markers that never close stay as literal characters.
        // Entries beneath the top always have smaller indices, so widening the text at the top's
        // index leaves them pointing at their markers.
        val pStack: Stack<Pair<Int, Char>> = Stack() //global for all styles
        val centerPStack: Stack<Pair<Int, String?>> = Stack()
        var pList = StringBuilder()
        //TODO - handle nested styling. example: ##*Title of the document*
        var i = -1
        while (++i < text.length) {       //add condition for styling start index
            // "*hi*" pushes (0,'*') and copies '*', then copies "hi"; the second '*' matches the
            // top, so the '*' at index 0 becomes "<b>" and "</b>" is appended, giving "<b>hi</b>".
            // The four branches below do the same with '_', '`', '~' and '#'.
            if (text[i] == bulletPoint) {
                if (pStack.isNotEmpty() && pStack.peek().second == bulletPoint) //checks for duplicate tags
                {
                    val x = pStack.pop().first
                    pList.replace(x, x + 1, "<b>") //<b> = bold
                    pList.append("</b>")
                } else              //else add opening bolding tag
                {
                    pStack.push(Pair(pList.length, bulletPoint))
                    pList.append(text[i])
                }
            } else if (text[i] == italic) {
                if (pStack.isNotEmpty() && pStack.peek().second == italic) //checks for duplicate tags
                {
                    val x = pStack.pop().first
                    pList.replace(x, x + 1, "<i>") //<i> = italic
                    pList.append("</i>")
                } else {
                    pStack.push(Pair(pList.length, italic))
                    pList.append(text[i])
                }
            } else if (text[i] == underline) {
                if (pStack.isNotEmpty() && pStack.peek().second == underline) //checks for duplicate tags
                {
                    val x = pStack.pop().first
                    pList.replace(x, x + 1, "<u>") //<u> = underline
                    pList.append("</u>")
                } else {
                    pStack.push(Pair(pList.length, underline))
                    pList.append(text[i])
                }
            } else if (text[i] == strikeThrough) {
                if (pStack.isNotEmpty() && pStack.peek().second == strikeThrough) //checks for duplicate tags
                {
                    val x = pStack.pop().first
                    pList.replace(x, x + 1, "<s>") //<s> = strikethrough
                    pList.append("</s>")
                } else {
                    pStack.push(Pair(pList.length, strikeThrough))
                    pList.append(text[i])
                }
            } else if (text[i] == heading) {
                if (pStack.isNotEmpty() && pStack.peek().second == heading) //checks for duplicate tags
                {
                    val x = pStack.pop().first
                    pList.replace(x, x + 1, "<h1>") //<h1> = large text size
                    pList.append("</h1>")
                } else {
                    pStack.push(Pair(pList.length, heading))
                    pList.append(text[i])
                }
            } else if (i + 5 < text.length && text.subSequence(i,
                    i + 4) == "[IMG"
            ) {
                try {
                    // A one-digit tag has its digit at i + 4 and its closing bracket at i + 5,
                    // which the i + 5 bound keeps inside the text.
                    if (text[i + 5] == ']') {
                        Log.d("util", "styledTextToHtml: " + text.subSequence(i, i + 6))
                        if (text[i + 4].isDigit())
                            // code - 48 is the digit's value and numbering starts at 1, so
                            // "[IMG3]" takes urls[2]; "[IMG0]" or a number past the end of urls
                            // throws and lands in the catch.
                            pList.append("<div align='center'><img src='" + urls[(text[i + 4].code - 48) - 1] + "'/></div>")
                        // Skips the rest of the tag whether or not the digit check passed, so
                        // "[IMGx]" emits nothing.
                        i += 5                                                   //+6-1 = +5
                    }
                    else if (i + 6 < text.length && text[i + 6] == ']') {
                        if (TextUtils.isDigitsOnly(text.subSequence(i + 4, i + 6))) {
                            Log.d("util", "styledTextToHtml: 6 index " + ((text.subSequence(i + 4, i + 6).toString()).toInt() - 1))
                            pList.append("<div align='center'><img src='" + urls[(text.subSequence(i + 4, i + 6).toString()).toInt() - 1] + "'/></div>")
                        }
                        i += 6
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // Shows the toast at most once per call, via imgFlag, then emits the '['
                    // alone; i was not advanced, so the following iterations copy the rest of the
                    // tag as plain text.
                    if (context != null && imgFlag == 0) {
                        AppUtils.showLongToast(context, "Please re-attach images")
                        imgFlag = 1
                    }
                    pList.append("[")
                }
            } else if (i + 14 < text.length && text.subSequence(i, i + 13) == "[UNSPLASH_IMG") {
                try {
                    if (text[i + 14] == ']') {
                        Log.d("util", "styledTextToHtml: " + text.subSequence(i, i + 15))
                        if (text[i + 13].isDigit())
                            pList.append("<div style='text-align:center'><img src='" + unsplashImages[(text[i+13].code-48)-1].imageUrl + "'/>" +
                                    "<small><small><span style='color:grey'>Photo by " +
                                    "<a href='${unsplashImages[(text[i+13].code-48)-1].unsplashUserUrl}?utm_source=Libo&utm_medium=referral'>${unsplashImages[(text[i+13].code-48)-1].unsplashUsername}</a> on " +
                                    "<a href='https://unsplash.com/?utm_source=Libo&utm_medium=referral'>Unsplash</a></span></small></small></div>")
                        // Advances past the whole tag even when the digit check fails.
                        i += 14
                    }
                    else if (i + 15 < text.length && text[i + 15] == ']') {
                        if (TextUtils.isDigitsOnly(text.subSequence(i + 13, i + 15)))
                            pList.append("<div style='text-align:center'><img src='" + unsplashImages[(text.subSequence(i + 13, i + 15).toString()).toInt() -1].imageUrl + "'/>" +
                                    "<small><small><span style='color:grey'>Photo by " +
                                    "<a href='${unsplashImages[(text.subSequence(i + 13, i + 15).toString()).toInt() -1].unsplashUserUrl}?utm_source=Libo&utm_medium=referral'>${unsplashImages[(text.subSequence(i + 13, i + 15).toString()).toInt() -1].unsplashUsername}</a> on " +
                                    "<a href='https://unsplash.com/?utm_source=Libo&utm_medium=referral'>Unsplash</a></span></small></small></div>")
                        i += 15
                    }
                } catch (e: IndexOutOfBoundsException) {
                    if (context != null && imgFlag == 0) {
                        AppUtils.showLongToast(context, "Please re-attach images")
                        imgFlag = 1
                    }
                    pList.append("[")
                }
            } else if (i + 2 < text.length && (text[i] == bold) && (text[i + 1] == bold) && (text[i + 2] == bold)) {
                pList.append("&nbsp;&nbsp;&nbsp;")
                i += 2
            } else if (i + 1 < text.length && (text[i] == bold) && (text[i + 1] == bold)) {
                pList.append("&nbsp;&nbsp;")
                i += 1
            } else if (i + 1 < text.length && (text.subSequence(i, i + 2) == "[{" || text.subSequence(
                    i,
                    i + 2) == "}]")
            ) {
                //if there is an opening center tag [{ and then a closing tag }] is found
                if (text.subSequence(i, i + 2) == "}]" && centerPStack.isNotEmpty() && centerPStack.peek().second == "[{") {
                    // "[{" and "}]" use their own stack, storing "[{" with the index of its two
                    // literal characters; a "}]" meeting an open "[{" on top swaps those two
                    // characters for the opening div and appends "</div>".
                    val x = centerPStack.pop().first
                    pList.replace(x,
                        x + 2,
                        "<div style='text-align:center'>") //<centerP> = center alignment
                    pList.append("</div>")
                } else {
                    // Any pair that does not close an open one is pushed and kept as literal text
                    // until a later "}]" replaces it.
                    centerPStack.push(Pair(pList.length, "[{"))
                    pList.append(text.subSequence(i, i + 2))
                }
                // Both cases consume two characters.
                i += 1
            } else {
                // Only characters outside every branch are escaped; marker characters are copied
                // raw, and none of them needs escaping in HTML.
                pList.append(TextUtils.htmlEncode(text[i].toString()))
            }
        }
        val new = pList.toString()
        // htmlEncode leaves '\n' alone, so line breaks survive to here and become <br>.
        return new.replace("\n", "<br>", true)
    }

    /**
     * Wraps three lambdas in one listener and registers it. The onPageScrolled parameter is
     * invoked from onPageSelected with the selected position, while listener receives the raw
     * scroll callback. The listener is returned so the caller can remove it later.
     */
    fun ViewPager.addOnPageChangeListener(
        listener: ((Int, Float, Int) -> Unit)? = null,
        onPageScrolled: ((Int) -> Unit)? = null,
        onPageScrollStateChanged: ((Int) -> Unit)? = null,
    ): ViewPager.OnPageChangeListener {
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                listener?.invoke(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageSelected(position: Int) { onPageScrolled?.invoke(position) }
            override fun onPageScrollStateChanged(state: Int) { onPageScrollStateChanged?.invoke(state) }
        }
        // Member functions take precedence over extensions, so this call reaches ViewPager's own
        // method instead of recursing into this one.
        addOnPageChangeListener(pageChangeListener)
        return pageChangeListener
    }

    /**
     * Returns null when the drawable cannot be loaded; otherwise the DrawableCompat wrapper tinted
     * with colorId's color, resolved without a theme.
     */
    fun getTintedDrawable(
        drawableId: Int,
        colorId: Int, resources: Resources, context: Context,
    ): Drawable? {
        val drawable = AppCompatResources.getDrawable(context, drawableId)
        if (drawable != null) {
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            wrappedDrawable.setTint(ResourcesCompat.getColor(resources, colorId, null))
            return wrappedDrawable
        }
        return drawable
    }

    /**
     * Uses the system display density, not an Activity's; adding 0.5 before truncating rounds to
     * nearest for positive values, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /**
     * layoutParams must already be set. Assigning the params back to themselves goes through
     * setLayoutParams, which requests a new layout so the size takes effect.
     */
    fun View.requestNewSize(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
        layoutParams = layoutParams
    }

    /**
     * Values below 10^12 are treated as seconds and scaled to milliseconds; a time in the future
     * or not above zero returns null.
     */
    fun timeAgo(timestamp: Long): String? {
        var time = timestamp
        if (time < 1000000000000L) {
            // timestamp given in seconds
            time *= 1000L
        }
        val now = System.currentTimeMillis()
        return if (time > now || time <= 0) {
            null
        } else {
            val diff = now - time
            // 150,000 ms gives "2 minutes ago"; 50 to 89 minutes give "An hour ago"; 3 hours 10
            // minutes is 11,400,000 / 3,600,000 = "3 hours ago"; 30 hours gives "Yesterday"; 75
            // days gives 75 / 30 = "2 months ago". Constants such as 48 * 60 * 60000 stay within
            // Int range.
            when {
                diff < 60000 -> {
                    "Just now"
                }
                diff < 2 * 60000 -> {
                    "1 minute ago"
                }
                diff < 50 * 60000 -> {
                    (diff / 60000).toString() + " minutes ago"
                }
                diff < 90 * 60000 -> {
                    "An hour ago"
                }
                diff < 24 * 60 * 60000 -> {
                    (diff / 3600000).toString() + " hours ago"
                }
                diff < 48 * 60 * 60000 -> {
                    "Yesterday"
                }
                (diff / (24 * 60 * 60000)) < 60 -> {
                    ((diff / (24 * 60 * 60000)).toString()) + " days ago"
                }
                else -> {
                    ((diff / (24 * 60 * 60000)) / 30).toString() + " months ago"
                }
            }
        }
    }

    /**
     * A null argument keeps the current margin; views whose params are not MarginLayoutParams are
     * left unchanged. Reassigning params requests a relayout.
     */
    fun View.applyMargin(start: Int?, top: Int?, end: Int?, bottom: Int?) {
        if (this.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = this.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = start ?: params.marginStart
            params.topMargin = top ?: params.topMargin
            params.marginEnd = end ?: params.marginEnd
            params.bottomMargin = bottom ?: params.bottomMargin
            this.layoutParams = params
        }
    }

    fun extractMentions(text: String): ArrayList<String> {
        val mentionsList = arrayListOf<String>()
        val mention = StringBuilder()
        var i = -1
        while (++i < text.length) {
            if (text[i] == '@') {
                while (++i < text.length) {
                    if ((text[i] in 'A'..'Z') ||
                        (text[i] in 'a'..'z') ||
                        (text[i] in '0'..'9') ||
                        (text[i] == '_') ||
                        (text[i] == '-')
                    ) {
                        mention.append(text[i])
                    } else
                        break
                }
                if (mention.isNotEmpty()) {
                    mentionsList.add(mention.toString())
                    mention.clear()
                }
                // Steps back so the outer loop sees the character that ended the mention; without
                // it "@a@b" would lose "b".
                --i
            }
        }
        return mentionsList
    }

    /**
     * Mutates and returns the same builder, wrapping each mention found in a font tag with a fixed
     * colour; the text is not escaped here.
     */
    fun highlightMentions(text: StringBuilder): StringBuilder {
        // a mention is '@' followed by [a-zA-Z0-9_-]+

        val string = text.toString()
        val mentionsList = extractMentions(string)

        if (mentionsList.isNotEmpty()) {
            // Mentions come in text order; each is looked for after the one highlighted before it.
            var from = 0
            for (mention in mentionsList) {
                val temp = ("@$mention")
                val tempIndex = text.indexOf(temp, from)
                if (tempIndex != -1) {
                    text.replace(tempIndex,
                        tempIndex + temp.length,
                        "<font color=\"#3f729b\">$temp</font>")
                    // Moving from past the inserted tag keeps a later search from matching inside
                    // it and lets a repeated mention wrap its next occurrence, so "@ann @ann"
                    // wraps both.
                    from = tempIndex + "<font color=\"#3f729b\">$temp</font>".length
                }
            }
        }
        return text
    }

    /**
     * The two patterns remove the image blocks styledTextToHtml emits, credits included, before
     * Html.fromHtml drops the remaining tags and decodes entities. fromHtml turns <br> into line
     * breaks and each run of them becomes one space, so "a<br><br>b" gives "a b".
     */
    fun toPlainText(string: String): String {
        val imgRegex = "<div align='center'><img.+?</div>"
        val pattern = Pattern.compile(imgRegex)
        var matcher = pattern.matcher(string)
        val toStrip = matcher.replaceAll("")

        val unsplashImgRegex = "<div style='text-align:center'><img.+?</div>"
        val pattern1 = Pattern.compile(unsplashImgRegex)
        matcher = pattern1.matcher(toStrip)
        val toStrip1 = matcher.replaceAll("")

        val striped: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(toStrip1, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(toStrip1).toString()
        }
        val newLineRegex = "[\n]+"
        val newLinePattern = Pattern.compile(newLineRegex)
        matcher = newLinePattern.matcher(striped)
        return matcher.replaceAll(" ")
    }

    /**
     * bytesString must parse as a float, or toFloat throws NumberFormatException. Units step by
     * 1000, not 1024, and values under 1000 in size come back like "512.0 B".
     */
    fun formatBytes(bytesString: String): String {
        var bytes = bytesString.toFloat()
        if (-1000 < bytes && bytes < 1000) {
            return "$bytes B"
        }
        val ci: CharacterIterator = StringCharacterIterator("kMGTPE")
        // The iterator starts on 'k' and each division by 1000 moves one unit up; the 999,950
        // bound sends values that would round to 1000.0 to the next unit. 1,500,000 divides once
        // to 1500 on 'M' and prints "1.5 MB"; 999,960 gives "1.0 MB" rather than "1000.0 kB".
        // String.format uses the default locale, so the decimal separator can vary.
        while (bytes <= -999950 || bytes >= 999950) {
            bytes /= 1000
            ci.next()
        }
        return String.format("%.1f %cB", bytes / 1000.0, ci.current())
    }

    /**
     * floorEntry picks the largest threshold not above the number, and truncated is the shown
     * value times ten. 1,234,567 uses 1,000,000 and "M": 1,234,567 / 100,000 = 12, printed "1.2M".
     * 15,300 gives 153, which is 100 or more, so the decimal is dropped: "15k". 2,000 gives 20, a
     * whole 2.0, so "2k".
     */
    fun shortenNumber(number: Long): String {
        val suffixes = TreeMap<Long, String>()
        suffixes[1_000L] = "k"
        suffixes[1_000_000L] = "M"
        suffixes[1_000_000_000L] = "B"
        suffixes[1_000_000_000_000L] = "T"
        suffixes[1_000_000_000_000_000L] = "P"
        suffixes[1_000_000_000_000_000_000L] = "E"
        // Long.MIN_VALUE has no positive counterpart, so it is moved up by one before the sign is
        // split off.
        if (number == Long.MIN_VALUE) return shortenNumber(Long.MIN_VALUE + 1)
        if (number < 0) return "-" + shortenNumber(-number)
        if (number < 1000) return number.toString() //deal with easy case
        val e = suffixes.floorEntry(number)
        val divideBy = e?.key
        val suffix = e?.value
        val truncated = number / (divideBy?.div(10) ?: 1000L) //the number part of the output times 10
        val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) (truncated / 10.0).toString() + suffix else (truncated / 10).toString() + suffix
    }

    /**
     * Values below one billion, negatives included, are printed in full with the default locale's
     * grouping; larger ones go to shortenNumber, so 1,234,567,890 becomes "1.2B".
     */
    fun formatNumber(number: Long): String {
        return if (number < 1_000_000_000L) {
            val formatter: NumberFormat = NumberFormat.getNumberInstance()
            formatter.format(number)
        } else {
            shortenNumber(number)
        }
    }

    /**
     * Builds a path from "$" over the first size entries: tokens 1 and 2 add an index from ints,
     * tokens 3 to 5 add '.' and the property name when one is present, and other tokens add
     * nothing. Size 2, tokens [1,3], ints [4,0], properties [null,"name"] gives "$[4].name". All
     * three arrays need at least size entries.
     */
    fun buildJsonPath(
        size: Int,
        tokens: IntArray,
        properties: Array<String?>,
        ints: IntArray,
    ): String {
        val sb = StringBuilder()
        sb.append('$')
        for (i in 0 until size) {
            val token = tokens[i]
            if (token == 1 || token == 2) {
                sb.append('[').append(ints[i]).append(']')
            } else if (token == 3 || token == 4 || token == 5) {
                sb.append('.')
                if (properties[i] != null) {
                    sb.append(properties[i])
                }
            }
        }
        return sb.toString()
    }
}

// Top-level forms of the AppUtils helpers, under the names their callers import.
fun Context.showShortToast(message: String) = AppUtils.showShortToast(this, message)
fun View.showShortSnackbar(message: String) = AppUtils.showShortSnackbar(this, message)
fun View.showIndefiniteSnackbar(message: String) = AppUtils.showIndefiniteSnackbar(this, message)
/**
 * Passes no anchor view, so the snackbar keeps its default placement.
 */
fun View.showSignInSnack(activity: Activity, actionInMsg: String) = AppUtils.showSignInSnackbar(this, activity, actionInMsg)
/**
 * Re-evaluated on every read, and like isNetworkConnected it checks transports only.
 */
val Context.isConnectedToInternet: Boolean get() = AppUtils.isNetworkConnected(this)
fun Context.createLoadingDialog(): Dialog = AppUtils.createLoadingDialog(this)
fun Activity.resetFirstRunFlags() = AppUtils.resetFirstRunFlags(this)
fun Long.timeAgo(): String? = AppUtils.timeAgo(this)
fun tintedDrawable(drawableId: Int, colorId: Int, resources: Resources, context: Context) =
    AppUtils.getTintedDrawable(drawableId, colorId, resources, context)
fun styledTextToHtml(text: String, urls: Array<String>, unsplashImages: ArrayList<UnsplashImage>, context: Context?) =
    AppUtils.styledTextToHtml(text, urls, unsplashImages, context)
fun Context.isNetworkAvailable(): Boolean = AppUtils.isNetworkConnected(this)
fun Context.toast(message: String) = AppUtils.showShortToast(this, message)
fun View.snackbar(message: String) = AppUtils.showShortSnackbar(this, message)
fun View.showSnackbar(message: String) = AppUtils.showIndefiniteSnackbar(this, message)
fun View.showInfoSnack(message: String) = AppUtils.showShortSnackbar(this, message)
fun Context.inflateLoadingDialog(): Dialog = AppUtils.createLoadingDialog(this)
fun Context.isNetworkConnected(): Boolean = AppUtils.isNetworkConnected(this)
/**
 * Moves the blocking lookup onto the IO dispatcher, so callers can suspend on it from the main
 * thread.
 */
suspend fun hasInternetAccess(): Boolean = withContext(Dispatchers.IO) { AppUtils.hasInternetAccess() }
/**
 * Throws NumberFormatException for a string that is not a number, as formatBytes does.
 */
fun String.sizeString(): String = AppUtils.formatBytes(this)
