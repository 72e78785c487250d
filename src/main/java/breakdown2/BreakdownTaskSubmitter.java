/*
 * Turns the BreakdownTask held in BreakdownTaskStore into a create-task request and posts it.
 * buildRequest loads the task, derives a key with KeyHasher from the device id, membership number,
 * registration, fault code and a secret, then copies location and personal fields into the request
 * info. submit sends it on the background scheduler and, when the response allows, writes the
 * returned task id and a report time back into the stored task. The store is read before sending
 * and again after the response, so the id lands on whatever task is stored at that later moment.
 */
package breakdown2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import breakdown.BreakdownTaskStore;

import app.geocode.KeyHasher;

import io.reactivex.rxjava3.functions.Function;

import app.membership.MembershipHelper;

import schedulers.SchedulerProvider;

public class BreakdownTaskSubmitter {

    private static final String TAG = "b";

    /**
     * Returns null when hashing throws IllegalArgumentException or NullPointerException, for
     * example with no stored task or no vehicle, since both are dereferenced inside the try;
     * submit turns null into an error.
     */
    private CreateBreakdownTaskRequest buildRequest (Context context) {
        BreakdownTask task = BreakdownTaskStore.loadTask(context);
        CreateBreakdownTaskRequest request = new CreateBreakdownTaskRequest();
        try {
            String key = KeyHasher.hashDeviceKey(task.deviceUniqueIdentifier,task.membershipNo, task.vehicle.getRegistration(),
                    task.faultCode, KeyManagerUtils.Companion.getInstance().getSecretKey());
            request.setKey(key);
        } catch (IllegalArgumentException | NullPointerException e) {
            AppLog.logWarning(TAG, e.getMessage(), e);
            return null;
        }
        fillInfo(context, task, request);
        return request;
    }

    /**
     * Makes a new instance each call; the class holds no fields, so any instance behaves the same.
     */
    public static BreakdownTaskSubmitter getInstance() {
        return new BreakdownTaskSubmitter();
    }

    /**
     * Copies altitude, longitude, latitude and HDoP from the stored task's GPS; fillInfo calls
     * ensureLocation before this runs.
     */
    private void fillGps(Context context, BreakdownTask task, LocationInfo.GPS gpsInfo) {
        gpsInfo.setAltitude(task.locationInfo.getGps().getAltitude());
        gpsInfo.setLongitude(task.locationInfo.getGps().getLongitude());
        gpsInfo.setLatitude(task.locationInfo.getGps().getLatitude());
        gpsInfo.setHDoP(task.locationInfo.getGps().getHDoP());
    }

    /**
     * The address object is reused from the task while GPS values go into a fresh object. Several
     * fields map null to "", but first name, title, surname, at-home address and device id are
     * passed through unchanged.
     */
    private void fillInfo(Context context, BreakdownTask task, CreateBreakdownTaskRequest request) {
        BreakdownTaskStore.ensureLocation(context, task);
        LocationInfo.Address addressInfo = task.locationInfo.getAddress();
        CreateBreakdownTaskRequest.Info info = new CreateBreakdownTaskRequest.Info();
        LocationInfo locationInfo = new LocationInfo(new LocationInfo.GPS(), addressInfo);
        LocationInfo.GPS gpsInfo = locationInfo.getGps();
        fillGps(context, task, gpsInfo);
        attachLocation(info, locationInfo, addressInfo, gpsInfo);
        // The info is built with a LocationInfo already holding this GPS and address;
        // attachLocation sets both again and then hangs it on the info.
        info.setCustomerGroup(task.customerGroup == null ? "" : task.customerGroup);
        info.setPhoneNumber(task.phoneNumber == null ? "" : task.phoneNumber);
        info.setFirstName(task.firstName);
        info.setAtHomeAddress(task.atHomeAddress);
        // The vehicle was already dereferenced during hashing, so it is non-null by this point.
        info.setVehicleReg(task.vehicle.getRegistration());
        info.setFaultCode(task.faultCode == null ? "" : task.faultCode);
        info.setFaultDescription(task.faultDescription == null ? "" : task.faultDescription);
        // A non-null membership number goes through applyCdlPrefix from the current membership
        // details; null becomes "".
        info.setMembershipNo(task.membershipNo == null ? "" : MembershipHelper.getMembershipDetails().applyCdlPrefix(task.membershipNo));
        info.setTitle(task.title);
        info.setDangerousLocationOverrideReason(task.selectedBreakDownType == null ? "" : task.selectedBreakDownType);
        info.setNotes(task.notes == null ? "" : task.notes);
        // Activation needs both a fault code and the task flag: faultCode "" with activateTask
        // true gives false.
        info.setActivateTask(!TextUtils.isEmpty(task.faultCode) && task.activateTask);
        info.setDeviceUniqueIdentifier(task.deviceUniqueIdentifier);
        info.setSurname(task.surname);
        request.setInfo(info);
    }

    private void attachLocation(CreateBreakdownTaskRequest.Info info, LocationInfo placeholder, LocationInfo.Address addressInfo, LocationInfo.GPS gpsInfo) {
        placeholder.setGps(gpsInfo);
        placeholder.setAddress(addressInfo);
        info.setLocationInfo(placeholder);
    }

    /**
     * With no request built, it returns an error Single and never reaches the network.
     */
    public Single<CreateBreakdownTaskResponse> submit(Application app) {
        final Application application = app;
        CreateBreakdownTaskRequest request = buildRequest(application);
        if (request == null) {
            return Single.error(new Throwable());
        }
        return APIManager.Companion.getInstance()
                .getAaMobileApi()
                .createBreakdownTask(request)
                .subscribeOn(SchedulerProvider.background())
                .observeOn(SchedulerProvider.background())
                .flatMap(new Function<CreateBreakdownTaskResponse, SingleSource<CreateBreakdownTaskResponse>>() {
                    @Override
                    public SingleSource<CreateBreakdownTaskResponse> apply(CreateBreakdownTaskResponse wrapper) throws Exception {
                        int errorCode = wrapper.getErrorCode();
                        BreakdownStatusResponse status = wrapper.getStatus();
                        if (errorCode == 0) {
                            recordBreakdownTaskId(status);
                            return Single.just(wrapper);
                        } else if (errorCode > 0) {
                            return Single.just(wrapper);
                        } else if (errorCode < 0) {
                            recordBreakdownTaskId(status);
                            return Single.just(wrapper);
                        }
                       return Single.error(new Throwable());
                    }

                    // Reloads the task rather than reusing the one used for the request, sets the
                    // id from the status and the current time, then saves; status must be
                    // non-null.
                    private void recordBreakdownTaskId(BreakdownStatusResponse status) {
                        BreakdownTask task = BreakdownTaskStore.loadTask(application);
                        task.breakdownTaskId = status.getBreakdownTaskId();
                        task.reportedTimestamp = System.currentTimeMillis();
                        BreakdownTaskStore.saveTask(application, task);
                    }
                });
    }
}
