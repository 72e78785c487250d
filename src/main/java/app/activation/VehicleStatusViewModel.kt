/*
 * Loads a vehicle's condition from the API gateway and hands it to the UI, either as RxJava
 * Singles or through LiveData. fetchVehicleStatus and observeFaults each zip four parallel
 * requests into one result. Both add the smart-fault entry to the warning lights, with its code
 * set to SERVICE_LIGHT, when that entry is a real fault. Every request checks its error with
 * SignOut.isTokenException, and on a token error it restarts setup and sets the shared
 * sessionExpired flag. fetchVehicleStatus swaps each failure for an empty default so that partial
 * data still arrives, while observeFaults fails as a whole on any error.
 */
package app.activation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model2.VehicleRecord
import app.rewards.VehicleRepository
import schedulers.SchedulerProvider
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.aalib.retrofit.entities.connectedcar.VehicleGuide
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.SignOut
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.membership.MembershipHelper

class VehicleStatusViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written with postValue from the io thread in refreshVehicleStatus, so observers receive it
     * on the main thread.
     */
    val vehicleStatus = MutableLiveData<VehicleStatus>()
    val error = MutableLiveData<Throwable>()

    /**
     * Only observeFaults uses this, to create the VehicleRecord that is zipped into VehicleFaults.
     */
    private var repository: VehicleRepository? = VehicleRepository(AADatabase.getInstance(application))
    /**
     * Set by any request in this class whose error is a token exception, and never cleared here.
     */
    var sessionExpired = false

    /**
     * Result of fetchVehicleStatus; warningLights may end with the SERVICE_LIGHT entry.
     */
    data class VehicleStatus(
        val batteryHealth: BatteryHealth,
        val faults: List<SmartFault>,
        val warningLights: List<SmartFault>
    )

    /**
     * Result of observeFaults, which also carries the record from the repository.
     */
    class VehicleFaults(
        val faults: List<SmartFault>,
        val warningLights: List<SmartFault>,
        val vehicle: VehicleRecord
    )

    fun fetchVehicleStatus(membershipNumber: String, reg: String): Single<VehicleStatus> {
        /**
         * Counts failed requests across the four onErrorReturn lambdas, which are captured per
         * call, so the zipper can tell total failure from partial failure.
         */
        var error = 0
        val apiGateway = APIManager.getInstance()!!.apiGateway
        return Single.zip(
            apiGateway.getBatteryHealth(getApplication(), membershipNumber, reg)
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturn {
                    // On a token error, setup is restarted before the default is returned, so the
                    // zip still completes.
                    if (SignOut.isTokenException(it, getApplication())) {
                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                        sessionExpired = true
                    }
                    error++
                    BatteryHealth()
                },

            apiGateway.getVehicleFaults2(getApplication(), membershipNumber, reg)
                .onErrorReturn {
                    if (SignOut.isTokenException(it, getApplication())) {
                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                        sessionExpired = true
                    }
                    error++
                    listOf()
                }
                .subscribeOn(SchedulerProvider.io()),

            apiGateway.getWarningLights2(getApplication(), membershipNumber, reg)
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturn {
                    if (SignOut.isTokenException(it, getApplication())) {
                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                        sessionExpired = true
                    }
                    error++
                    listOf()
                },

            apiGateway.getSmartFault(getApplication(), membershipNumber, reg)
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturn {
                    if (SignOut.isTokenException(it, getApplication())) {
                        (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                        sessionExpired = true
                    }
                    error++
                    SmartFault()
                }

        ) { batteryHealth, faults, lights, serviceType ->
            // The whole API call have failed then throw an exception
            if (error == 4) {
                // The zipper runs only after all four sources emit, so the count is final here.
                // With three failures the count is 3 and the status is still emitted with
                // defaults; only 4 turns the Single into an error.
                throw Exception()
            }
            // A copy is made so the list returned by the API is left unchanged.
            val warningLights = lights.toMutableList()
            if (isRealFault(serviceType)) {
                // Changes the SmartFault object in place, so its original code is lost to anyone
                // else who holds it.
                serviceType.code = "SERVICE_LIGHT"
                warningLights.add(serviceType)
            }
            VehicleStatus(batteryHealth, faults, warningLights)
        }
    }

    fun refreshVehicleStatus(membershipNumber: String, reg: String) {
        // No observeOn to the main thread is needed, because results are delivered through
        // postValue.
        fetchVehicleStatus(membershipNumber, reg).observeOn(SchedulerProvider.io())
            .subscribe(object : SingleObserver<VehicleStatus> {
                override fun onSuccess(vehicleStatus: VehicleStatus) {
                    this@VehicleStatusViewModel.vehicleStatus.postValue(vehicleStatus)
                }

                // This error also covers the total-failure exception thrown in the zipper.
                override fun onError(e: Throwable) {
                    error.postValue(e)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    fun observeFaults(membershipNumber: String, reg: String): Single<VehicleFaults> {
        val apiGateway = APIManager.getInstance()!!.apiGateway
        // Built on the io scheduler together with the three requests below.
        val vehicle = repository!!.createVehicle(reg, membershipNumber)
            .subscribeOn(SchedulerProvider.io())

        val faults = apiGateway.getVehicleFaults2(getApplication(), membershipNumber, reg)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                if (SignOut.isTokenException(it, getApplication())) {
                    (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    sessionExpired = true
                }
            }

        val warningLights = apiGateway.getWarningLights2(getApplication(), membershipNumber, reg)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                if (SignOut.isTokenException(it, getApplication())) {
                    (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    sessionExpired = true
                }
            }

        val serviceType = apiGateway.getSmartFault(getApplication(), membershipNumber, reg)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                if (SignOut.isTokenException(it, getApplication())) {
                    (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    sessionExpired = true
                }
            }

        // The zip fails with the first error among the four sources and does not wait for the
        // others.
        return Single.zip(vehicle, faults, warningLights, serviceType) { vehicleRecord, faultList, lights, service ->
            buildFaults(vehicleRecord, faultList, lights, service)
        }
    }

    private fun buildFaults(
        vehicleRecord: VehicleRecord,
        faultList: List<SmartFault>,
        lights: List<SmartFault>,
        serviceType: SmartFault
    ): VehicleFaults {
        val warningLights = lights.toMutableList()
        if (isRealFault(serviceType)) {
            serviceType.code = "SERVICE_LIGHT"
            warningLights.add(serviceType)
        }
        return VehicleFaults(faultList, warningLights, vehicleRecord)
    }

    /**
     * Returns false for a null or blank description and for exactly "Service OK". The comparison
     * is case-sensitive, so "service ok" counts as a real fault.
     */
    private fun isRealFault(fault: SmartFault): Boolean {
        val description = fault.description
        return description != null && description.isNotBlank() && fault.description != "Service OK"
    }

    /**
     * Unlike fetchVehicleStatus, a failure here reaches the subscriber instead of being replaced
     * by an empty BatteryHealth.
     */
    fun fetchBatteryHealth(membershipNumber: String, reg: String): Single<BatteryHealth> {
        return APIManager.getInstance()!!.apiGateway
            .getBatteryHealth(getApplication(), membershipNumber, reg)
            .doOnError {
                if (SignOut.isTokenException(it, getApplication())) {
                    (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    sessionExpired = true
                }
            }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
    }

    fun fetchVehicleGuide(vehicle: VehicleRecord): Single<VehicleGuide> {
        // The membership number comes from MembershipHelper rather than from a parameter, and the
        // registration comes from the given record.
        return APIManager.getInstance()!!.apiGateway
            .getVehicleGuide(
                getApplication(),
                MembershipHelper.getMembershipDetails().membershipNo ?: "",
                vehicle.registration
            )
            .doOnError {
                if (SignOut.isTokenException(it, getApplication())) {
                    (getApplication<Application>() as AAApplication).restartAfterUaSetup()
                    sessionExpired = true
                }
            }
            .observeOn(SchedulerProvider.io())
            .subscribeOn(SchedulerProvider.io())
    }
}
