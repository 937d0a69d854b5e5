/*
 * Supplies images for HTML rendered into a TextView by returning an empty placeholder at once and
 * filling it later. A coroutine loads the bitmap with Glide off the main thread and scales it to
 * the TextView's width. It then stores the result in the placeholder and reassigns the text on the
 * main thread so the span is measured and drawn again.
 */
package app.base.notes

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.RequestManager
import com.mileria.android.liboapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HtmlImageGetter(
    private val scope: LifecycleCoroutineScope,
    private val res: Resources,
    private val glide: RequestManager,
    private val htmlTextView: TextView
) : Html.ImageGetter {

    /**
     * Draws nothing until image is set, so the returned object can be shown right away and updated
     * in place.
     */
    class ResizableImageDrawable(res: Resources, bitmap: Bitmap?) :
        BitmapDrawable(res, null as Bitmap?) {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            // override the draw to facilitate refresh function later
            if (image != null) {
                image!!.draw(canvas)
            }
        }
    }

    override fun getDrawable(url: String): Drawable {
        val remoteDrawable = ResizableImageDrawable(res, null)
        scope.launch(Dispatchers.Default) {
            // failures while loading the image are swallowed
            runCatching {
                val future = glide.asBitmap().load(
                    url
                ).override(600, 600)
                    .error(R.drawable.ic_baseline_broken_image).submit()
                val bitmap = future.get()
                val drawable: Drawable = BitmapDrawable(res, bitmap)

                Thread.sleep(500)
                val currentWidth: Int = htmlTextView.width
                // Keeps the aspect ratio at the full TextView width: a 600×400 bitmap in a
                // 1080-pixel view gets a height of 400 * 1080 / 600 = 720, and a zero intrinsic
                // width throws and is swallowed.
                val newHeight = drawable.intrinsicHeight * currentWidth / drawable.intrinsicWidth
                drawable.setBounds(0, 0, currentWidth, newHeight)
                remoteDrawable.image = drawable
                remoteDrawable.setBounds(0, 0, currentWidth, newHeight)
                withContext(Dispatchers.Main) {
                    htmlTextView.text = htmlTextView.text
                }
            }
        }
        return remoteDrawable
    }
}
