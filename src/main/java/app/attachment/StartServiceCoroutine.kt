/*
 * Starts the service that the intent describes, using the fragment's context; requireContext
 * throws if the fragment is not attached.
 */
package app.attachment

import android.content.ComponentName
import android.content.Intent
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class StartServiceCoroutine(private val fragment: UploadFragment, private val intent: Intent){

    fun startService(): ComponentName? = fragment.requireContext().startService(intent)
}
