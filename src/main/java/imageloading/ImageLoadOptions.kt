/*
 * Two Glide option presets built on this options object. iconStyle fits the image centred;
 * qrCodeStyle also drops transformations and animation.
 */
package imageloading

import com.bumptech.glide.request.RequestOptions

/**
 * Glide options for the benefit code screen: the QR code is drawn whole and unsmoothed, the
 * offer's icon whole.
 */
class ImageLoadOptions : RequestOptions() {

    fun qrCodeStyle(): RequestOptions = fitCenter().dontTransform().dontAnimate()

    fun iconStyle(): RequestOptions = fitCenter()
}
