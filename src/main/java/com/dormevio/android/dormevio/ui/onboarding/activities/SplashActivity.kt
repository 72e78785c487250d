/*
 * Runs the launch screen: it slides the splash image in from the left with a bounce, then waits
 * for the app-update status before moving on. onCreate clears any pending force-logout flag after
 * reporting it, forces a version check, counts launches, binds the layout and initialises either
 * Google Places or HMS Maps. Each onResume posts startSlideIn after layout. When the bounce ends,
 * an observer on AppUpdateChecker.statusLiveData calls checkAndNavigate, and waitForResponse also
 * calls it after a 10 s timeout. checkAndNavigate either shows the rooted-device content or posts
 * navigation on the main-thread handler, which onPause clears and drops.
 */
package com.dormevio.android.dormevio.ui.onboarding.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.app.AppLaunchChecker
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import app.databinding.SplashBinding

import com.google.android.libraries.places.api.Places
import com.huawei.hms.maps.MapsInitializer
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.overrideTransition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.maps.AppUpdateChecker
import app.maps.UpdateType
import tracing.ClickTracer

@Suppress("TooManyFunctions")
class SplashActivity : AppCompatActivity() {
    /**
     * True only on Huawei-only devices; it selects HMS Maps over Google Places and is also passed
     * as decideAnalytics. It is evaluated on first use, once the activity has its context.
     */
    private val analyticsEnabled by lazy { PlayServicesChecker.instance.isHuaweiOnly(this) }

    /**
     * Assigned in onCreate and read by onResume, the animation and the error view, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SplashBinding

    /**
     * Nullable so onPause can drop it; while it is null, checkAndNavigate's postDelayed through ?.
     * does nothing, so no navigation starts while the activity is paused.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Registered as a field so registration happens before the activity is started, as the
     * Activity Result API requires; results go to onRootCheckResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onRootCheckResult(result)
        }

    private fun onRootCheckResult(result: ActivityResult) {
        // Only RESULT_OK is forwarded; a cancelled or other result code leaves the splash as it
        // is.
        if (result.resultCode == RESULT_OK) {
            onActivityResultOk(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate and only on API 31 and up; because
        // keepOnScreenCondition returns false, the system splash is dismissed as soon as the first
        // frame is ready.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val splashScreen = installSplashScreen()
            splashScreen.setKeepOnScreenCondition { keepOnScreenCondition() }
        }
        super.onCreate(savedInstanceState)
        if (AppPreferences.isPrevTokenExceptionForceLogout(applicationContext)) {
            AnalyticsTracker.trackEvent(
                eventName = "background",
                data =
                    mutableMapOf(
                        "event_category" to "force logout",
                        "event_name" to "background",
                        "event" to "background",
                        "interaction_name" to "force logout : logout user",
                        "event_action" to "background",
                        "event_label" to "logout user",
                    ),
                huawei = PlayServicesChecker.instance.isHuaweiOnly(this),
                abTestValues = AnalyticsTracker.getAbTestSummary(this),
            )
            // Clearing the flag after tracking makes the force-logout event report once, not on
            // every later start.
            AppPreferences.setPrevTokenExceptionForceLogout(
                false,
                applicationContext,
            )
        }
        // The outcome of this forced check reaches the screen only through statusLiveData, which
        // is observed after the bounce animation ends.
        AppUpdateChecker.checkVersion(force = true)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // hasStartedFromLauncher reports whether the app was ever opened from the launcher, not
        // just this time, so once that is true the count grows on every onCreate, including
        // recreations.
        AppLaunchChecker.onActivityCreate(this)
        if (AppLaunchChecker.hasStartedFromLauncher(this)) {
            AppPreferences.incrementLaunchCount()
        }

        binding = SplashBinding.inflate(layoutInflater)
        binding.callButton.setOnClickListener { view ->
            onCallButtonClicked(view)
        }

        setContentView(binding.root)
        initMapsAndPlaces(analyticsEnabled)
    }

    /**
     * The try/finally ensures ClickTracer.exit runs even if the click handling throws.
     */
    private fun onCallButtonClicked(view: View) {
        ClickTracer.enter(view)
        try {
            handleCallClick(view)
        } finally {
            ClickTracer.exit()
        }
    }

