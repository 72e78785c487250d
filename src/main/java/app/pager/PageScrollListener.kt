/*
 * Forwards each ViewPager scroll callback, with its position and offsets, to an optional
 * ImageLoadListener after the default handling; nothing is forwarded when the listener is null.
 */
package app.pager

import androidx.viewpager.widget.ViewPager
import image.loading.ImageLoadListener

class PageScrollListener(private val listener: ImageLoadListener?) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        listener?.onPageScroll(position, positionOffset, positionOffsetPixels)
    }

    companion object
}
