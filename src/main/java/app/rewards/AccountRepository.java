/*
 * Wraps the account DAO for callers, adding record creation and RxJava wrappers around its calls.
 * insertAccountRecord is the only path here that writes full rows: it reuses an existing
 * AppSettings or builds one from the session, then fills favourites and the membership number
 * before an insert that replaces any row with the same id. getMembershipNumberFor and
 * insertAccount both funnel into it, and the Rx methods defer their DAO work until subscription.
 */
package app.rewards;

import android.text.TextUtils;

import app.membership.MembershipHelper;
import app.model2.AppSettings;
import schedulers.SchedulerProvider;

import com.dormevio.android.dormevio.datasource.AADatabase;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.UserSession;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.ArrayList;
import java.util.List;

public class AccountRepository {

    private AccountDao accountDao;

    public AccountRepository(AADatabase db){
                accountDao = db.getAccountDao();
    }

    public void deleteAccounts(){
        accountDao.deleteAll();
    }

    public AppSettings getAccountRecord(String memberID){
        return accountDao.getAccount(memberID);
    }

    public String getMembershipNumberFor(UserSession userSession, boolean appAnalyticsStatusOn){
        String membershipNumber = accountDao.getMembershipNumber(userSession.getMemberId());
        //if there's no record then create one
        if(membershipNumber == null){
            insertAccountRecord(userSession, null, new ArrayList<>(), appAnalyticsStatusOn);
        }

        // This is the value read before the insert, so the first call for a member returns null
        // even though a record now exists.
        return membershipNumber;
    }

    public Completable removeAccount(String accountId){

        // onErrorComplete swallows any failure of the update, so subscribers see completion and
        // never an error; no scheduler is set, so it runs on the subscribing thread.
        return Completable.fromAction(() -> {
            clearAccountId(accountId);
        }).onErrorComplete();
    }

    private void clearAccountId(String accountId) throws Throwable {
        accountDao.updateAccountId(accountId);
    }

    public Single<Long> insertAccount(UserSession userSession, List<Integer> favourites,  boolean appAnalyticsStatusOn){
        // defer runs the lookup and insert anew for each subscriber, on the background scheduler,
        // rather than when insertAccount is called.
        return Single.defer(() -> insertAccountSingle(userSession, favourites, appAnalyticsStatusOn))
                .subscribeOn(SchedulerProvider.background());
    }

    private SingleSource<Long> insertAccountSingle(UserSession userSession, List<Integer> favourites, boolean appAnalyticsStatusOn) throws Throwable {
        // The existing row is fetched first so its analytics flag and other fields survive; only
        // favourites and the membership number are overwritten.
        Long id = insertAccountRecord(userSession, getAccountRecord(userSession.getMemberId()), favourites, appAnalyticsStatusOn);
        return Single.just(id);
    }

    public Long insertAccountRecord(UserSession userSession, AppSettings appSettings, List<Integer> favourites, boolean appAnalyticsStatusOn ) {
        if ( appSettings == null ) {
            appSettings = new AppSettings();
            appSettings.setLanguage(userSession.getMemberId());
            // Analytics is enabled only when both the session check and the caller's flag are
            // true.
            appSettings.setAnalyticsEnabled(new ActionAvailability().isActionAllowed(userSession, 18) && appAnalyticsStatusOn);
        }

        // Favourites are stored as one comma-joined string; for example [3, 17] becomes "3,17".
        appSettings.setAuthToken(TextUtils.join(",", favourites));
        appSettings.setEmail(MembershipHelper.getMembershipDetails().getMembershipNo());
        return accountDao.insert(appSettings);
    }

    public void updateSmartDeviceAccount(String memberID, long timestamp, boolean shown) {
        accountDao.updateSmartDevice(memberID, timestamp, shown);
    }

    public Single<Boolean> setPushEnabledAsync(String account, boolean enabled){
        // defer makes the DAO write happen per subscription; with no scheduler set it runs on the
        // subscribing thread, and the Single emits the flag it was given.
        return Single.defer(() -> setSmartPushEnabledSingle(account, enabled));
    }

    private SingleSource<Boolean> setSmartPushEnabledSingle(String account, boolean enabled) throws Throwable {
        accountDao.setSmartPushEnabled(account, enabled);
        return Single.just(enabled);
    }
}
