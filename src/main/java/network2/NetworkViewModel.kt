/*
 * Keeps a LiveData connectivity flag for the lifetime of the ViewModel by registering a
 * ConnectivityManager callback for cellular, Wi-Fi and VPN networks. The callback records each
 * available network in a shared list. Capability updates can raise or lower the flag, and losing a
 * network lowers it only once the list is empty. The registration is removed in onCleared.
 */
package network2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class NetworkViewModel(application: Application) : AndroidViewModel(application) {
    private val networkState = MutableLiveData<Boolean>()
    /**
     * Written by the connectivity callback and returned as-is by getActiveNetworks, so callers
     * see, and can change, this same list.
     */
    private val activeNetworks = mutableListOf<Network>()
    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkCallback: ConnectivityManager.NetworkCallback

    init {
        networkCallback = ConnectivityCallback()
        val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        // Seeds the flag before any callback arrives.
        networkState.postValue(connectivityManager.isDefaultNetworkActive)

    }

    fun getActiveNetworks(): MutableList<Network>{
        return activeNetworks
    }
    fun getNetworkState(): MutableLiveData<Boolean> {
        return networkState
    }

    override fun onCleared() {
        super.onCleared()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            activeNetworks.add(network)
            super.onAvailable(network)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            val hasConnection = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            // Compares against the last dispatched value so that an unchanged result is not posted
            // again; a value that has been posted but not yet dispatched is not seen by this
            // check.
            if (networkState.value != hasConnection) {
                networkState.postValue(hasConnection)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            activeNetworks.remove(network)
            // With Wi-Fi and cellular both up, losing Wi-Fi leaves one network in the list, so the
            // flag stays as it is until the last network is lost.
            if (networkState.value != false && activeNetworks.isEmpty()) {
                networkState.postValue(false)
            }
        }
    }
}
