/*
 * A clickable text span that hands a mentioned username to the bottom sheet's listener and then
 * dismisses that sheet.
 */
package app.comments

import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

class UsernameClickSpan constructor(
        private val fragment: ViewCommentBottomSheet,
        private val username: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        Log.d("ViewCommentBottomSheet", "onClick: tag clicked")
        // The listener is notified before the sheet is dismissed.
        fragment.listener.onUsernameClick(username)
        fragment.dismiss()
    }
}
