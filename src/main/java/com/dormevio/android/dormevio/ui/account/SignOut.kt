/*
 * Signs the user out and resets local account state through RxJava Single chains built from small
 * Function and Consumer classes. signOutIfLoggedIn and refreshUserState emit true at once when the
 * session is not at signed-in level. Otherwise signOutWith reads the saved group IDs, stores an
 * account record for the current member and resets the nearby-rewards caches, and then
 * SignOutAction clears the session, membership, recent searches and preferences. refreshUserState
 * first runs MembershipMapper, which may unregister push, clears token, benefits and widget state
 * and deletes stored accounts, and then runs the same sign-out chain, reloads the showcase list
 * and emits true.
 */
package com.dormevio.android.dormevio.ui.account

import android.content.Context
import app.gcm.GcmTokenStore
import app.help.content.NavGroup
import app.model2.AppSettings
import app.rewards.AccountRepository
import app.rewards.NearbyRewardsRepository
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.ApiGateway
import com.dormevio.android.aalib.retrofit.entities.universal.LogOutResponse
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.model.RecentPlaces
import com.dormevio.android.dormevio.model.RecentRoutes
import com.dormevio.android.dormevio.push.PushNotifier
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.widget.ConnectedCarWidgetProvider
import com.dormevio.android.dormevio.widget.WidgetProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.exceptions.CompositeException
import schedulers.SchedulerProvider
import app.membership.MembershipHelper
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

object SignOut {

    /**
     * Returns true when the error is a TokenException, a CompositeException holding one, or any
     * throwable whose message contains that class's name. In each of those cases it also stores
     * the forced-logout flag, but only when a context is given. A null error returns false.
     */
    fun isTokenException(e : Throwable?, context: Context?) : Boolean {
        if (e is ApiGateway.TokenException) {
            if (context != null) AppPreferences.setPrevTokenExceptionForceLogout(true, context)
            return true
        }

        if (e is CompositeException && e.exceptions.any { it is ApiGateway.TokenException }) {
            if (context != null) AppPreferences.setPrevTokenExceptionForceLogout(true, context)
            return true
        }

        // Catches token errors that arrive wrapped or re-thrown with only their text kept, for
        // example a RuntimeException whose message includes the class name. A null message makes
        // the comparison null rather than true, so it falls through to false.
        if (e?.message?.contains(ApiGateway.TokenException::class.java.name) == true) {
            if (context != null) AppPreferences.setPrevTokenExceptionForceLogout(true, context)
            return true
        }

        return false
    }

    /**
     * Second step of signOutWith: it receives the saved group IDs and writes an account record for
     * the current member with them, emitting the Long returned by insertAccount.
     */
    private class CacheIdsMapper constructor(
        private val uaCache: UserSession,
        private val accountRepo: AccountRepository,
        private val context: Context,
    ) : Function<Any, SingleSource<out Long>> {

        override fun apply(ids: Any): SingleSource<out Long> {
            return clearCache(ids as List<Int>)
        }

        fun clearCache(ids: List<Int>): SingleSource<out Long> {
            // Without a member ID there is nothing to store, so 0 is emitted and the chain still
            // goes on to the cache reset.
            return if (!uaCache.memberId.isNullOrEmpty()) {
                accountRepo.insertAccount(uaCache, ids, PlayServicesChecker.isGmsAvailable(context))
            } else {
                Single.just(0L)
            }
        }
    }

    /**
     * Third step of signOutWith: after the account insert it resets the nearby-rewards caches, and
     * the Boolean from that reset becomes the result of the whole sign-out source.
     */
    private class ClearDataMapper(private val repository: NearbyRewardsRepository) :
        Function<Any, SingleSource<out Boolean>> {

        override fun apply(resetData: Any): SingleSource<out Boolean> {
            return fetchStatus((resetData as Number).toLong())
        }

        fun fetchStatus(resetData: Long): SingleSource<out Boolean> {
            return repository.resetCachesAsync()
        }
    }

