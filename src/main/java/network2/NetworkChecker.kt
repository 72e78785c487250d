/*
 * Answers a one-shot question about whether the device has a usable data connection, counting only
 * cellular, Wi-Fi and VPN links. On Android P and later it inspects the capabilities of the active
 * network. On older releases it uses the legacy NetworkInfo API instead.
 */
package network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkChecker {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val nw = connectivityManager.activeNetwork
                // The capabilities are null when there is no active network, and each transport
                // check below then falls back to false.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(nw)
                // Elvis binds tighter than ||, so each check becomes a plain boolean before the
                // checks are combined; an active network whose only transport is Ethernet yields
                // false.
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_MOBILE -> {
                            true
                        }
                        ConnectivityManager.TYPE_WIFI -> {
                            true
                        }
                        else -> {
                            // Other connected network types only count when a VPN is up
                            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)?.isConnected
                                ?: false
                        }
                    }
                } else {
                    // When no active network is connected, a connected VPN on its own still makes
                    // the result true.
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)?.isConnected
                        ?: false
                }
            }
        }
        // Without a connectivity service the network is assumed to be available
        return true
    }
}
