/*
 * Runs a login through a chain of reactive steps and publishes the outcome through loginResult.
 * login authenticates with LoginService, createCustomerFetcher turns the auth session into a
 * customer-details fetch, and loginResultMapper may delete locally stored vehicle and account data
 * when the registration email matches. LoginResultObserver then checks policy cover and tracks
 * analytics. After a success it waits for a showcase fetch and then a renewal fetch before posting
 * the result; a failure is posted at once with only error set. The isHmsOnlyFullFlavour and userId
 * values are fixed at construction and go with every analytics event.
 */
package app.login

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.help.content.LoginService
import app.help.content.NavGroup
import app.rewards.AccountRepository
import app.rewards.VehicleRepository
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.deserializers.RenewalCustomerDetailsDeserializer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicy
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import java.util.Locale
import io.reactivex.rxjava3.schedulers.Schedulers
import app.membership.MembershipHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Function

/**
 * Open so subclasses can override dispose and reach the protected trackLoginError.
 */
open class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val customerRepository : AccountRepository
    /**
     * Used only to delete a vehicle by member id when the registration email matches the server's
     * email.
     */
    private val policyRepository : VehicleRepository
    private val isHmsOnlyFullFlavour: Boolean
    /**
     * Holds only the renewal-fetch subscription, so dispose can cancel that fetch but not the
     * login chain.
     */
    private var subscription: Disposable? = null
    /**
     * Holds the value returned by getAbTestSummary and is passed as the user-id argument of every
     * trackEvent call.
     */
    private val userId: String

    /**
     * Written with postValue because every step of the login chain runs on IO threads; a posted
     * value carries either error or customerDetails.
     */
    val loginResult: MutableLiveData<LoginResult> = MutableLiveData()

    init {
        val db: AADatabase = AADatabase.getInstance(application)
        customerRepository = AccountRepository(db)
        policyRepository = VehicleRepository(db)
        // Computed once here, although some later calls recompute the same check from the
        // application.
        isHmsOnlyFullFlavour = PlayServicesChecker.isHuaweiOnly(application)
        userId = AnalyticsTracker.getAbTestSummary(application)
    }

    /**
     * The terminal observer of the login chain; it takes the view model explicitly because it is a
     * nested class, not an inner one.
     */
    class LoginResultObserver(
        private val userName: String?,
        private val viewModel: LoginViewModel
    ) : SingleObserver<LoginResult> {

        /**
         * Fires when the chain is subscribed, before any network response; the Disposable is not
         * stored anywhere.
         */
        override fun onSubscribe(d: Disposable) {
            val userName = this.userName ?: ""
            val interactionData: MutableMap<String, String> =
                AnalyticsTracker.buildInteractionData(
                    "login",
                    "login details submitted",
                    userName,
                    "login details submitted",
                    "login login details submitted : $userName",
                    userName
                ).toMutableMap()
            AnalyticsTracker.trackEvent("login details submitted",
                interactionData,
                viewModel.isHmsOnlyFullFlavour, viewModel.userId)
        }

        override fun onSuccess(logInResult: LoginResult) {
            // This is the list of policies whose cover is null, not a boolean. For policies A
            // (with cover) and B (null cover) it is [B], so the check below fails the login.
            val isPolicyCoverNull =
                logInResult.customerDetails?.policyList?.filter { it.policyCover == null }
            val policyList = logInResult.customerDetails?.policyList
            // A missing cover turns the success into an error result and clears customerDetails,
            // which skips savePolicyNumbers below; the showcase and renewal steps still run and
            // post this error result.
            if (policyList.isNullOrEmpty().not() && isPolicyCoverNull.isNullOrEmpty().not()) {
                logInResult.error = Throwable("NoPolicyCover")
                logInResult.customerDetails = null
                viewModel.trackLoginError(
                    "login",
                    "Login error",
                    "policyCover null",
                    isHmsOnlyFullFlavour = PlayServicesChecker
                        .isHuaweiOnly(viewModel.getApplication<Application>())
                )
            } else {
                val userName = userName ?: ""
                val interactionData: MutableMap<String, String> =
                    AnalyticsTracker.buildInteractionData(
                        "login",
                        "login success",
                        userName,
                        "login success",
                        "login login success :$userName ",
                        userName
                    ).toMutableMap()
                AnalyticsTracker.trackEvent("login success",
                    interactionData,
                    viewModel.isHmsOnlyFullFlavour, viewModel.userId)
            }
            // Runs only when customerDetails survived the cover check above.
            logInResult.customerDetails?.let { AppPreferences.savePolicyNumbers(it) }
            // Clears the cached showcase list so the fetch below starts from empty.
            AppPreferences.clearCmsShowcaseList(viewModel.getApplication<Application>())
            // Posting the result waits on this fetch; ShowcaseLoadObserver ignores the list and
            // goes on to the renewal step whether the fetch succeeds or fails.
            ShowcaseHelper.fetchShowcaseList(viewModel.getApplication<Application>())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(ShowcaseLoadObserver(viewModel, logInResult))
        }

        /**
         * Only HTTP errors are tracked here; errors that handleCustomerDetails rebuilt from a
         * message arrive as plain Throwables and skip this tracking. The renewal fetch is skipped
         * and the error is posted at once.
         */
        override fun onError(throwable: Throwable) {
            if (throwable is HttpException) {
                val errorMsg = "${throwable.code()} - ${throwable.message}"
                viewModel.trackLoginError("login",
                    "Login error",
                    errorMsg,
                    viewModel.isHmsOnlyFullFlavour)
            }
            val result = LoginResult()
            result.error = throwable
            viewModel.loginResult.postValue(result)
        }

        /**
         * Ignores the fetched list; its only job is to move on to the renewal fetch once the
         * showcase load has finished.
         */
        class ShowcaseLoadObserver(
            private val viewModel: LoginViewModel,
            private val result: LoginResult
        ) : SingleObserver<List<NavGroup>> {

            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(navItems: List<NavGroup>) {
                postLoginResult(viewModel, result)
            }

            override fun onError(e: Throwable) {
                postLoginResult(viewModel, result)
            }
        }

    }

    /**
     * Captures the credentials and flags so that flatMap can feed each AuthSession into
     * fetchCustomerDetails.
     */
    fun createCustomerFetcher(
        email: String?,
        password: String?,
        rememberMe: Boolean,
        context: Context?
    ): Function<LoginService.AuthSession, SingleSource<LoginResult>> {
        return Function<LoginService.AuthSession, SingleSource<LoginResult>> { a ->
            fetchCustomerDetails(
                this,
                context,
                rememberMe,
                email,
                password,
                a
            )
        }
    }

    /**
     * Wraps handleLoginResult for the second flatMap, which may run the local cleanup when the
     * emails match.
     */
    fun loginResultMapper(): Function<LoginResult, SingleSource<LoginResult>> {
        return Function<LoginResult, SingleSource<LoginResult>> { b ->
            handleLoginResult(
                this,
                b
            )
        }
    }

    open fun dispose() {
        subscription?.dispose()
    }

    /**
     * The !! on email and password throws before anything is subscribed when either is null.
     */
    fun login(email: String?, password: String?, rememberMe: Boolean, userName: String?, context: Context?) {
        val loginService: LoginService = LoginService()
        loginService.login(getApplication<Application>(), email!!, password!!)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is HttpException) {
                    // A 401 is tracked with the fixed detail "401 - wrong password"; other codes
                    // use the code and message, e.g. 500 gives type "500 " with a trailing space
                    // and detail "500 - message".
                    if (throwable.code() == 401) {
                        trackLoginError(
                            "login",
                            "401",
                            "401 - wrong password",
                            isHmsOnlyFullFlavour
                        )
                    } else {
                        trackLoginError("login",
                            "${throwable.code()} ",
                            "${throwable.code()} - ${throwable.message}",
                            isHmsOnlyFullFlavour)
                    }
                    // Every HTTP failure also records a second event of type "FR" with the raw
                    // message.
                    trackLoginError("login",
                        "FR",
                        throwable.message,
                        isHmsOnlyFullFlavour)
                } else {
                    trackLoginError(
                        "login",
                        "login unsuccessful",
                        "login unsuccessful",
                        isHmsOnlyFullFlavour = PlayServicesChecker
                            .isHuaweiOnly(getApplication<Application>())
                    )
                }
                Single.error(throwable)
            }
            .flatMap(createCustomerFetcher(email, password, rememberMe, context))
            .flatMap(loginResultMapper())
            .observeOn(Schedulers.io())
            .subscribe(LoginResultObserver(userName, this))
    }

    /**
     * The event name comes from category (empty when null), while event_category is always
     * "Password" and event is always "error".
     */
    protected fun trackLoginError(category: String?, type: String?, detail: String?, isHmsOnlyFullFlavour : Boolean) {
        val loginErrorTracking: MutableMap<String, String> = HashMap()
        loginErrorTracking["event_category"] = "Password"
        loginErrorTracking["event_action"] = "login error"
        loginErrorTracking["error_type"] = type ?: ""
        loginErrorTracking["error_detail"] = detail ?: ""
        loginErrorTracking["event"] = "error"

        AnalyticsTracker.trackEvent(category ?: "", loginErrorTracking, isHmsOnlyFullFlavour, userId)
    }


    class LoginResult {
        var error: Throwable? = null
        @JvmField
        var customerDetails: CustomerDetails? = null
        @JvmField
        var isFirstTimeLogin: Boolean = false
    }

    /**
     * The last step of the success path: b is posted after renewals load or fail, or at once when
     * renewals are disabled.
     */
    private fun fetchRenewalDetails(b: LoginResult) {
        val context : Context = getApplication<Application>().applicationContext
        if (AADefaultPreferences.areRenewalsEnabled(context))
            // RenewalRetryPredicate decides whether a failed call resubscribes and repeats the
            // whole renewal request; results are delivered on the main thread.
            subscription = APIManager.getInstance()?.apiGateway
                ?.getRenewals2(context)
                ?.retry(RenewalRetryPredicate)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    { details: RenewalCustomerDetails ->
                        applyRenewalDetails(this, details)
                        loginResult.postValue(b)
                    },
                    { e: Throwable ->
                        if (e is HttpException) {
                            // Only a 412 clears the stored renewal details; other errors leave
                            // whatever was stored before.
                            if (e.code() == 412) {
                                AADefaultPreferences.setRenewalDetails(
                                    getApplication<Application>().applicationContext,
                                    emptyList()
                                )
                            }
                        }
                        loginResult.postValue(b)
                    }
                )
        else {
            AADefaultPreferences.setRenewalDetails(
                getApplication<Application>().applicationContext,
                emptyList()
            )
            loginResult.postValue(b)
        }
    }

    /**
     * Keeps only policies whose policyCover.nextAction is "continue". For three policies with next
     * actions "continue", null and anything else, one is stored. Null details or a null policyList
     * store an empty list.
     */
    private fun storeRenewalPolicies(details: RenewalCustomerDetails?) {
        details?.policyList?.let {
            val renewalPolicies: List<RenewalPolicy> =
                details.policyList.filter { policy: RenewalPolicy -> policy.policyCover?.nextAction == "continue" }
            AADefaultPreferences.setRenewalDetails(
                getApplication<Application>().applicationContext,
                renewalPolicies
            )
        } ?: AADefaultPreferences.setRenewalDetails(
            getApplication<Application>().applicationContext,
            emptyList()
        )
    }

    /**
     * Static-style helpers that take the view model explicitly, so the nested observers and Rx
     * functions can reach its private members.
     */
    companion object {
        // Retries up to three times while the renewal error carries the message "202".
        object RenewalRetryPredicate : BiPredicate<Int, Throwable> {
            override fun test(numberOfTries: Int, error: Throwable): Boolean {
                return numberOfTries < 3 && error is RenewalCustomerDetailsDeserializer.RenewalError && error.message == "202"
            }
        }

        /**
         * Both forwarding helpers below only call the view model's private renewal methods.
         */
        private fun postLoginResult(
            viewModel: LoginViewModel,
            b: LoginResult
        ) {
            viewModel.fetchRenewalDetails(b)
        }

        private fun applyRenewalDetails(
            viewModel: LoginViewModel,
            details: RenewalCustomerDetails?
        ) {
            viewModel.storeRenewalPolicies(details)
        }

        /**
         * onErrorReturn turns a failed fetch into a CustomerDetails carrying the error message.
         * handleCustomerDetails then rebuilds it as a plain Throwable, so the original exception
         * type, such as HttpException, does not reach LoginResultObserver.
         */
        private fun fetchCustomerDetails(
            viewModel: LoginViewModel, context: Context?,
            rememberMe: Boolean,
            email: String?,
            password: String?,
            a: LoginService.AuthSession
        ): SingleSource<LoginResult> {
            return APIManager.getInstance()!!.apiGateway
                .getCustomerDetails2(viewModel.getApplication<Application>())
                .onErrorReturn(
                    Function<Throwable, CustomerDetails> { throwable: Throwable ->
                        handleLoginError(context,
                            viewModel,
                            a,
                            rememberMe,
                            throwable)
                    })
                .flatMap(Function<CustomerDetails, SingleSource<LoginResult>> { customerDetails: CustomerDetails ->
                    handleCustomerDetails(
                        email,
                        password,
                        a,
                        rememberMe,
                        viewModel,
                        customerDetails
                    )
                })
        }

        private fun handleLoginError(
            context: Context?,
            viewModel: LoginViewModel,
            a: LoginService.AuthSession,
            rememberMe: Boolean,
            throwable: Throwable
        ): CustomerDetails {
            // A token failure restarts the application setup; the error is still recorded and
            // returned below.
            if (SignOut.isTokenException(throwable, context)) {
                (viewModel.getApplication<Application>() as AAApplication).restartAfterUaSetup()
            }

            if (throwable is HttpException) {
                // On 404 the session still gets the auth result and access level 5, even though
                // the login goes on to fail.
                if (throwable.code() == 404) {
                    val userSession: UserSession = UserSession.getInstance()
                    userSession.applyLoginResult(a, rememberMe)
                    userSession.setAccessLevel(5)
                }
            }

            // Only the message survives; handleCustomerDetails uses its presence to choose the
            // error branch.
            val details = CustomerDetails()
            details.error = throwable.message
            viewModel.trackLoginError("login",
                "login unsuccessful",
                "login unsuccessful",
                viewModel.isHmsOnlyFullFlavour)

            // Each customer-details failure records two events: a generic "login unsuccessful" and
            // a "DIP" event with the raw message.
            viewModel.trackLoginError("login",
                "DIP",
                throwable.message,
                isHmsOnlyFullFlavour = PlayServicesChecker
                    .isHuaweiOnly(viewModel.getApplication<Application>()))

            return details
        }

        private fun handleCustomerDetails(
            email: String?,
            password: String?,
            a: LoginService.AuthSession,
            rememberMe: Boolean,
            viewModel: LoginViewModel,
            customerDetails: CustomerDetails
        ): SingleSource<LoginResult> {
            // An empty error means a real fetch; the credentials are then saved to AppPreferences
            // and the session gets the policy list.
            if (TextHelper.isNullOrEmpty(customerDetails.error)) {
                AppPreferences.setUserEmail(if (email != null) email else "")
                AppPreferences.setUserPassword(if (password != null) password else "")
                val userSession: UserSession = UserSession.getInstance()
                userSession.applyLoginResultWithPolicies(
                    a,
                    rememberMe,
                    customerDetails.policyList
                )

                // Flag member as not a member.
                if (userSession.accountList.isEmpty()) {
                    // Builds non-member details from the customer record, stores them, and sets
                    // access level 8.
                    val details: SignInDetails =
                        MembershipHelper.buildMembershipDetails(customerDetails.customer, null)
                    details.setMembershipCardType("NON-MEMBER")
                    MembershipHelper.setMembershipDetails(details)
                    userSession.setAccessLevel(8)
                }

                // Retrieve the membership number.
                val membershipNumber = viewModel.customerRepository.getMembershipNumberFor(
                    UserSession.getInstance(),
                    viewModel.isHmsOnlyFullFlavour.not()
                )
                val result = LoginResult()
                // First-time login means the account has policies but no stored membership number,
                // e.g. two policies and a null number.
                if (customerDetails.policyList.isNullOrEmpty().not() && membershipNumber == null) {
                    result.isFirstTimeLogin = true
                    AnalyticsTracker.trackEvent("FirstTimeLogin", null,
                        viewModel.isHmsOnlyFullFlavour, viewModel.userId, )
                }

                result.customerDetails = customerDetails
                val membershipDetails: SignInDetails =
                    MembershipHelper.getMembershipDetails()
                // Reads the membership details stored in MembershipHelper, which may be those set
                // just above.
                AppPreferences.setHashedEmail(membershipDetails.email)

                return Single.just(result)
            } else {
                val ex = Throwable(customerDetails.error)
                return Single.error(ex)
            }
        }

        /**
         * Compares the email of the pending registration with the server's first email. When they
         * match and policies exist, it deletes that member's vehicle and account locally, then
         * resets the registration.
         */
        private fun handleLoginResult(
            viewModel: LoginViewModel,
            logInResult: LoginResult
        ): SingleSource<LoginResult> {
            val context: UserSession = UserSession.getInstance()
            val details: RegistrationRequest? = context.partialDetails
            val inputEmail: String = details?.email ?: ""
            // Requires customerDetails, customer and emailList to be non-null; an empty list gives
            // "", which never equals a non-empty input email.
            val system500Email: String? =
                if (logInResult.customerDetails?.customer?.emailList!!.isEmpty()) ""
                else logInResult.customerDetails!!.customer!!.emailList!![0].email

            val hasSameEmail: Boolean =
                !TextHelper.isNullOrEmpty(inputEmail) &&
                        logInResult.customerDetails?.policyList.isNullOrEmpty().not() &&
                        system500Email!!.lowercase(Locale.UK) == inputEmail.lowercase(Locale.UK)

            // The deletion Completable becomes an empty Maybe, so defaultIfEmpty emits the
            // unchanged logInResult after the cleanup completes.
            return if (!hasSameEmail) Single.just(logInResult) else viewModel.policyRepository.deleteVehicleByReg(
                context.memberId
            ).andThen(viewModel.customerRepository.removeAccount(context.memberId))
                .doOnComplete { resetRegistration(context) }
                .toMaybe<LoginResult>()
                .defaultIfEmpty(logInResult)
        }

        /**
         * Replacing partialDetails with an empty request leaves no email behind, so a later login
         * will not repeat the cleanup.
         */
        private fun resetRegistration(userSession: UserSession) {
            userSession.partialDetails = RegistrationRequest()
        }
    }
}
