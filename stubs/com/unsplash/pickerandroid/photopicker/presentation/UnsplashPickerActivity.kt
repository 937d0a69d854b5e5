// Stand-in for the Unsplash picker screen: Unsplash can't be reached, so it returns the photos its intent holds, or cancels.
package com.unsplash.pickerandroid.photopicker.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

class UnsplashPickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val photos = intent.getParcelableArrayListExtra<UnsplashPhoto>(EXTRA_PHOTOS)
        if (photos.isNullOrEmpty()) setResult(RESULT_CANCELED)
        else setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_PHOTOS, photos))
        finish()
    }

    companion object {
        const val EXTRA_PHOTOS = "EXTRA_PHOTOS"

        /**
         * The multiple-selection flag is never read here, unlike the library's picker.
         */
        @JvmStatic fun getStartingIntent(context: Context, isMultipleSelection: Boolean): Intent =
            Intent(context, UnsplashPickerActivity::class.java).putExtra("EXTRA_IS_MULTIPLE", isMultipleSelection)
    }
}
