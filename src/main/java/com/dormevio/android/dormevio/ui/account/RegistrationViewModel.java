/*
 * Drives sign-in, registration and session set-up for the account screens by calling remote APIs
 * through APIManager. It updates the shared UserSession and the membership details held by
 * MembershipHelper. Most methods return RxJava Singles for the caller to subscribe to, while the
 * upgrade calls and startSession subscribe themselves. loadCustomerDetails feeds
 * loadPolicyAccounts, which builds one SignInDetails per policy. updateAccount ends in
 * finishSignIn, which refreshes caches, widgets, push registration and stored vehicles.
 * submitRegistration chains a password check, a token request and the submission, and startSession
 * fetches a token, stores it and hands the resulting GUID to a TextEncoder.
 */
package com.dormevio.android.dormevio.ui.account;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.breakdown.IDAndVMembershipDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy;
import com.dormevio.android.aalib.retrofit.entities.mobile.AppRegistrationRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.AccountUpgradeRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.AuthenticateStepTwoResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationTokenResponse;
import com.dormevio.android.aalib.retrofit.entities.web.route.GUID;
import com.dormevio.android.dormevio.AAApplication;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.datasource.AADatabase;
import com.dormevio.android.dormevio.push.PushNotifier;
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils;
import com.dormevio.android.dormevio.ui.signin.model.RegistrationException;
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;
import com.dormevio.android.dormevio.utils.NotificationUtils;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;
import com.dormevio.android.dormevio.utils.TextHelper;
import com.dormevio.android.dormevio.widget.ConnectedCarWidgetProvider;
import com.dormevio.android.dormevio.widget.WidgetProvider;
import com.dormevio.android.dormevio.workers.AAGCMRegistrationJobService;
import com.dormevio.android.dormevio.workers.GroupBenefitService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.ArrayList;
import java.util.List;

import app.rewards.AccountRepository;
import app.rewards.NearbyRewardsRepository;
import app.rewards.VehicleRepository;

import app.geocode.KeyHasher;

import app.maps.TextEncoder;

import app.model2.AppSettings;

import schedulers.SchedulerProvider;

