/*
 * Click handler that navigates from the profile screen to the upload screen with a bundle whose
 * "draft" entry is always null. The value is stored as a Parcelable or a Serializable, depending
 * on which interface Draft implements. If Draft implements neither, the bundle stays empty.
 */
package app.base.profile

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment
import java.io.Serializable

class UploadNavigationClickListener(
    private val host: ProfileFragment.UploadHost,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(host.fragment.findNavController()) {
            navigate(
                R.id.action_profileFragment_to_uploadFragment,
                Bundle().apply {
                    if (Parcelable::class.java.isAssignableFrom(Draft::class.java))
                        putParcelable("draft", null as? Parcelable)
                    else if (Serializable::class.java.isAssignableFrom(Draft::class.java))
                        putSerializable("draft", null as? Serializable)
                }
            )
        }
    }
}
