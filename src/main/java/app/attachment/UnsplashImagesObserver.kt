/*
 * Stores each newly observed list of stock images on the upload fragment, replacing the previous
 * list with the same instance the observable delivered.
 */
package app.attachment

import androidx.lifecycle.Observer
import com.mileria.android.liboapp.data.models.UnsplashImage
import com.mileria.android.liboapp.ui.home.upload.UploadFragment

class UnsplashImagesObserver(private val fragment: UploadFragment) : Observer<ArrayList<UnsplashImage>> {

    override fun onChanged(t: ArrayList<UnsplashImage>) {
        fragment.unsplashImages = t
    }
}
