/*
 * Backs the vehicle screens. It looks vehicles up remotely or locally, removes, adds and syncs
 * them through a repository, and publishes the selected vehicle and a list of selectable rows as
 * LiveData. Lookups return a pair: the first element says whether the first found vehicle already
 * exists, and is checked only for signed-in users; the second is that result. Stored lists read
 * through loadAllVehicles or applySelection pass through markSelected, which calls selectVehicle,
 * so the saved registration in preferences, selectedVehicle and the row flags change together.
 */
package vehicle.viewmodel;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.datasource.AADatabase;
import com.dormevio.android.dormevio.device.VehicleAlarmScheduler;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.TextHelper;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.functions.Function;
import app.membership.MembershipHelper;
import app.model2.VehicleRecord;
import rows.VehicleRow;
import schedulers.SchedulerProvider;
import app.rewards.VehicleRepository;
import io.reactivex.rxjava3.disposables.Disposable;

public class VehicleViewModel extends AndroidViewModel {

    private MutableLiveData<VehicleFindResult> vehicleResult;
    final MutableLiveData<VehicleRecord> selectedVehicle;
    /**
     * One row per stored vehicle, each with a selected flag; markSelected rebuilds the list and
     * selectVehicle changes the flags in place.
     */
    final MutableLiveData<List<VehicleRow>> vehicleItems;
    private VehicleRepository repository;
    /**
     * Turns a remote lookup into the (exists, result) pair. An empty list gives (false, a new
     * empty result); otherwise only the first result is used. For signed-in users the repository
     * is asked whether its plate is already stored, taking the plate from the vehicle info or,
     * when that is null, the registration from the other info block. Other users get (false, first
     * result) with no check.
     */
    private SingleSource<Pair<Boolean, VehicleFindResult>> resolveVehicleResult(List<VehicleFindResult> findResults) throws Throwable {
        if (findResults.isEmpty()) {
            return Single.just(
                    new Pair<>(
                            false,
                            new VehicleFindResult()
                    )
            );
        }
        else {
            if (UserSession.getInstance().isSignedInLevel()) {
                return repository.checkVehicleExists(
                        findResults.get(0).getVehicleInfo() == null ?
                        findResults.get(0).getExperianInfo().getVehicleReg() :
                        findResults.get(0).getVehicleInfo().getPlate()
                )
                .map(exists -> toResultPair(findResults, exists));
            } else {
                return Single.just(
                        new Pair<>(
                        false,
                        findResults.get(0)
                    )
                );
            }
        }
    }

    /**
     * Ignores the error and repeats the search against local data with the same string, so a
     * remote failure, including a failed existence check, still ends in a local answer or the
     * local search's own error.
     */
    private SingleSource<Pair<Boolean, VehicleFindResult>> fallbackSearch(String member, Throwable error) throws Throwable {
        return findVehicleLocally(member);
    }

    private static Pair toPairWithLookup(List<VehicleFindResult> it, Boolean exists) throws Throwable {
        return new Pair<>(exists, it.get(0));
    }

    /**
     * Same decision as resolveVehicleResult, returned as a raw SingleSource for the plate search.
     */
    private SingleSource resolveVehicleResultPlate(List<VehicleFindResult> findResults) throws Throwable {
        if (findResults.isEmpty()) {
            return Single.just(
                    new Pair<>(
                            false,
                            new VehicleFindResult()
                    )
            );
        }
        else {
            if (UserSession.getInstance().isSignedInLevel()) {
                return repository.checkVehicleExists(
                        findResults.get(0).getVehicleInfo() == null ?
                        findResults.get(0).getExperianInfo().getVehicleReg() :
                        findResults.get(0).getVehicleInfo().getPlate()
                )
                .map(it -> toPairWithLookup(findResults, it));

            } else {
                return Single.just(
                        new Pair<>(
                                false,
                                findResults.get(0)
                        )
                );
            }
        }
    }

    private static Pair toPairLocal(List<VehicleFindResult> it, Boolean exists) throws Throwable {
        return new Pair<>(exists, it.get(0));
    }

