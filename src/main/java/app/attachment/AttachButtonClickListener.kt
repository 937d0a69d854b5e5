/*
 * Handles taps on the upload fragment's attach control by first hiding the soft keyboard and then
 * offering three attachment sources: documents, gallery and camera. Below Android M it builds a
 * new PopupMenu on every tap and routes the picked item to the matching method on the fragment's
 * attachmentPopup. On M and later it uses attachmentPopup itself as a toggle, dismissing it when
 * it is showing and otherwise dropping it down below its own anchorView.
 */
package app.attachment

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.mileria.android.liboapp.ui.home.upload.UploadFragment
import androidx.appcompat.widget.PopupMenu

class AttachButtonClickListener(private val fragment: UploadFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val manager =
            fragment.requireActivity().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The fragment root view's window token tells the manager which window's keyboard to hide;
        // flag 0 requests no special hiding behaviour.
        manager.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val popup = PopupMenu(fragment.requireContext(), v)
            popup.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Documents")
            popup.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Gallery")
            popup.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Camera")
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Items are matched by their title, so these strings must stay identical to
                    // the ones added above, or a tap will call nothing.
                    when (item.title) {
                        "Documents" -> {
                            fragment.attachmentPopup.pickDocuments()
                        }
                        "Gallery" -> {
                            fragment.attachmentPopup.pickImages()
                        }
                        "Camera" -> {
                            fragment.attachmentPopup.captureImage()
                        }
                    }
                    // The click is consumed even when no title matched.
                    return true
                }
            })
            // Show the menu; it fails without an anchor view
            popup.show()
        } else {
            if (fragment.attachmentPopup.isShowing) {
                fragment.attachmentPopup.dismiss()
            } else {
                fragment.attachmentPopup.setBackgroundDrawable(null)
                fragment.attachmentPopup.showAsDropDown(fragment.attachmentPopup.anchorView, 0, 0)
            }
        }
    }
}
