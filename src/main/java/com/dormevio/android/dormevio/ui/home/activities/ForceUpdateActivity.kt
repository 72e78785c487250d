/*
 * Blocking screen shown while an app update is mandatory. onCreate binds the layout to
 * TrackDataViewModel, styles the system bars, then observes three streams. Two are one-shot button
 * events that are tracked and then open either the store or a web page. The third is the update
 * status, which leaves for HomeActivity once the status is no longer FORCE_UPDATE. Back navigation
 * closes the whole task stack instead of returning to earlier screens.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.databinding.HomeActivityBinding
import app.maps.AppUpdateChecker
import app.maps.UpdateType
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.BrowserUtils
import app.ui2.BaseActivity

class ForceUpdateActivity : BaseActivity() {

    val viewModel by viewModels<TrackDataViewModel>()
    lateinit var binding: HomeActivityBinding

    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_force_update)
        // binds the view model to the layout variable with generated id 14
        binding.setVariable(14, viewModel)
        // The lifecycle owner lets LiveData-backed expressions in the layout update while this
        // activity is active, and executePendingBindings applies the first values at once.
        binding.setLifecycleOwner(this)
        binding.executePendingBindings()
    }

    private fun observeViewModel() {
        val lifeCycleOwner: LifecycleOwner = this
        viewModel.primaryTrackLive.observe(lifeCycleOwner) { value ->
            val event = value.takeOnce()?.lowercase() ?: return@observe
            trackEvent(
                "old version",
                "forced upgrade",
                event.orEmpty(),
                "old version forced upgrade : ${event.orEmpty()}",
                event.orEmpty()
            )

            AppUpdateChecker.openPlayStore(this)
        }

        viewModel.secondaryTrackLive.observe(lifeCycleOwner) { value ->
            val event = value.takeOnce()?.lowercase() ?: return@observe
            trackEvent(
                "old version",
                "forced upgrade",
                event.orEmpty(),
                "old version forced upgrade : ${event.orEmpty()}",
                event.orEmpty()
            )

            BrowserUtils.openUrl(
                this@ForceUpdateActivity,
                APIManager.getInstance()?.wwwBaseUrl + getString(R.string.breakdown_rabo_url),
            )
        }

        AppUpdateChecker.statusLiveData.observe(lifeCycleOwner) {
            // Any status other than FORCE_UPDATE starts HomeActivity and finishes this screen, so
            // it is left as soon as the checker reports the update is no longer required.
            if (it != UpdateType.FORCE_UPDATE) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    private fun configureStatusBar() {
        val primaryAAYellow = getColor(R.color.primary_aa_yellow)
        window.setStatusBarColor(primaryAAYellow)

        val windowInsetsController = WindowInsetsControllerCompat(window, this@ForceUpdateActivity.window.decorView)

        with(windowInsetsController) {
            // Light appearance asks for dark icons so they stay visible on the yellow bar.
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        with(WindowInsetsControllerCompat(window, this@ForceUpdateActivity.window.decorView)) {
            show(WindowInsetsCompat.Type.systemBars())
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()
        configureStatusBar()
        observeViewModel()

        onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // finishAffinity closes this activity and those below it in the same task, so
                // pressing back cannot reveal screens behind the forced update.
                finishAffinity()
            }
        })
    }

    override fun getScreenName(): String {
        return "old version forced upgrade"
    }

    companion object
}
