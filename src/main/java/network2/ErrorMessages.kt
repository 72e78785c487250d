/*
 * Resolves localized error texts from string resources and wraps them in LENGTH_LONG snackbars,
 * with many aliases that forward to a few real methods. With a null context, the message getters
 * return an empty string. With a null view, the snackbar builders return null and showError shows
 * nothing. A Throwable is turned into text by getErrorMessage(context, error) before showError
 * displays it.
 */
package network2

import android.content.Context
import android.view.View
import com.dormevio.android.dormevio.R
import com.google.android.material.snackbar.Snackbar
import java.io.IOException

/**
 * The error messages the screens show, and the snackbars that show them. A failure caused by
 * the connection (an IOException, or no network at all) reads as a network error; anything else
 * as the generic "something went wrong".
 */
object ErrorMessages {

    @JvmStatic
    fun getErrorMessage(context: Context?): String =
        context?.getString(R.string.oops_something_wrong).orEmpty()

    @JvmStatic
    fun getNoNetworkMessage(context: Context?): String =
        context?.getString(R.string.no_internet).orEmpty()

    @JvmStatic
    fun getUnknownAddressMessage(context: Context?): String =
        context?.getString(R.string.location_unknown).orEmpty()

    /** The message for a failed call: a network error when the connection failed. */
    @JvmStatic
    fun getErrorMessage(context: Context?, error: Throwable?): CharSequence =
        if (error is IOException || (context != null && !NetworkChecker.isNetworkAvailable(context)))
            /**
             * An IOException selects the no-network text even with a null context, and then yields
             * an empty string. A non-IO error with a null context skips the network check and
             * gives the generic text.
             */
            getNoNetworkMessage(context) else getErrorMessage(context)

    @JvmStatic
    fun getMessage(context: Context?, error: Throwable?): CharSequence = getErrorMessage(context, error)

    /**
     * These six aliases all return the generic text. The three after them return the no-network
     * text.
     */
    @JvmStatic fun getGenericMessage(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun getGenericError(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun genericErrorMessage(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun getDefaultError(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun getDefaultErrorMessage(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun defaultMessage(context: Context?): String = getErrorMessage(context)
    @JvmStatic fun getNetworkError(context: Context?): String = getNoNetworkMessage(context)
    @JvmStatic fun networkErrorMessage(context: Context?): String = getNoNetworkMessage(context)
    @JvmStatic fun noConnectionMessage(context: Context?): String = getNoNetworkMessage(context)

    /** A snackbar with the message on the given view, or null without a view; not yet shown. */
    @JvmStatic
    fun makeSnackbar(view: View?, message: CharSequence?): Snackbar? =
        view?.let { Snackbar.make(it, message ?: "", Snackbar.LENGTH_LONG) }

    /**
     * Five aliases of makeSnackbar, each building a LENGTH_LONG snackbar without showing it.
     */
    @JvmStatic fun createSnackbar(view: View?, message: CharSequence?): Snackbar? = makeSnackbar(view, message)
    @JvmStatic fun getSnackbar(view: View?, message: CharSequence?): Snackbar? = makeSnackbar(view, message)
    @JvmStatic fun buildSnackbar(view: View?, message: CharSequence?): Snackbar? = makeSnackbar(view, message)
    @JvmStatic fun errorSnackbar(view: View?, message: CharSequence?): Snackbar? = makeSnackbar(view, message)
    @JvmStatic fun snackbar(view: View?, message: CharSequence?): Snackbar? = makeSnackbar(view, message)

    /** Stays until the network returns and the screen dismisses it. */
    @JvmStatic
    fun createNoNetworkSnackbar(view: View?, message: CharSequence?): Snackbar? =
        makeSnackbar(view, message)?.setDuration(Snackbar.LENGTH_INDEFINITE)

    /**
     * Builds and shows in one step. A null message still shows a snackbar, because makeSnackbar
     * swaps in an empty string.
     */
    @JvmStatic
    fun showError(view: View?, message: CharSequence?) {
        makeSnackbar(view, message)?.show()
    }

    /**
     * The view's context feeds the message lookup, so a null view gives an empty message and no
     * snackbar.
     */
    @JvmStatic
    fun showError(view: View?, error: Throwable?) {
        showError(view, getErrorMessage(view?.context, error))
    }

    /**
     * Four aliases of the message form of showError.
     */
    @JvmStatic fun show(view: View?, message: CharSequence?) = showError(view, message)
    @JvmStatic fun showMessage(view: View?, message: CharSequence?) = showError(view, message)
    @JvmStatic fun displayMessage(view: View?, message: CharSequence?) = showError(view, message)
    @JvmStatic fun showSnackbar(view: View?, message: CharSequence?) = showError(view, message)
}
