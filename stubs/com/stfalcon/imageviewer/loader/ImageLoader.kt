// Stand-in for the stfalcon image viewer's ImageLoader: the app puts an image into the viewer's ImageView.
package com.stfalcon.imageviewer.loader

import android.widget.ImageView

fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}
