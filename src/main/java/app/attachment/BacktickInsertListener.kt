/*
 * Passes a backtick to the description fragment's wrapSelection whenever the attached view is
 * clicked.
 */
package app.attachment

import android.view.View
import com.mileria.android.liboapp.ui.home.upload.WriteDescriptionFragment

class BacktickInsertListener(private val fragment: WriteDescriptionFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.wrapSelection('`')
    }
}