    private fun handleCallClick(view: View) {
        onCallUsClick()
    }

    private fun keepOnScreenCondition(): Boolean {
        return false
    }

    /**
     * Exactly one branch runs, chosen by the flag. Places is skipped when already initialised, but
     * HMS Maps is initialised again on every call. getInstance()!! throws if no key manager
     * instance exists.
     */
    fun initMapsAndPlaces(analyticsEnabled: Boolean) {
        if (!analyticsEnabled) {
            if (!Places.isInitialized()) {
                Places.initializeWithNewPlacesApiEnabled(
                    applicationContext,
                    KeyManagerUtils.getInstance()!!.mapsApiKey2,
                )
            }
        }

        if (analyticsEnabled) {
            MapsInitializer.initialize(this)
            MapsInitializer.setApiKey(
                KeyManagerUtils.getInstance()!!.hmsSiteApiKey,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher.unregister()
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message, including a navigation already
        // scheduled by checkAndNavigate.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh handler is needed because onPause nulled the old one; cancelled navigation is
        // not restored, and it is rescheduled only because the slide-in flow below runs again.
        handler = Handler(Looper.getMainLooper())
        AnalyticsTracker.trackViewIfChanged(
            this,
            "Splashscreen",
            null,
            huawei = analyticsEnabled,
        )

        // Use layout pass to ensure we can read width
        binding.contentLayout.post {
            startSlideIn()
        }
    }

    /**
     * The image width is only valid after layout, which is why onResume posts this call. The
     * coroutine lives in lifecycleScope, so it stops on destroy but not on pause.
     */
    private fun startSlideIn() {
        // Move off-screen to the left before the coroutine starts
        binding.splashImage.translationX = -binding.splashImage.width.toFloat()

        lifecycleScope.launch {
            delay(800) // Slight delay before animation
            playSplashAnimation() // Does slide-in + bounce back
            // playSplashAnimation only starts the animators and returns, so the 10 s timer starts
            // about 800 ms in, alongside the animation rather than after it.
            waitForResponse() // Fallback navigation after a timeout
        }
    }

    /**
     * Two chained animators move translationX. For a 200 px image, the first goes from -200 to 60
     * over 400 ms, speeding up. The second goes from 60 back to 0 over 300 ms and overshoots past
     * 0 before settling.
     */
    fun playSplashAnimation() {
        val image = binding.splashImage
        val slideInAnimator =
            ValueAnimator
                .ofFloat(
                    -image.width.toFloat(),
                    image.width * 0.3f,
                ).apply {
                    duration = 400
                    interpolator = AccelerateInterpolator()
                    addUpdateListener { applySlideInFrame(image, it) }
                }
        val bounceBackAnimator =
            ValueAnimator.ofFloat(image.width * 0.3f, 0f).apply {
                duration = 300
                interpolator = OvershootInterpolator()
                addUpdateListener { applySlideOutFrame(image, it) }
            }
        bounceBackAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator,
                    isReverse: Boolean,
                ) {
                    val statusLiveData = AppUpdateChecker.statusLiveData
                    // The observer is tied to this activity's lifecycle and receives the current
                    // value at once if one is set. Each run of the animation, on every resume,
                    // adds another observer.
                    statusLiveData.observe(this@SplashActivity) {
                        // Any status other than NO_DATA navigates after 1000 ms. NO_DATA shows the
                        // progress bar and waits for a later value or the 10 s timeout.
                        if (it != UpdateType.NO_DATA) {
                            checkAndNavigate(1000)
                        } else {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            },
        )

        slideInAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator,
                    isReverse: Boolean,
                ) {
                    // Chaining through onAnimationEnd makes the bounce start only after the
                    // slide-in finishes.
                    bounceBackAnimator.start()
                }
            },
        )