    /**
     * Same decision for locally found results; a signed-in user's existence check still goes to
     * the repository.
     */
    private SingleSource resolveVehicleResultOffline(List<VehicleFindResult> findResults) throws Throwable {
        if (findResults.isEmpty()) {
            return Single.just(
                    new Pair<>(
                            false,
                            new VehicleFindResult()
                    )
            );
        }
        else {
            if (UserSession.getInstance().isSignedInLevel()) {
                return repository.checkVehicleExists(
                        findResults.get(0).getVehicleInfo() == null ?
                        findResults.get(0).getExperianInfo().getVehicleReg() :
                        findResults.get(0).getVehicleInfo().getPlate()
                )
                .map(it -> toPairLocal(findResults, it));

            } else {
                return Single.just(
                        new Pair<>(
                                false,
                                findResults.get(0)
                        )
                );
            }
        }
    }

    /**
     * LiveData holders start empty, so getters return null values until something is posted; the
     * repository wraps the application-wide database instance.
     */
    public VehicleViewModel(Application application) {
        super(application);
        vehicleResult = new MutableLiveData<>();
        selectedVehicle = new MutableLiveData<>();
        vehicleItems = new MutableLiveData<>();
        this.repository = new VehicleRepository(AADatabase.Companion.getInstance(application));
    }

    public LiveData<VehicleRecord> getSelectedVehicle() {
        return selectedVehicle;
    }

    public VehicleFindResult getVehicleResult() {
        return vehicleResult.getValue();
    }

    /**
     * signInDetails is dereferenced at call time, so it must not be null.
     */
    public Single<VehicleRecord> fetchVehicle(String countryCode, SignInDetails signInDetails) {
        return repository.createVehicle(countryCode, signInDetails.getMembershipNo());
    }

    private static VehicleRecord firstItem(List<VehicleRecord> vehicles) throws Throwable {

        return vehicles.get(0);
    }

    /**
     * Applies the selection saved in preferences to the loaded list, posting new rows and a
     * selected vehicle, then passes the same list on unchanged.
     */
    private SingleSource persistList(List<VehicleRecord> vehicles) throws Throwable {
        markSelected(AppPreferences.getSelectedVehicle(), vehicles);
        return Single.just(vehicles);
    }

    /**
     * Compares registrations case-insensitively under the UK locale, so removing "ab12cde" clears
     * a saved "AB12CDE".
     */
    private static void clearIfSelected(VehicleRecord it) throws Throwable {
        String selected = AppPreferences.getSelectedVehicle();
        if (selected != null && it.getRegistration().toLowerCase(Locale.UK)
                .equals(selected.toLowerCase(Locale.UK))) {
            AppPreferences.setSelectedVehicle(null);
        }
    }

    private static Pair<Boolean, VehicleFindResult> toResultPair(List<VehicleFindResult> it, Boolean exists) throws Throwable {
        return new Pair<>(exists, it.get(0));
    }

    /**
     * Does nothing when no vehicle is selected.
     */
    public void deleteSelectedFile() throws IOException {
        VehicleRecord currentVehicle = selectedVehicle.getValue();

        if (currentVehicle != null) {
            String filePath = currentVehicle.getPhoto();

            // With an empty path there is no file to delete, but the path is still cleared and the
            // vehicle saved below.
            if (!TextHelper.isNullOrEmpty(filePath)) {

                File file = new File(filePath);

                // A failed delete, such as a missing file, is logged and rethrown, so the photo
                // path stays set and nothing is saved or posted.
                try {
                    Files.delete(file.toPath());
                } catch (Exception e) {
                    AppLog.logDebug("MotorApp", e.getMessage());
                    throw e;
                }
            }
            currentVehicle.setPhoto(null);
            saveVehicles(Collections.singletonList(currentVehicle));
            selectedVehicle.postValue(currentVehicle);
        }
    }

    /**
     * Alarms are cancelled when this method is called, not when the returned Single is subscribed.
     * The vehicle is then removed from storage, the saved selection is cleared if it pointed at
     * it, and the reloaded stored list is emitted.
     */
    public Single<List<VehicleRecord>> saveVehicle(VehicleRecord vehicle) {
        VehicleAlarmScheduler.cancelAllAlarms(getApplication(), vehicle);
        return repository
                .removeVehicle(vehicle)
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .doOnComplete(() -> {
                    clearIfSelected(vehicle);
                })
                .andThen(
                    loadAllVehicles()
                );
    }

