// Stand-in for the stfalcon image viewer: a full-screen dialog showing the first image through the app's loader.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {
    val dialog = Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar).apply {
        val imageView = ImageView(context).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { dismiss() }
        }
        setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (builder.hiddenStatusBar) window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        builder.images.firstOrNull()?.let { builder.imageLoader.loadImage(imageView, it) }
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder<T>(val context: Context, val images: List<T>, val imageLoader: ImageLoader<T>) {
        internal var hiddenStatusBar = true

        fun withHiddenStatusBar(value: Boolean) = apply { hiddenStatusBar = value }

        fun show(): StfalconImageViewer<T> = StfalconImageViewer(this).also { it.show() }
    }
}
