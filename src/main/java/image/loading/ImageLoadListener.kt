/*
 * Callbacks from an image pager: an image view ready for its URL, scroll progress, and start and
 * end notifications.
 */
package image.loading

import android.widget.ImageView

/** Told when an image of a pager is bound and loaded, and when the pager scrolls. */
interface ImageLoadListener {
    fun onImageBind(imageView: ImageView, imageUrl: String)
    fun onPageScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onStart()
    fun onEnd()
}
