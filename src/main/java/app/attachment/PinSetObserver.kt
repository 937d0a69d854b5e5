package app.attachment

import android.util.Log
import androidx.lifecycle.Observer
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class PinSetObserver(private val fragment: UploadFragment) : Observer<List<Any>>{

    override fun onChanged(t: List<Any>?) {
        // Appends rather than replaces, so repeated emissions accumulate duplicates; a null
        // emission throws.
        fragment.pins.addAll(t!!)
        fragment.refreshPins()
        Log.d("UploadFragment", "onViewCreated:pinSet -- ${fragment.pins.size}")
    }
}