    /**
     * Any error from the remote search or from resolving its result falls back to
     * findVehicleLocally with the same string.
     */
    public Single<Pair<Boolean, VehicleFindResult>> findVehicleByReg(String member) {
        return repository.findVehicleResultsForMember(
                    Collections.singletonList(member),
                    MembershipHelper.getMembershipDetails()
                )
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .flatMap(
                    this::resolveVehicleResult
                )
                .onErrorResumeNext(
                    it -> fallbackSearch(member, it)
                );
    }

    /**
     * Resolved like findVehicleByReg but without a local fallback, so errors reach the subscriber.
     */
    public Single<Pair<Boolean, VehicleFindResult>> findVehicleByPlate(String plate) {
        return repository.findVehicleResults(
                        Collections.singletonList(plate),
                        MembershipHelper.getMembershipDetails()
                )
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .flatMap(
                        this::resolveVehicleResultPlate
                );
    }

    public Single<Pair<Boolean, VehicleFindResult>> findVehicleLocally(String plate) {
        return repository.findVehicleResultsByReg(
                        Collections.singletonList(plate)
                )
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .flatMap(
                        this::resolveVehicleResultOffline
                );
    }

    /**
     * Matches rows by exact, case-sensitive registration, unlike markSelected. The rows read are
     * whatever list is currently set; while markSelected runs, that is the earlier list, because
     * markSelected posts its new rows only after its loop.
     */
    public void selectVehicle(VehicleRecord vehicle) {
        selectedVehicle.postValue(vehicle);
        AppPreferences.setSelectedVehicle(vehicle.getRegistration());

        List<VehicleRow> rows = vehicleItems.getValue();
        if (rows != null) {
            for (VehicleRow row : rows) {
                row.setSelected(row.getVehicle().getRegistration().equals(vehicle.getRegistration()));
            }
            vehicleItems.postValue(rows);
        }
    }

    /**
     * Posts asynchronously, so a getVehicleResult call straight after may still see the old value.
     */
    public void setVehicleResult(VehicleFindResult vehicleResult) {
        this.vehicleResult.postValue(vehicleResult);
    }

    /**
     * Both checks run at call time and come back as error Singles, not thrown exceptions.
     */
    public Single<List<VehicleRecord>> syncVehicle(VehicleRecord vehicle) {
        if (vehicle == null)
            return Single.error(new Throwable("Vehicle cannot be null"));

        List<VehicleRecord> vehicles = Collections.singletonList(vehicle);

        SyncVehiclesRequest request = repository.buildSyncRequest(vehicles);

        if (request == null)
            return Single.error(new Exception("Request error"));

        return repository.syncVehiclesRemote(getApplication(), request, vehicles);
    }

    /**
     * Reads stored vehicles off the main thread and applies the saved selection on the main
     * thread, so each load also republishes the rows and the selected vehicle.
     */
    public Single<List<VehicleRecord>> loadAllVehicles() {
        return repository
                .getStoredVehicles()
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(
                    vehicles -> persistList(vehicles)
                );
    }

    public void saveVehicles(List<VehicleRecord> vehicles) {
        repository.saveVehicles(vehicles);
    }

    /**
     * The member id is read at call time. The first record of the server's reply is emitted; an
     * empty reply makes get(0) throw, which map turns into an error signal.
     */
    public Single<VehicleRecord> addVehicle(final VehicleFindResult result) {
        final String memberId = UserSession.getInstance().getMemberId();
        return this.repository
                .getLocalVehicleIds2()
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .flatMap(new Function<List<Integer>, Single<List<VehicleRecord>>>() {
                    @Override
                    public Single<List<VehicleRecord>> apply(List<Integer> ids) throws Exception {
                        // The new record gets a notification id chosen against the ids already
                        // stored locally before the one-element list is synced.
                        VehicleRecord vehicle = new VehicleRecord(result, memberId);
                        VehicleAlarmScheduler.assignNotificationIdIfNeeded(ids, vehicle);
                        List<VehicleRecord> vehicles = new ArrayList<>();
                        vehicles.add(vehicle);
                        return repository.syncVehiclesWithServer(vehicles);
                    }
                })
                .map((vehicles) -> firstItem(vehicles));
    }

