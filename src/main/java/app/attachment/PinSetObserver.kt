package app.attachment

import android.util.Log
import androidx.lifecycle.Observer
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class PinSetObserver(private val fragment: UploadFragment) : Observer<ArrayList<String>>{

    override fun onChanged(t: ArrayList<String>?) {
        // Appends rather than replaces; the set keeps each pin once. The result is taken once, so a
        // chip removed later is not brought back when the view is recreated.
        fragment.pins.addAll(t!!)
        fragment.navController.currentBackStackEntry?.savedStateHandle?.remove<ArrayList<String>>("keySelectedPins")
        fragment.refreshPins()
        Log.d("UploadFragment", "onViewCreated:pinSet -- ${fragment.pins.size}")
    }
}
