/*
 * Copies each new description into the upload fragment's stored text and shows it in the
 * description view.
 */
package app.attachment

import androidx.lifecycle.Observer
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class DescriptionObserver(private val fragment: UploadFragment) : Observer<String> {

    override fun onChanged(t: String) {
        fragment.descriptionText = t
        // Empty or whitespace-only text shows the placeholder string instead, while the stored
        // text keeps the value as given.
        if (t.isBlank())
            fragment.binding.uploadDescription.text = fragment.resources.getString(R.string.description)
        else
            fragment.binding.uploadDescription.text = t
    }
}