import app.membership.MembershipHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import storage.DeviceIdStore;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public class RegistrationViewModel extends AndroidViewModel {

    /**
     * Both repositories are built in the constructor over the shared AADatabase instance.
     * membershipRepository reloads vehicles in finishSignIn, and profileRepository saves the push
     * setting in syncPushRegistration.
     */
    VehicleRepository membershipRepository;
    AccountRepository profileRepository;

    /**
     * Several methods reassign this from UserSession.getInstance() before using it, so it tracks
     * the singleton at call time rather than at construction.
     */
    UserSession session = UserSession.getInstance();

    /**
     * Filled by the first syncPushRegistration call and reused afterwards; nothing in this class
     * resets it.
     */
    String pushToken = null;

    NearbyRewardsRepository connectedCarRepository;

    public RegistrationViewModel(Application application) {
        super(application);

        AADatabase database = AADatabase.Companion.getInstance(application);
        membershipRepository = new VehicleRepository(database);
        connectedCarRepository = new NearbyRewardsRepository(database);
        profileRepository = new AccountRepository(database);
    }

    /**
     * Builds the registration payload from the membership number and postcode, with a key hashed
     * from those, the device id and the app key. An IllegalArgumentException from hashing comes
     * back as an error Single. Because registerApp calls this inside Single.defer, any other
     * throwable also reaches subscribers as onError rather than being thrown to the caller.
     */
    private SingleSource buildAppRegistration(RegistrationRequest request) throws Throwable {
        String deviceUniqueIdentifier = DeviceIdStore.getDeviceId(getApplication());
        String membershipNo = request.getMembershipNumber();
        String postcode = request.getPostalCode();

        String key;
        try {
            key = KeyHasher.hashPostcodeKey(
                    membershipNo,
                    postcode,
                    deviceUniqueIdentifier,
                    KeyManagerUtils.Companion.getInstance().getDormeVioKey());
        } catch (IllegalArgumentException e) {
            return Single.error(e);
        }

        AppRegistrationRequest appRegistrationRequest = new AppRegistrationRequest();
        appRegistrationRequest.setKey(key);
        appRegistrationRequest.setDeviceUniqueIdentifier(deviceUniqueIdentifier);
        appRegistrationRequest.setRegistrationForm(new AppRegistrationRequest.RegistrationForm());
        appRegistrationRequest.getRegistrationForm().setPostcode(postcode);
        appRegistrationRequest.getRegistrationForm().setMembershipNo(membershipNo);
        // The personal fields are sent as empty strings, so only postcode and membership number
        // carry data in this request.
        appRegistrationRequest.getRegistrationForm().setFirstName("");
        appRegistrationRequest.getRegistrationForm().setSurname("");
        appRegistrationRequest.getRegistrationForm().setTitle("");
        appRegistrationRequest.getRegistrationForm().setMobileNumber("");
        appRegistrationRequest.getRegistrationForm().setNickname("");
        appRegistrationRequest.getRegistrationForm().setEmail("");
        return Single.just(appRegistrationRequest);
    }

    private static void notifyCallback(TextEncoder encoder, String result) throws Throwable {
        encoder.encode(result);
    }

    /**
     * Completable.fromAction defers encode until subscription, so it runs only after storeSession2
     * has emitted the GUID.
     */
    private static CompletableSource notifyAsync(TextEncoder encoder, String result) throws Throwable {
        return Completable.fromAction(
                () -> notifyCallback(encoder, result)
        );
    }

    /**
     * Stores the token through storeSession2 and passes the GUID string it returns, not the
     * original token, to the encoder.
     */
    private CompletableSource storeSessionThenNotify(TextEncoder encoder, String token) throws Throwable {
        return storeSession2(token)
                .flatMapCompletable(
                        result -> notifyAsync(encoder, result)
                );
    }

    /**
     * Success consumer for startSession; the encoding has already happened inside the completable.
     */
    private static void noop() throws Throwable {
    }

    /**
     * Error consumer for startSession. Any failure from fetching, storing or encoding flushes the
     * encoder without encoding a result.
     */
    private static void notifyError(TextEncoder encoder, Throwable throwable) throws Throwable {
        encoder.flush();
    }

    private static SingleSource extractTokenId(AuthenticateStepTwoResponse result) throws Throwable {
        return Single.just(result.getTokenId());
    }

    /**
     * Only an explicit Boolean.FALSE passes. True or null fails with "Password is not valid.", and
     * because that is thrown inside the flatMap, submitRegistration's following onErrorResumeNext
     * turns it into a RegistrationTokenException.
     */
    private static SingleSource<SubmitRegistrationTokenResponse> verifyPasswordThenFetch(Boolean passwordInvalid) throws Throwable {
        if (!Boolean.FALSE.equals(passwordInvalid)) {
            throw new Exception("Password is not valid.");
        }
        return APIManager.Companion.getInstance().getApiGateway().getRegistrationToken();
    }

    private static SingleSource<SubmitRegistrationTokenResponse> wrapTokenError(Throwable throwable) throws Throwable {
        return Single.error(new RegistrationException.RegistrationTokenException(throwable));
    }

    private static SingleSource<SubmitRegistrationResponse> submitRegistrationInput(
            RegistrationRequest request,
            String password,
            SubmitRegistrationTokenResponse result) throws Throwable {
        // A null or whitespace-only token fails here and reaches the caller as a
        // SubmitRegistrationException.
        String token = result.getToken();
        if (token == null || token.trim().isEmpty()) {
            throw new Exception("Registration token was null or empty.");
        }

        String email = request.getEmail() != null ? request.getEmail() : "";
        String firstName = request.getFirstName() != null ? request.getFirstName() : "";
        String surname = request.getSurname() != null ? request.getSurname() : "";
        // Unlike the other fields, the phone number is passed as given and may be null.
        String mobileNo = request.getPhoneNumber();
        String postCode = request.getPostalCode() != null ? request.getPostalCode() : "";

        SubmitRegistrationRequest.Input.User user = new SubmitRegistrationRequest.Input.User(
                email,
                firstName,
                surname,
                password,
                mobileNo,
                postCode
        );
        SubmitRegistrationRequest.Input input = new SubmitRegistrationRequest.Input(user);
        return APIManager.Companion.getInstance().getApiGateway().submitRegistration(
                input,
                result.getToken()
        );
    }

    private static SingleSource<SubmitRegistrationResponse> wrapSubmitError(Throwable throwable) throws Throwable {
        return Single.error(new RegistrationException.SubmitRegistrationException(throwable));
    }

    private static SingleSource<Boolean> wrapPasswordError(Throwable throwable) throws Throwable {
        return Single.error(new RegistrationException.PasswordValidationException(throwable));
    }

    /**
     * Emits the list built before the switch and discards the switched details, so the result
     * waits for updateAccount but does not depend on its outcome.
     */
    private static List returnAccounts(List members, SignInDetails details) throws Throwable {
        return members;
    }

    /**
     * Builds one SignInDetails per policy, in the order sortedAllAccounts gives for the current
     * membership number. At access level 8 with at least one policy, it first switches to the
     * first policy through updateAccount. A failed switch is replaced by
     * SignInDetails.getInstance(), so the list is still emitted. An empty policy list yields an
     * empty list.
     */
    private SingleSource buildMemberAccounts(CustomerDetails details) throws Throwable {
        List<Policy> sortedAccounts = details.sortedAllAccounts(MembershipHelper.getMembershipDetails().getMembershipNo());
        List<SignInDetails> accounts = new ArrayList<>();
        if (!sortedAccounts.isEmpty()) {
            for (Policy policy : sortedAccounts) {
                SignInDetails signInDetails = MembershipHelper.buildMembershipDetails(details.getCustomer(), policy);
                accounts.add(signInDetails);
            }
        }

        if (UserSession.getInstance().getAccessLevel() == 8
                && !sortedAccounts.isEmpty()) {
            SignInDetails autoSwitchAccount = MembershipHelper.buildMembershipDetails(details.getCustomer(), sortedAccounts.get(0));
            return updateAccount(autoSwitchAccount)
                    .onErrorReturnItem(SignInDetails.getInstance())
                    .map(appSettings -> returnAccounts(accounts, appSettings));
        }

        return Single.just(accounts);
    }

    /**
     * Turns any failure into a CustomerDetails that carries only the message (the exception's
     * string form when it has none), so processCustomerDetails re-raises it as a plain Throwable. A token exception also restarts
     * the app setup before that happens.
     */
    private CustomerDetails toErrorDetails(Throwable throwable) throws Throwable {
        if (SignOut.INSTANCE.isTokenException(throwable, getApplication())) {
            ((AAApplication) getApplication())
                    .restartAfterUaSetup();
        }

        CustomerDetails customerError = new CustomerDetails();
        String message = throwable.getMessage();
        customerError.setError(TextHelper.isNullOrEmpty(message) ? throwable.toString() : message);
        return customerError;
    }

    private SingleSource processCustomerDetails(CustomerDetails details) throws Throwable {
        // A non-empty error string, set by toErrorDetails after a failed fetch, becomes an error
        // Single carrying only that message.
        if (!TextHelper.isNullOrEmpty(details.getError())) {
            return Single.error(new Throwable(details.getError()));
        }
        session.setAccountList(details.getPolicyList());
        // With no policies, the user is recorded as a NON-MEMBER built without a policy, and the
        // access level is recomputed from it.
        if (session.getAccountList().isEmpty()) {
            SignInDetails userDetails  = MembershipHelper.buildMembershipDetails(details.getCustomer(), null);
            userDetails.setMembershipCardType("NON-MEMBER");
            MembershipHelper.setMembershipDetails(userDetails);
            session.updateAccessLevel(userDetails);
        }
        AppPreferences.savePolicyNumbers(details);
        return Single.just(details);
    }

    private static void saveAccounts(List memberships) throws Throwable {
        MembershipHelper.updateVehicleSummary(memberships);
    }

    /**
     * The access level is updated before the membership details are stored, and both happen before
     * isActionAllowed reads them. The item 5 check therefore uses the new state: only levels 1, 2
     * and 3 with a started, non-restricted membership schedule GroupBenefitService.
     */
    private void finishSignIn(SignInDetails signInDetails) throws Throwable {
        session.updateAccessLevel(signInDetails);
        MembershipHelper.setMembershipDetails(signInDetails);
        BenefitsUtils.clearBenefitsCache(getApplication());
        WidgetProvider.sendUpdateBroadcast(getApplication());
        ConnectedCarWidgetProvider.Companion.updateAll(
                getApplication());
        AAGCMRegistrationJobService.register(getApplication());
        if (new ActionAvailability().isActionAllowed(session, 5))
            GroupBenefitService.schedule(getApplication());

        // refresh the stored vehicles, ignoring any failure
        membershipRepository.loadVehicles(getApplication(), signInDetails, true)
                .doOnSuccess(RegistrationViewModel::saveAccounts)
                .onErrorReturnItem(new ArrayList<>())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * The Boolean argument is ignored; the current membership details are mapped through
     * SignOut.mapMembership.
     */
    private SingleSource<AppSettings> checkAccountState(Boolean isValid) throws Throwable {
        return SignOut.INSTANCE.mapMembership(MembershipHelper.getMembershipDetails(), getApplication());
    }

    /**
     * Discards the settings and returns the account passed to updateAccount, so that account is
     * what doOnSuccess saves and emits.
     */
    private static SignInDetails selectAccount(SignInDetails accountSignInDetails, AppSettings appSettings) throws Throwable {
        return accountSignInDetails;
    }

    public Single<CustomerDetails> loadCustomerDetails() {
        // The session is refreshed before the fetch, so processCustomerDetails writes the policy
        // list into the current singleton.
        session = UserSession.getInstance();
        return APIManager.Companion.getInstance().getApiGateway().getCustomerDetails2(getApplication())
                .onErrorReturn(this::toErrorDetails)
                .flatMap(this::processCustomerDetails);
    }

    /**
     * Returns IllegalStateException when APIManager has no instance, and "No cookies" when the
     * session holds none. Only the first server cookie is used. The token is sent as a second
     * cookie, so a token of abc is sent as theaasso=abc, and the response is mapped to its GUID
     * string.
     */
    public Single<String> storeSession2(String s) {
        APIManager apiInstance = APIManager.Companion.getInstance();
        if (apiInstance == null) {
            return Single.error(new IllegalStateException());
        }

        session = UserSession.getInstance();
        List<String> cookies = session.getServerCookies();
        if (cookies != null && !cookies.isEmpty()) {
            String serverCookie = cookies.get(0);
            String cookie = "theaasso=" + s;
            return apiInstance.getAaWebDirectionsApi()
                    .storeSession(serverCookie, cookie)
                    .subscribeOn(SchedulerProvider.background())
                    .observeOn(SchedulerProvider.background())
                    .onErrorResumeNext(Single::error)
                    .map(GUID::getGuid);
        } else {
            return Single.error(new Exception("No cookies"));
        }
    }

    public Single<IDAndVMembershipDetails> fetchMembershipDetails(String membershipNumber) {
        return APIManager.Companion.getInstance()
                .getBreakdownApi()
                .getIDAndVMembershipDetails(membershipNumber)
                .observeOn(SchedulerProvider.background())
                .subscribeOn(SchedulerProvider.background())
                .onErrorResumeNext(Single::error);
    }

    /**
     * Fire-and-forget: errors are swallowed and nothing is returned, so callers cannot tell
     * whether the upgrade completed.
     */
    public void completeAccountUpgrade() {

        SignInDetails accountDAO = MembershipHelper.getMembershipDetails();
        if (TextHelper.isNullOrEmpty(accountDAO.getMembershipNo())) {
            // nothing to upgrade
            return;
        }
        /*
         * key data - mem no ; deviceid;requestType;theaKey
         */

        String deviceUniqueIdentifier = DeviceIdStore.getDeviceId(getApplication());
        // The key is the MD5 hex of membership number, device id, the digit 0 and the app key
        // joined as one string. For membership 123 and device d, the hashed text starts 123d0. The
        // 0 matches the request type sent in AccountUpgradeRequest.
        String upgradeRequestKey = KeyHasher.md5Hex(accountDAO.getMembershipNo()
                + deviceUniqueIdentifier
                + 0
                + KeyManagerUtils.Companion.getInstance().getDormeVioKey()
        );

        APIManager.Companion.getInstance()
                .getAaMobileApi()
                .completeUpgrade(new AccountUpgradeRequest(
                        accountDAO.getMembershipNo(),
                        deviceUniqueIdentifier,
                        0,
                        upgradeRequestKey))
                .subscribeOn(SchedulerProvider.background())//need to do in background and return the bg thread
                .observeOn(SchedulerProvider.background())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * Builds the same key and request as completeAccountUpgrade and differs only in calling
     * startUpgrade. It also swallows errors and returns nothing.
     */
    public void startAccountUpgrade() {

        SignInDetails accountDAO = MembershipHelper.getMembershipDetails();
        if (TextHelper.isNullOrEmpty(accountDAO.getMembershipNo())) {
            // nothing to upgrade
            return;
        }
        /*
         * key data - mem no ; deviceid;requestType;theaKey
         */

        String deviceUniqueIdentifier = DeviceIdStore.getDeviceId(getApplication());
        String upgradeRequestKey = KeyHasher.md5Hex(accountDAO.getMembershipNo()
                + deviceUniqueIdentifier
                + 0
                + KeyManagerUtils.Companion.getInstance().getDormeVioKey()
        );

        APIManager.Companion.getInstance()
                .getAaMobileApi()
                .startUpgrade(new AccountUpgradeRequest(
                        accountDAO.getMembershipNo(),
                        deviceUniqueIdentifier,
                        0,
                        upgradeRequestKey))
                .subscribeOn(SchedulerProvider.background())//need to do in background and return the bg thread
                .observeOn(SchedulerProvider.background())
                .onErrorComplete()
                .subscribe();
    }

    public Single<CustomerDetails> refreshCustomerDetails() {
        return loadCustomerDetails();
    }

    /**
     * The session is refreshed when the consumer is created, not when it runs. updateAccount
     * therefore refreshes it while assembling its chain.
     */
    public Consumer<SignInDetails> getAccountSaver() {
        session = UserSession.getInstance();
        return this::finishSignIn;
    }

    /**
     * Enables or disables push notification registration.
     *
     * @param pushShouldBeEnabled Whether push notifications should be enabled or not.
     * @return Single event that is signalled when the operation is complete. The single
     * emits true once the registration call has finished.
     */
    public Single<Boolean> syncPushRegistration(boolean pushShouldBeEnabled) {
        session = UserSession.getInstance();
        // The setting is saved first, and the flatMap then registers or unregisters according to
        // the Boolean the repository emits, not the parameter directly. An error from
        // setPushEnabledAsync is not handled here and reaches the subscriber.
        return profileRepository
                .setPushEnabledAsync(session.memberId, pushShouldBeEnabled)
                .flatMap(new Function<Boolean, SingleSource<Boolean>>() {

                    // On a token exception, this restarts app setup; the error itself is then
                    // dropped by onErrorComplete.
                    private void handleError(Throwable throwable) throws Throwable {
                        if (SignOut.INSTANCE.isTokenException(throwable, getApplication())) {
                            ((AAApplication) getApplication())
                                    .restartAfterUaSetup();
                        }
                    }

                    @Override
                    public SingleSource<Boolean> apply(final Boolean isEnabled) throws Exception {
                        if (pushToken == null) {
                            pushToken = PushNotifier.getPushToken(getApplication());
                        }

                        SingleSource<Boolean> pushRegister;
                        SignInDetails signInDetails = MembershipHelper.getMembershipDetails();
                        // Boolean.TRUE.equals treats a null result as "disable", which takes the
                        // unregister branch.
                        if (Boolean.TRUE.equals(isEnabled)) {
                            pushRegister = APIManager.Companion.getInstance()
                                    .getApiGateway()
                                    .registerPushNotifications(
                                            getApplication(),
                                            signInDetails.getMembershipNo(),
                                            pushToken,
                                            PlayServicesChecker.instance.isGmsAvailable(getApplication())
                                    )
                                    .doOnError(this::handleError)
                                    .onErrorComplete()
                                    .toSingleDefault(Boolean.TRUE);
                        } else {
                            pushRegister = APIManager.Companion.getInstance()
                                    .getApiGateway()
                                    .unregisterPushNotifications(
                                            getApplication(),
                                            signInDetails.getMembershipNo(),
                                            pushToken
                                    )
                                    .doOnError(this::handleError)
                                    .onErrorComplete()
                                    .toSingleDefault(Boolean.TRUE);
                        }
                        return pushRegister;
                    }

                });
    }

    public Single<SignInDetails> updateAccount(SignInDetails signInDetails) {
        // Runs as soon as updateAccount is called, before anything subscribes to the returned
        // Single.
        NotificationUtils.anonymizeDorsalin();

        // Signs out, maps the current membership details, emits the requested account, and then
        // runs finishSignIn on it through doOnSuccess.
        return SignOut.INSTANCE.signOutSource(getApplication())
                .flatMap(this::checkAccountState)
                .map(v -> selectAccount(signInDetails, v))
                .doOnSuccess(getAccountSaver());
    }

    // app registration
    public Single<MembershipDetailsResponse> registerApp(RegistrationRequest request) {
        // Single.defer moves the key building to subscription time on the background scheduler.
        // The response is applied to the stored membership details only when the session is at a
        // signed-in level, and it is emitted either way.
        return Single.defer(() -> buildAppRegistration(request))
                .subscribeOn(SchedulerProvider.background())
                .observeOn(SchedulerProvider.background())
                .flatMap(new Function<AppRegistrationRequest, SingleSource<MembershipDetailsResponse>>() {
                    @Override
                    public SingleSource<MembershipDetailsResponse> apply(AppRegistrationRequest request) throws Exception {
                        return APIManager.Companion.getInstance().getAaMobileApi()
                                .appRegistration(request)
                                .flatMap(new Function<MembershipDetailsResponse, SingleSource<MembershipDetailsResponse>>() {
                                    @Override
                                    public SingleSource<MembershipDetailsResponse> apply(MembershipDetailsResponse result) throws Exception {
                                        UserSession session = UserSession.getInstance();
                                        if (session.isSignedInLevel()) {
                                            MembershipHelper.applyMembershipResponse(MembershipHelper.getMembershipDetails(), result);
                                        }
                                        return Single.just(result);
                                    }
                                });
                    }
                });
    }

    /**
     * The caller owns the returned Disposable. Errors from any stage go to notifyError.
     */
    public Disposable startSession(TextEncoder encoder) {
        return fetchSessionToken()
                .flatMapCompletable(token -> storeSessionThenNotify(encoder, token))
                .subscribe(RegistrationViewModel::noop, throwable -> notifyError(encoder, throwable));
    }

    public Single<String> fetchSessionToken() {
        session = UserSession.getInstance();
        List<String> cookies = session.getServerCookies();
        // Picks the first cookie containing ".example.". If none matches, the request is still
        // sent with an empty portal cookie. A null or empty cookie list fails with "No cookies".
        if (cookies != null && !cookies.isEmpty()) {
            String portalCookie = "";
            for (String cookieEntry : cookies) {
                if (cookieEntry.contains(".example.")) {
                    portalCookie = cookieEntry;
                    break;
                }
            }
            return APIManager.Companion.getInstance()
                    .getUniversalAccountApi()
                    .getSessionToken(portalCookie, session.getToken())
                    .subscribeOn(SchedulerProvider.background())
                    .flatMap(RegistrationViewModel::extractTokenId);
        } else {
            return Single.error(new Exception("No cookies"));
        }
    }

    /**
     * Begins the registration process. Password is the raw password, not encrypted.
     *
     * @param password a raw (not hashed) password for your account.
     */
    public Single<SubmitRegistrationResponse> submitRegistration(String password, RegistrationRequest request) {
        // Each onErrorResumeNext also catches errors from earlier stages. A password-check failure
        // is therefore re-wrapped at every later step and arrives as a SubmitRegistrationException
        // built from a RegistrationTokenException built from a PasswordValidationException.
        return APIManager.Companion.getInstance()
                .getApiGateway()
                .checkPasswordInvalid(
                        password,
                        request.getFirstName() != null ? request.getFirstName() : "",
                        request.getSurname() != null ? request.getSurname() : ""
                )
                .observeOn(SchedulerProvider.background())
                .subscribeOn(SchedulerProvider.background())
                .onErrorResumeNext(RegistrationViewModel::wrapPasswordError)
                .flatMap(RegistrationViewModel::verifyPasswordThenFetch)
                .onErrorResumeNext(RegistrationViewModel::wrapTokenError)
                .flatMap(input -> submitRegistrationInput(request, password, input))
                .onErrorResumeNext(RegistrationViewModel::wrapSubmitError)
                ;
    }

    public Single<List<SignInDetails>> loadPolicyAccounts() {
        // Errors from loadCustomerDetails, including the re-raised error details, pass straight
        // through without building any accounts.
        return loadCustomerDetails()
                .flatMap(this::buildMemberAccounts)
                ;
    }

}