        slideInAnimator.start()
    }

    private fun applySlideInFrame(
        image: ImageView,
        animator: ValueAnimator,
    ) {
        val value = animator.animatedValue as Float
        image.translationX = value
    }

    private fun applySlideOutFrame(
        image: ImageView,
        animator: ValueAnimator,
    ) {
        val value = animator.animatedValue as Float
        image.translationX = value
    }

    fun onCallUsClick() {
        // The number is dialled and the tap tracked only when a SIM is present; otherwise only the
        // missing-SIM dialog is shown.
        if (PhoneCallUtils.isSimPresent(this)) {
            PhoneCallUtils.dial(this, getString(R.string.bss_aa_call_number))
            AnalyticsTracker.trackEvent(
                eventName = "Splashscreen_CallButton",
                data =
                    AnalyticsTracker.buildInteractionData(
                        "splash screen",
                        null,
                        "rooted device",
                        "call us",
                        "splash screen : rooted device : call us",
                        "call us",
                    ).toMutableMap(),
                huawei = analyticsEnabled,
                abTestValues = AnalyticsTracker.getAbTestSummary(this),
            )
        } else {
            PhoneCallUtils.showMissingSimDialog(this)
        }
    }

    fun waitForResponse() {
        lifecycleScope.launch {
            delay(10000)
            checkAndNavigate()
        }
    }

    /**
     * time is a delay in milliseconds for the posted navigation. A null tracker counts as false
     * because of the == true comparison.
     */
    fun checkAndNavigate(time: Int = 0) {
        // The cast throws ClassCastException if the application object is not AAApplication.
        val app = applicationContext as com.dormevio.android.dormevio.AAApplication
        val localTestingEnabled = app.getAnalyticsTracker()?.isLocalTestingEnabled() == true
        if (localTestingEnabled) {
            showRootedDeviceError()
        } else {
            handler?.postDelayed({ navigateToNextScreen() }, time.toLong())
        }
    }

    private fun navigateToNextScreen() {
        // Any non-null extras bundle, even an empty one, routes to DeepLinkActivity. getString
        // returns null for values that are not strings, so extras of {"id":"42","n":5} pass only
        // "id". The fade transition applies only on the HomeActivity path, and finish runs on
        // both.
        intent.extras?.let { extras ->
            val clickIntent = Intent(this, DeepLinkActivity::class.java)
            for (key in extras.keySet()) {
                val value = extras.getString(key)
                if (!value.isNullOrEmpty()) {
                    clickIntent.putExtra(key, value)
                }
            }
            startActivity(clickIntent)
        } ?: run {
            startActivity(Intent(this, HomeActivity::class.java))
            overrideTransition(this, R.anim.fade_in, R.anim.fade_out)
        }
        finish()
    }

    fun showRootedDeviceError() {
        binding.rootedContent.visibility = View.VISIBLE
        // The view is made visible first and then animated to full alpha over 500 ms, after which
        // the error event is tracked.
        binding.rootedContent.animate()
            .alpha(1f)
            .setDuration(500)
            .start()
        trackError(
            eventCategory = "splash screen",
            eventAction = "rooted device",
            eventName = "rooted device",
            errorType = "rooted device",
            errorDetail = "You can't use the app on a rooted device",
        )
    }

    /**
     * Builds a fixed five-key map in which "event" is always "error". A null eventName is sent as
     * an empty string through orEmpty.
     */
    fun trackError(
        eventCategory: String,
        eventAction: String,
        eventName: String?,
        errorType: String,
        errorDetail: String,
    ) {
        val map = HashMap<String, String>()
        map["event_category"] = eventCategory
        map["event_action"] = eventAction
        map["error_type"] = errorType
        map["error_detail"] = errorDetail
        map["event"] = "error"
        AnalyticsTracker.trackEvent(
            eventName.orEmpty(),
            map,
            analyticsEnabled,
            abTestValues = AnalyticsTracker.getAbTestSummary(this),
        )
    }

    fun onActivityResultOk(result: ActivityResult?) {
        // Only the presence of result data is checked, not its contents. A null result or null
        // data leaves the splash in place; otherwise HomeActivity opens and this activity
        // finishes.
        result?.data?.let {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    companion object
}
