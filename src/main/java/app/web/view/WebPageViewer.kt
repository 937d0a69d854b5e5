package app.web.view

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows a web page (the app's terms and policy pages) full screen over the activity. */
class WebPageViewer(private val activity: Activity) {

    fun show(url: String) {
        val webView = WebView(activity).apply {
            // Links open inside the viewer, not in another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        // The no-action-bar theme lets the page fill the dialog. No reference to the dialog is
        // kept.
        Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar).apply {
            setContentView(webView)
            show()
        }
    }
}