    /**
     * Runs through doOnSuccess, so it runs only after the cache reset succeeds; if any upstream
     * step errors, none of the local state below is cleared.
     */
    private class SignOutAction(
        private val uaCache: UserSession,
        private val context: Context,
    ) : Consumer<Any> {
        override fun accept(o: Any) {
            performSignOut(o as Boolean)
        }

        fun performSignOut(success: Boolean){
            // Server logout runs only when the access level is not 1, a client cookie is present
            // and at least one server cookie exists, since the first one is sent.
            if (uaCache.accessLevel != 1 && !TextHelper.isNullOrEmpty(uaCache.clientCookie) && (uaCache.serverCookies.isNotEmpty()))  {
                // fire-and-forget server logout, errors are ignored
                APIManager.getInstance()?.apiGateway?.logOut(context, uaCache.clientCookie, uaCache.serverCookies[0])
                    ?.observeOn(SchedulerProvider.background())
                    ?.subscribeOn(SchedulerProvider.background())
                    ?.onErrorReturnItem(LogOutResponse())
                    ?.ignoreElement()
                    ?.onErrorComplete()
                    ?.subscribe()
            }

            // Dorsalin anonymizing
            if (ActionAvailability().isActionAllowed(uaCache, 18)) {
                NotificationUtils.anonymizeDorsalin()
            }

            // The token is cleared and the level set to 0 before UserSession.save(), so the saved
            // session reflects the signed-out state.
            APIManager.getInstance()?.apiGateway?.accessToken = null
            // Access Level
            uaCache.setAccessLevel(0)
            UserSession.save()
            // Membership details
            MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
            // The default details are saved right after being set, unlike ShowcaseConsumer, which
            // only sets them.
            MembershipHelper.saveMembershipDetails()
            // Clear recent searches
            RecentPlaces.load(context).clear()
            RecentRoutes.load(context).clear()
            // Clear showcase from cache
            AppPreferences.clearCmsShowcaseList(context)
            // Clear AA User data from preferences
            AppPreferences.clearUserData(context)

            // Clear stored activation data
            AADefaultPreferences.clearStoredActivationData(context)
        }
    }

    /**
     * First step of refreshUserState: it looks up the stored account for the current member and
     * returns it as the AppSettings passed downstream. It returns a fresh AppSettings when there
     * is no record or no push token.
     */
    private class MembershipMapper(
        private val accountRepo: AccountRepository,
        private val uaCache: UserSession,
        private val context: Context,
    ) : Function<Any, AppSettings> {

        override fun apply(membershipDetails: Any): AppSettings {
            return signOutMembership(membershipDetails as SignInDetails)
        }

        fun signOutMembership(membershipDetails: SignInDetails): AppSettings {
            var account = accountRepo.getAccountRecord(uaCache.memberId)
            val pushToken = PushNotifier.getPushToken(context)

            // Example: with a stored record but no push token, a default AppSettings is returned
            // and no unregister call is made; the cleanup below runs in every case.
            if (account == null || pushToken == null) {
                // set up default settings
                account = AppSettings()
            } else {
                // try to unregister push
                if (account.pushEnabled && membershipDetails.hasActiveOwnedDevice()) {
                    // Unregistering is fire-and-forget: it is subscribed separately, and its
                    // errors go to SignOutErrorHandler and are then completed away, so the mapper
                    // does not wait for it. A null membership number is sent as an empty string.
                    APIManager.getInstance()?.apiGateway
                        ?.unregisterPushNotifications(
                            context,
                            membershipDetails.membershipNo ?: "",
                            pushToken
                        )
                        ?.doOnError(SignOutErrorHandler(context))
                        ?.onErrorComplete()
                        ?.observeOn(SchedulerProvider.background())
                        ?.subscribeOn(SchedulerProvider.background())
                        ?.subscribe()
                }
            }

            // clear GCM token
            GcmTokenStore.clearToken(context)
            // Clear membership discounts
            BenefitsUtils.clearBenefitsCache(context)
            // refresh widgets
            WidgetProvider.sendUpdateBroadcast(context)
            ConnectedCarWidgetProvider.updateAll(context)
            // Clear old account stored settings
            accountRepo.deleteAccounts()

            // The returned record was read before deleteAccounts ran. Within refreshUserState this
            // deletion also comes before the account insert done later by CacheIdsMapper.
            return account
        }

        /**
         * Only token errors trigger the application restart, and isTokenException also stores the
         * forced-logout flag on the way. Any other error just passes on to onErrorComplete.
         */
        private class SignOutErrorHandler(private val context: Context) : Consumer<Any> {

            override fun accept(o: Any) {
                handleSignOutError(o as Throwable)
            }

            fun handleSignOutError(error: Throwable) {
                if (isTokenException(error, context)) {
                    (context.applicationContext as AAApplication).restartAfterUaSetup()
                }
            }
        }
    }

    /**
     * Links the membership step to the sign-out chain: its result depends only on
     * signOutInBackground, not on the AppSettings it receives.
     */
    private class ContextMapper(private val context: Context) : Function<Any, SingleSource<out Boolean>> {

        override fun apply(any: Any): SingleSource<out Boolean> {
            return refreshShowcase(any as AppSettings)
        }

        fun refreshShowcase(`object`: AppSettings?): SingleSource<out Boolean> {
            return signOutInBackground(context)
        }
    }

