/*
 * Runs a camera screen that reads a DataMatrix code and passes its text to ActivationViewModel for
 * activation. Each resume checks the camera permission. Once it is granted, a chain of guide-line
 * and blink animations plays, and only the end of that chain registers the scan callback, so codes
 * are read only after the intro. A decoded value goes through submitScanCode, which either opens
 * the offline result screen or calls activate. The view model's result LiveData, observed from
 * onViewCreated, then moves to the result screen. Lifecycle callbacks are forwarded to a
 * RemoteView that is built once per view and discarded in onDestroyView.
 */
package app.syreria

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import app.activation.ActivationViewModel
import app.activation.ActivationViewModel.CodeResult
import app.base.TrackedFragment
import app.databinding.ScanHmsBinding
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.DateUtils
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import network2.NetworkChecker

class ScanCodeFragment : TrackedFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ScanCodeFragment {
            return ScanCodeFragment()
        }

    }

    lateinit var binding: ScanHmsBinding
    /**
     * Set in initScanView and null between onDestroyView and the next view. The lifecycle forwards
     * use ?. so they do nothing while it is null.
     */
    private var scanView: RemoteView? = null
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Stops initScanView from adding a second RemoteView to the rim for the same view. It is reset
     * in onDestroyView so a recreated view gets a new scanner.
     */
    private var scanViewCreated = false
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Lives with the fragment instance, not the view, so the permission is requested at most once
     * while this fragment exists. Later resumes without the permission do nothing.
     */
    private var cameraPermissionRequested = false

    private fun initScanView(savedInstanceState: Bundle?) {
        if (!scanViewCreated) {
            val dm = resources.displayMetrics
            val density = dm.density
            val width = dm.widthPixels
            val height = dm.heightPixels
            // half the side of the 100dp square scan area
            val scanFrameSize = (100 * density).toInt() / 2
            // With density 2.0 on a 1080x1920 screen, scanFrameSize is 100, which gives left 440,
            // right 640, top 860 and bottom 1060: a 200 px box centred on the screen.
            val scanRect = Rect()
            scanRect.left = width / 2 - scanFrameSize
            scanRect.right = width / 2 + scanFrameSize
            scanRect.top = height / 2 - scanFrameSize
            scanRect.bottom = height / 2 + scanFrameSize
            // Only DataMatrix codes are decoded, and only inside the centred bounding box.
            scanView = RemoteView.Builder().setContext(activity).setBoundingBox(scanRect)
                .setFormat(HmsScanBase.DATAMATRIX_SCAN_TYPE).build()
            // The view gets its create call before it is attached. onStart, onResume, onPause,
            // onStop and onDestroyView below pass later calls on to it.
            scanView?.onCreate(savedInstanceState)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
            binding.rim.addView(scanView, params)
            scanViewCreated = true
        }
    }

    /**
     * Fades from 0 to 1 over 900 ms, then repeats twice in reverse (1 to 0, then 0 to 1). That
     * makes three passes and 2700 ms, ending fully visible. Its listener then starts the exit
     * animations.
     */
    private fun createBlinkAnimation(): AlphaAnimation {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 900
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = 2
        animation.repeatMode = Animation.REVERSE
        animation.setAnimationListener(ScanAnimationListener(animation))

        return animation
    }

    private fun openEnterDetails() {
        trackInteraction(
            "sb - enter details",
            "enter details",
            "enter manually",
            "syreria - scancode : enter manually",
            "enter manually")
        // Manual entry replaces this screen in the activity's container and goes on the back
        // stack, so Back returns to scanning.
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.fragmentContainer,
            ManualCodeFragment.newInstance(),
            ManualCodeFragment::class.java.simpleName)?.addToBackStack(ScanCodeFragment::class.java.simpleName)?.commit()
    }

    private fun requestCameraPermission() {
        // Request code 99 is the value handlePermissionResult expects in the returned data's
        // "requestCode" extra.
        PermissionsActivity.startFromFragment(this, activity, 99, permissionLauncher, Manifest.permission.CAMERA)
    }

    fun startScanning() {
        // Reached only from the end of the intro animation chain. Until then the RemoteView has no
        // result callback, so nothing is submitted.
        fragmentViewModel.get(ActivationViewModel::class.java).loading = false
        scanView?.setOnResultCallback { result: Array<HmsScan?>? ->
            handleScanResults(result)
        }

    }

    fun vibrate() {
        // VibratorManager is available from API 31 (S); older versions get the Vibrator from
        // VIBRATOR_SERVICE. Either way the device gives one 500 ms pulse at default amplitude.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager =
                activity?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            manager.defaultVibrator
        } else {
            activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun getAnalyticsScreen(): String {
        return "syreria - scancode screen"
    }

    fun handlePermissionResult(result: ActivityResult?) {
        // Acts only when the returned intent has requestCode 99 and the result code is 2. The
        // launcher also forwards RESULT_OK, which this check then ignores.
        val isResult = result?.data != null && result.data?.getIntExtra("requestCode", -1) == 99
        if (isResult && result != null && result.resultCode == 2) {
            startEntryAnimations()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ScanHmsBinding.inflate(inflater, container, false)
        (activity as? SyreRiaActivity)?.let { activity ->
            activity.setupMaterialToolbar(binding.scanToolBar)
            activity.supportActionBar?.apply {
                title = ""
                show()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the scanner together with the view. Clearing the reference and the flag lets
        // initScanView build a fresh one for the next view.
        scanView?.onDestroy()
        scanView = null
        scanViewCreated = false
    }

    override fun onDestroy() {
        super.onDestroy()
        scanView?.onDestroy()
        // The launcher registered in onViewCreated is released here.
        permissionLauncher?.unregister()
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanView?.onResume()
        // The permission is checked on every resume but requested only once. When it is granted,
        // the entry animations replay and connectivity is checked again each time.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true
                requestCameraPermission()
            }
        } else {
            startEntryAnimations()
            // Even before any scan, a lost connection sends the user to the offline screen on each
            // resume.
            checkNetworkAvailabilityAndRedirect()
        }
    }

    private fun checkNetworkAvailabilityAndRedirect() {
        if (!NetworkChecker.isNetworkAvailable(requireActivity())) {
            // The back stack entry lets Back return here, and the next resume checks connectivity
            // again.
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstance("offline"))
                .addToBackStack(ScanCodeFragment::class.java.simpleName)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        scanView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.manualButton.setOnClickListener { openEnterDetails() }
        bottomSheetBehavior = BottomSheetBehavior.from(binding.manualButtonLayout)
        // Starts expanded so the manual entry button is visible at once. startEntryAnimations
        // collapses it later.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        initScanView(savedInstanceState)
        // The observer is bound to the view's lifecycle. LiveData hands its latest value to each
        // new observer, which is why showScanResult resets the value after navigating.
        fragmentViewModel.get(ActivationViewModel::class.java).result.observe(viewLifecycleOwner) {
            showScanResult(it)
        }
        // Registered here, before the fragment reaches STARTED, as registerForActivityResult
        // requires.
        permissionLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
                handlePermissionResult(result)
            }
        }
    }

    fun handleScanResults(result: Array<HmsScan?>?) {
        // Only the first scan in the array is used. A null array, an empty array, a null first
        // entry and an empty value are all dropped.
        if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0]?.originalValue)) {
            val originalValue = result[0]?.originalValue
            if (originalValue != null && originalValue != "") {
                submitScanCode(originalValue)
                trackInteraction(
                    "sb - enter details",
                    "enter details",
                    "scan successful",
                    "syreria - scancode : scan successful",
                    "scan successful")
            }
        }
    }

    fun showScanResult(result: CodeResult) {
        // A CodeResult whose result is null, like the reset below, does nothing. waitTime is
        // turned into text by DateUtils.remainingTimeText for the result screen.
        result.result?.let { str ->
            parentFragmentManager.apply {
                vibrate()
                trackInteraction(
                    "sb - enter details",
                    "enter details",
                    "scan successful",
                    "syreria - scancode : scan successful",
                    "scan successful")
                beginTransaction().replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstanceWithTime(
                        str,
                        DateUtils.remainingTimeText(result.waitTime)),
                    SyreRiaResultFragment::class.java.simpleName).addToBackStack(ScanCodeFragment::class.java.simpleName)
                    .commit()
                // The null result stops the observer from navigating again when the LiveData
                // replays its value to a recreated view.
                fragmentViewModel.get(ActivationViewModel::class.java).result.value =
                    CodeResult(null, null)
            }
        }
    }

    /**
     * Connectivity is checked again at submit time, so going offline after the resume check still
     * leads to the offline screen.
     */
    fun submitScanCode(scanResult: String) {
        if (!NetworkChecker.isNetworkAvailable(requireActivity())) {
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstance("offline"))
                .addToBackStack(ScanCodeFragment::class.java.simpleName)
                .commit()
        } else {
            fragmentViewModel.get(ActivationViewModel::class.java).activate(scanResult)
        }
    }

    fun startEntryAnimations() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The bottom sheet stays expanded for 1500 ms, then collapses.
        binding.manualButtonLayout.postDelayed({ bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }, 1500)
        // Both lines are hidden, then laid out with post so height and width are measured. The
        // vertical line starts one height below, waits 700 ms and slides up over 700 ms. Then the
        // horizontal line starts one width to the left, waits 700 ms and slides in over 700 ms.
        // Finally guideLayout appears and blinks, about 2800 ms after the start.
        with(binding) {
            verticalGuideLine.alpha = 0F
            horizontalGuideLine.alpha = 0F
            verticalGuideLine.post {
                verticalGuideLine.translationY = verticalGuideLine.height.toFloat()
                verticalGuideLine.alpha = 1F
                verticalGuideLine.animate().translationY(-0F).setStartDelay(700L).withEndAction {
                    horizontalGuideLine.translationX = -horizontalGuideLine.width.toFloat()
                    horizontalGuideLine.alpha = 1F
                    horizontalGuideLine.animate().translationX(0F).setStartDelay(700L).withEndAction {
                        guideLayout.visibility = View.VISIBLE
                        guideLayout.setAnimation(createBlinkAnimation())
                    }.setDuration(700).start()
                }.setDuration(700).start()
            }
        }
    }

    /**
     * Finishes the intro once the blink ends: it slides the guide lines out and then starts
     * scanning.
     */
    private inner class ScanAnimationListener(private val alphaAnimation: AlphaAnimation) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // The listener is removed first, so this chain runs once per blink animation.
            alphaAnimation.setAnimationListener(null)
            with(binding) {
                // The vertical line moves up by its height and the horizontal line moves right by
                // its width, over 700 ms. The horizontal line's end action continues the chain.
                verticalGuideLine.animate().translationY(-verticalGuideLine.height.toFloat()).setDuration(700L)
                horizontalGuideLine.animate().translationX(horizontalGuideLine.width.toFloat()).withEndAction { animateViewsOut() }.setDuration(700L).start()
            }
        }

        private fun animateViewsOut() {
            with(binding) {
                // Both lines then move to the opposite side over 400 ms. When the horizontal one
                // finishes, the scan guide is shown and the scan callback is registered.
                verticalGuideLine.animate().translationY(verticalGuideLine.height.toFloat()).setDuration(400L)
                horizontalGuideLine.animate().translationX(-horizontalGuideLine.width.toFloat()).withEndAction { showScannerAndStart() }.setDuration(400L).start()
            }
        }

        private fun showScannerAndStart() {
            binding.scanGuide.visibility = View.VISIBLE
            startScanning()
        }
    }

}