    /**
     * Builds one row per vehicle in list order. With no saved plate the first vehicle is selected;
     * otherwise every vehicle whose registration matches the plate case-insensitively is selected.
     * Each selected vehicle goes through selectVehicle, so with duplicate matches the last one
     * wins. An empty list posts no rows and leaves the selection alone.
     */
    void markSelected(final String plate, final List<VehicleRecord> items) {
        final List<VehicleRow> rows = new ArrayList<>();

        boolean foundSelected = false;
        for (int i = 0; i < items.size(); i++) {
            final VehicleRecord v = items.get(i);
            final boolean isSelected;
            if (plate == null || TextHelper.isNullOrEmpty(plate)) {
                isSelected = i == 0;
            } else {
                // For plate "ab12cde" and registrations "XY99ZZZ" then "AB12CDE", only the second
                // row is flagged.
                isSelected = v.getRegistration().toLowerCase(Locale.UK)
                        .equals(plate.toLowerCase(Locale.UK));
            }
            rows.add(new VehicleRow(v, isSelected, 0));
            if (isSelected) {
                selectVehicle(v);
                foundSelected = true;
            }
        }

        // When the saved plate matches no vehicle, the first row becomes selected, so a non-empty
        // list always ends with a selection.
        if (!foundSelected && !rows.isEmpty()) {
            VehicleRow first = rows.get(0);
            first.setSelected(true);
            selectVehicle(first.getVehicle());
        }

        vehicleItems.postValue(rows);
    }

    /**
     * Reloads only for the LiveData side effects; with no error consumer, RxJava routes a failure
     * to its global error handler.
     */
    public void load() {
        loadAllVehicles().subscribe();
    }

    /**
     * Errors are dropped and the subscription is not kept, so this reload cannot be cancelled.
     */
    public void applySelection(final String plate) {
        repository
                .getStoredVehicles()
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        new SingleObserver<List<VehicleRecord>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<VehicleRecord> vehicles) {
                                markSelected(plate, vehicles);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }
                );
    }

    /**
     * If the member's sign-in details list vehicles, the stored list is replaced by
     * repository-loaded vehicles, kept only where a member registration with spaces removed equals
     * the vehicle's registration exactly.
     */
    public Single<List<VehicleRecord>> loadSelectedVehicles() {
        return loadAllVehicles()
                .flatMap(
                        new Function<List<VehicleRecord>, SingleSource<? extends List<VehicleRecord>>>() {
                            @Override
                            public SingleSource<List<VehicleRecord>> apply(List<VehicleRecord> vehicles) throws Exception {
                                final SignInDetails signInDetails = MembershipHelper.getMembershipDetails();
                                if (signInDetails.hasVehicles()) {
                                    return repository
                                            .loadVehicles(getApplication(), signInDetails, false)
                                            .map(new Function<List<VehicleRecord>, List<VehicleRecord>>() {

                                                @Override
                                                public List<VehicleRecord> apply(List<VehicleRecord> vehicles) throws Exception {
                                                    List<VehicleRecord> filteredVehicles = new ArrayList<VehicleRecord>();

                                                    // Output follows the member's order, with at most
                                                    // one vehicle per entry. "AB12 CDE" becomes
                                                    // "AB12CDE" and matches that registration but not
                                                    // "ab12cde"; an entry with no match adds nothing.
                                                    List<String> memberVehicles = signInDetails.getVehicles();
                                                    for (String memberVehicle : memberVehicles) {
                                                        for (VehicleRecord v : vehicles) {
                                                            String memberVehicleReg = memberVehicle.replace(" ", "");
                                                            if (memberVehicleReg.equals(v.getRegistration())) {
                                                                filteredVehicles.add(v);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    return filteredVehicles;
                                                }
                                            });
                                } else {
                                    return Single.just(vehicles);
                                }
                            }
                        }
                );
    }

    public LiveData<List<VehicleRow>> getVehicleItems() {
        return vehicleItems;
    }

}