    /**
     * A null context or a session below signed-in level yields true with no work done, just like a
     * successful refresh. Otherwise the steps run in order: membership cleanup, sign-out chain,
     * showcase reload, membership reset, then true. An error from any step is emitted as the
     * Single's error.
     */
    fun refreshUserState(context: Context?): Single<Boolean> {
        if (context == null) {
            return Single.just(true)
        }
        val uaCache: UserSession = UserSession.getInstance()
        if (!uaCache.isSignedInLevel) return Single.just(true)

        return mapMembership(MembershipHelper.getMembershipDetails(), context)
            .subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background())
            .flatMap(ContextMapper(context))
            .flatMap(ShowcaseLoader(context))
            .doOnSuccess(ShowcaseConsumer)
            .map(TrueMapper)
    }

    /**
     * Resolves the current session and a repository over the shared database, then hands them to
     * mapMembershipWith, which takes them as parameters.
     */
    fun mapMembership(membershipDetails: SignInDetails, context: Context): Single<AppSettings> {
        val uaCache: UserSession = UserSession.getInstance()
        val db = AADatabase.getInstance(context)
        val accountRepo = AccountRepository(db)

        return mapMembershipWith(membershipDetails, context, uaCache, accountRepo)
    }

    /**
     * Fourth step of refreshUserState. A null Single from fetchShowcaseList is replaced with an
     * empty list, so the chain still emits.
     */
    internal class ShowcaseLoader(
        private val context: Context,
    ) : Function<Any, SingleSource<out List<NavGroup>>> {

        override fun apply(any: Any): SingleSource<out List<NavGroup>> {
            return loadShowcase(any as Boolean)
        }

        fun loadShowcase(any: Boolean): SingleSource<out List<NavGroup>> {
            val showcaseList: Single<List<NavGroup>>? =
                ShowcaseHelper.fetchShowcaseList(context)
            return showcaseList ?: Single.just(emptyList())
        }
    }

    /**
     * Runs when the showcase load succeeds and resets the membership details to defaults in
     * memory; unlike SignOutAction, it does not call saveMembershipDetails.
     */
    internal object ShowcaseConsumer : Consumer<Any> {
        override fun accept(o: Any) {
             onShowcaseLoaded(o as List<NavGroup>)
        }

        fun onShowcaseLoaded(t: List<NavGroup>) {
            MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
        }
    }

    /**
     * Turns the showcase list into true, so refreshUserState emits true whenever the chain
     * succeeds, even with an empty list.
     */
    internal object TrueMapper : Function<Any, Boolean> {

        override fun apply(any: Any): Boolean {
            return toTrue(any as List<NavGroup>)
        }

        fun toTrue(any: List<NavGroup>): Boolean {
            return true
        }
    }

    /**
     * Uses the same early return as refreshUserState but skips the membership and showcase steps,
     * going straight to the sign-out chain.
     */
    fun signOutIfLoggedIn(context: Context): Single<Boolean> {
        val uaCache: UserSession = UserSession.getInstance()
        // if not signed in fast return
        if (!uaCache.isSignedInLevel)
            return Single.just(true)

        return signOutInBackground(context = context)
    }

    /**
     * Attaches SignOutAction so local state is cleared only after signOutSource succeeds. Both
     * subscription and downstream delivery use the background scheduler.
     */
    private fun signOutInBackground(context: Context): Single<Boolean> {
        val uaCache: UserSession = UserSession.getInstance()
        return signOutSource(context)
            .doOnSuccess(SignOutAction(uaCache, context))
            .observeOn(SchedulerProvider.background())
            .subscribeOn(SchedulerProvider.background())
    }

    /**
     * Builds both repositories over one database instance, takes the current session, then
     * delegates to signOutWith.
     */
    fun signOutSource(context: Context): Single<Boolean> {
        val db = AADatabase.getInstance(context)
        val dataRepo = NearbyRewardsRepository(db)
        val uaCache: UserSession = UserSession.getInstance()
        val accountRepo = AccountRepository(db)

        return signOutWith(context, uaCache, dataRepo, accountRepo)
    }

    /**
     * The chain runs saved group IDs, then the account insert in CacheIdsMapper, then the cache
     * reset in ClearDataMapper. Example: with saved IDs [3, 7] and a member ID set, insertAccount
     * receives [3, 7]; with an empty member ID, 0 is emitted and the reset still runs.
     */
    fun signOutWith(
        context: Context,
        uaCache: UserSession,
        dataRepo: NearbyRewardsRepository,
        accountRepo: AccountRepository,
    ): Single<Boolean> {
        return dataRepo.savedGroupIdsSingle
            .subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background())
            .flatMap(CacheIdsMapper(uaCache, accountRepo, context))
            .flatMap(ClearDataMapper(dataRepo))
    }

    /**
     * Wraps the details in Single.just so MembershipMapper runs only on subscription. No scheduler
     * is set here, so it runs on the subscribing thread unless the caller adds one, as
     * refreshUserState does.
     */
    fun mapMembershipWith(
        membershipDetails: SignInDetails,
        context: Context,
        uaCache: UserSession,
        accountRepo: AccountRepository,
    ): Single<AppSettings> {
        return Single.just(
            membershipDetails
        )
            .map(MembershipMapper(accountRepo, uaCache, context))
    }
}
