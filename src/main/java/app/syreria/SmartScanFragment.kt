/*
 * Runs a camera screen that reads a barcode, hands its raw value to ActivationViewModel and shows
 * the outcome in SyreRiaResultFragment. On resume it checks camera permission, then
 * restartScanning plays the guide-line animation, observes the view model's result and binds a
 * CameraX preview plus an ImageAnalysis whose BarcodeAnalyzer runs ML Kit on a single-thread
 * executor. The analyzing flag and barcodeScanner are shared between the fragment and its inner
 * analyzer, and LiveData observation carries results to the main thread, where a code triggers
 * vibration and navigation. A lost network, seen either by the observed network state or by the
 * check on resume, replaces the screen with an offline result, and the manual button opens
 * ManualCodeFragment instead.
 */
package app.syreria

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.DateUtils

import app.activation.ActivationViewModel
import app.activation.ActivationViewModel.CodeResult
import app.base.TrackedFragment
import app.databinding.SmartScanQrBinding

import network2.NetworkChecker
import network2.NetworkViewModel

import tracing.ClickTracer

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The fragment is also its own menu handler; the executor is recreated with each view, while the
 * permission flag and the scanner last as long as the instance.
 */
class SmartScanFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * This single thread runs BarcodeAnalyzer.analyze; it is created in onViewCreated and shut
     * down in onDestroyView, so each view gets a fresh one.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Receives the result of PermissionsActivity; it is registered in onViewCreated and
     * unregistered in onDestroy.
     */
    private var scanLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var binding: SmartScanQrBinding
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * The analyzer sets this when a frame goes to ML Kit, and the complete listener clears it;
     * while it is set, incoming frames are closed without analysis, so at most one frame is in
     * flight at a time.
     */
    var analyzing: Boolean = false
    /**
     * Built lazily on the first analyzed frame, then reused for the rest of the fragment's life.
     */
    var barcodeScanner: BarcodeScanner? = null
    /**
     * Keeps onResume from launching the permission request more than once per fragment instance,
     * even if the user comes back without granting it.
     */
    private var cameraPermissionRequested = false

    override fun getAnalyticsScreen(): String = "syreria - scancode screen"

    /**
     * Registering this fragment before returning true lets onMenuItemSelected receive the
     * toolbar's items.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this);
        return true;
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        binding = SmartScanQrBinding.inflate(inflater, container, false)

        val activity = getActivity()
        // The toolbar is set up only when hosted by SyreRiaActivity; other hosts keep their
        // own bar.
        if(activity is SyreRiaActivity) {
            val toolBar: MaterialToolbar = binding.scanToolBar;
            activity.setupToolbar(toolBar);
            val actionBar = activity.supportActionBar;
            if(actionBar != null) {
                actionBar.setTitle("");
                actionBar.show();
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraExecutor = Executors.newSingleThreadExecutor()
        // The manual-entry sheet starts expanded; animateEntrance collapses it later.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.manualButtonLayout)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // A false value replaces this screen with the offline result; true values do nothing here.
        getFragmentViewModel().get(NetworkViewModel::class.java).getNetworkState().observe(viewLifecycleOwner) {
            showOfflineFragment(it)
        }
        binding.manualButton.setOnClickListener { v -> onManualEntryClicked(v) }
        // PermissionsActivity reports back through this launcher, so it has to exist before
        // onResume can call requestCameraPermission.
        scanLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onScanResult(result)
        }
    }


    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Up navigation pops the back stack; returning false for any other item leaves it to other
        // handlers.
        if(item.itemId == android.R.id.home) {
            activity?.supportFragmentManager?.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * The sheet stays expanded for 1.5 seconds and then collapses, while both guide lines are
     * hidden and animated in later. Posting to the view defers animateInPanel until after layout,
     * when getHeight and getWidth return real sizes instead of zero.
     */
    fun animateEntrance() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        binding.manualButtonLayout.postDelayed({ collapseBottomSheet() }, 1500)

        binding.verticalGuideLine.setAlpha(0f)
        binding.horizontalGuideLine.setAlpha(0f)

        binding.verticalGuideLine.post { animateInPanel() }
    }

    private fun animateInPanel() {
        // A 300 px tall line starts at translationY 300 and slides to 0 over 700 ms after a 700 ms
        // delay; the animator starts by itself on the next frame, without start().
        binding.verticalGuideLine.translationY = binding.verticalGuideLine.getHeight().toFloat()
        binding.verticalGuideLine.setAlpha(1f)
        binding.verticalGuideLine.animate()
            .translationY(-0f)
            .setStartDelay(700).withEndAction { animateInHeader() }
            .setDuration(700)
    }

    private fun animateInHeader() {
        // The same pattern runs sideways: a 400 px wide line starts at translationX -400 and
        // slides to 0, and its end action shows the scanner view, so the steps run panel, then
        // header, then guide layout.
        binding.horizontalGuideLine.translationX = -binding.horizontalGuideLine.getWidth().toFloat()
        binding.horizontalGuideLine.setAlpha(1f)
        binding.horizontalGuideLine.animate()
            .translationX(0f)
            .setStartDelay(700).withEndAction { showScannerView() }
            .setDuration(700)
    }

    private fun showScannerView() {
        // The blinking comes from createFadeAnimation, whose listener carries the sequence on
        // after the blink.
        binding.guideLayout.visibility = View.VISIBLE
        val anim: Animation = createFadeAnimation()
        binding.guideLayout.animation = anim
    }

    private fun collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }


    /**
     * Fades from 0 to 1 over 900 ms with two reversing repeats, so 0 to 1, 1 to 0, 0 to 1, about
     * 2.7 seconds in all. At the end the lines slide past their place in the opposite direction,
     * then back to their starting offsets, and finally scanGuideImage is shown.
     */
    fun createFadeAnimation(): AlphaAnimation {
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 900
            interpolator = LinearInterpolator()
            repeatCount = 2
            repeatMode = AlphaAnimation.REVERSE
        }
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // Dropping the listener means a later run of this same animation object gets no
                // callbacks and cannot start the slide-out again.
                fadeInAnimation.setAnimationListener(null)
                // A 300 px tall line moves from 0 to -300 and a 400 px wide line from 0 to 400,
                // both over 700 ms; only the horizontal one chains the next step.
                binding.verticalGuideLine.animate()
                    .translationY(-binding.verticalGuideLine.getHeight().toFloat())
                    .setDuration(700)
                binding.horizontalGuideLine.animate()
                    .translationX(binding.horizontalGuideLine.getWidth().toFloat())
                    .setDuration(700).withEndAction { animateSlideOut(this@SmartScanFragment) }
            }

            override fun onAnimationRepeat(animation: Animation) {}

            private fun animateSlideOut(fragment: SmartScanFragment) {
                // Over 400 ms the lines cross back to the opposite side, vertical to +height and
                // horizontal to -width, the same offsets animateInPanel and animateInHeader began
                // from.
                binding.verticalGuideLine.animate()
                    .translationY((binding.verticalGuideLine.getHeight()).toFloat())
                    .setDuration(400)
                binding.horizontalGuideLine.animate()
                    .translationX(-binding.horizontalGuideLine.getWidth().toFloat())
                    .setDuration(400).withEndAction { showDetailsPanel(fragment) }
            }

            private fun showDetailsPanel(fragment: SmartScanFragment) {
                binding.scanGuideImage.visibility = View.VISIBLE
            }
        })

        return fadeInAnimation
    }

    /**
     * Reads the finder's display rotation right away, so this has to run after the view is
     * attached; the use cases are bound on the main thread once the provider future completes.
     */
    private fun startCamera() {
        val screenAspectRatio = AspectRatio.RATIO_4_3
        val rotation = binding.viewFinder.display.rotation

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {

                // CameraProvider
                bindCameraUseCases(
                    cameraProviderFuture,
                    screenAspectRatio,
                    rotation
                )
            },
            ContextCompat.getMainExecutor(requireContext())
        )

    }

    /**
     * Called from the future's listener, so get() returns the finished provider without blocking.
     */
    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        aspectRatio: Int,
        rotation: Int
    ) {
        // CameraProvider
        val cameraProvider = cameraProviderFuture.get()

        // Preview
        val preview = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Bind the camera use case to preview
        preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)

        // CameraSelector - makes assumption that we're only using the back camera
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // ImageAnalysis
        val imageAnalyzer = ImageAnalysis.Builder()
            .setTargetAspectRatio(aspectRatio)
            .setBackpressureStrategy(1)
            .setTargetRotation(rotation)
            .build()
        // Frames go to BarcodeAnalyzer on cameraExecutor, off the main thread.
        imageAnalyzer.setAnalyzer(cameraExecutor, BarcodeAnalyzer())

        try {
            // Unbinding first lets repeated restartScanning calls, one per qualifying resume,
            // replace the earlier binding rather than add to it. A failed bind is only logged.
            cameraProvider.unbindAll()

            // Bind use cases to camera
            cameraProvider.bindToLifecycle(
                /* lifecycleOwner = */ this,
                /* cameraSelector = */ cameraSelector,
                /* ...useCases = */ preview,
                /* ...useCases = */ imageAnalyzer
            )
        } catch (exc: Exception) {
            AppLog.logWarning("SyreRiaScanQRFragment", "Use case binding failed", exc)
        }
    }

    private fun onScanResult(result: ActivityResult) {
        // Only RESULT_OK and result code 2 are passed on; any other code, such as RESULT_CANCELED,
        // is dropped.
        if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
            handleScanActivityResult(result);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(scanLauncher != null) scanLauncher!!.unregister()
    }

    fun handleScanActivityResult(intResult: ActivityResult?) {
        // The result counts only if its data holds a requestCode extra equal to 99, the value
        // requestCameraPermission passes, and scanning restarts only when resultCode is 2. A
        // RESULT_OK result passes onScanResult but does nothing here.
        val eventConsumed = intResult != null && intResult.data != null &&  intResult.data!!.getIntExtra("requestCode", -1) == 99
        if(eventConsumed && intResult?.resultCode == 2) {

            binding.viewFinder.post {
                restartScanning();
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The analysis thread stops together with the view it belongs to; the next view creates a
        // new one.
        cameraExecutor.shutdown()
    }

    override fun onResume() {
        super.onResume()

        // isVisible limits this to a shown fragment, so a hidden one neither asks for permission
        // nor starts the camera.
        if (isVisible) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without permission the camera is not started here; scanning resumes through the
                // permission result path instead. It is asked for only once.
                if (!cameraPermissionRequested) {
                    cameraPermissionRequested = true
                    requestCameraPermission()
                }
                return
            }
            // Posted to the finder so it runs after layout, when startCamera can read the display
            // and the animations can read real sizes.
            binding.viewFinder.post {
                restartScanning();
            }
            // switch to offline fragment if there is no network connection
            if (!NetworkChecker.isNetworkAvailable(requireContext())) {
                // This check on resume works alongside the network observer in onViewCreated and
                // shows the same offline result fragment.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.fragmentContainer,
                        SyreRiaResultFragment.newInstance("offline")
                    )
                    ?.addToBackStack(SmartScanFragment::class.java.simpleName)
                    ?.commit()
            }
        }
    }

    private fun requestCameraPermission() {
        // Passes 99 and scanLauncher, so the outcome comes back through onScanResult and
        // handleScanActivityResult.
        PermissionsActivity.startFromFragment(this, activity, 99, scanLauncher, Manifest.permission.CAMERA);
    }

    fun showOfflineFragment(isConnected: Boolean) {
        if(!isConnected) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(
                    R.id.fragmentContainer,
                    SyreRiaResultFragment.newInstance("offline"),
                    SyreRiaResultFragment::class.java.simpleName
                )
                ?.addToBackStack(SmartScanFragment::class.java.simpleName)
                ?.commit()
        }
    }


    /**
     * The entrance animation starts first, then result observation is attached, then the camera is
     * bound; every resume that is visible and has permission comes through here.
     */
    fun restartScanning() {
        animateEntrance()
        observeScanResults()
        startCamera()
    }

    fun observeScanResults() {
        // Each call adds an observer tied to viewLifecycleOwner, and LiveData delivers any value
        // it already holds right away, which is why showScanResult replaces that value after
        // navigating.
        val result : LiveData<CodeResult> = getFragmentViewModel().get(ActivationViewModel::class.java).result
        result.observe(viewLifecycleOwner) { result: CodeResult ->
            showScanResult(result)
        }
        // Clears the view model's loading flag before the camera starts feeding frames.
        getFragmentViewModel().get(ActivationViewModel::class.java).loading = false
    }

    fun showScanResult(result: CodeResult) {
        // A null progress leaves the bar as it is; true shows it and false hides it.
        val loading = result.progress
        loading?.let {
            binding.progressBar.setVisibility(if (it) View.VISIBLE else View.GONE)
        }

        val code = result.result
        // Only a non-null code with an attached activity goes further. The device then vibrates
        // once for 500 ms, through VibratorManager on API 31 and up and through the older vibrator
        // service below that.
        code?.let {
            activity?.let {
                val vibrator: Vibrator? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (getActivity()?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                } else {
                    getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                vibrator!!.vibrate(
                    VibrationEffect.createOneShot(
                        500,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
                trackInteraction(
                    "sb - enter details",
                    "enter details",
                    "scan successful",
                    "syreria - scancode : scan successful",
                    "scan successful"
                );

                // The result screen gets the code and a remaining-time text built from waitTime;
                // with the back stack entry, going back returns here, where onResume starts
                // scanning again.
                it.supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        SyreRiaResultFragment.newInstanceWithTime(
                            code, DateUtils.remainingTimeText(result.waitTime)
                        ),
                        SyreRiaResultFragment::class.java.simpleName
                    )
                    .addToBackStack(SmartScanFragment::class.java.simpleName)
                    .commit()
                // Replaces the held value with a CodeResult built from two nulls, so an observer
                // attached after returning does not get the old code replayed.
                getFragmentViewModel().get(ActivationViewModel::class.java).result
                    .setValue(CodeResult(null, null))
            }
        }
    }

    private fun onManualEntryClicked(view: View) {
        // ClickTracer.end runs in finally, so an exception in openManualEntry still closes the
        // trace started here.
        ClickTracer.begin(view)
        try {
            openManualEntry(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun openManualEntry(view: View) {
        // Logs under the same category as a successful scan but labelled enter manually, then puts
        // ManualCodeFragment in place of this screen and keeps this screen on the back stack.
        trackInteraction(
            "sb - enter details",
            "enter details",
            "enter manually",
            "syreria - scancode : enter manually",
            "enter manually"
        );
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(
                R.id.fragmentContainer,
                ManualCodeFragment.newInstance(),
                ManualCodeFragment::class.java.simpleName
            )
            ?.addToBackStack(SmartScanFragment::class.java.simpleName)
            ?.commit()
    }

    /**
     * Runs on cameraExecutor. CameraX delivers no further frames until each ImageProxy is closed,
     * so every branch either closes the frame at once or leaves that to onAnalysisComplete.
     */
    inner class BarcodeAnalyzer: ImageAnalysis.Analyzer {

        override fun analyze(imageProxy: ImageProxy) {
            if(barcodeScanner == null) {
                // restrict scanning to a single barcode format
                val options: BarcodeScannerOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(
                    16
                ).build()
                barcodeScanner = BarcodeScanning.getClient(options)
            }
            if (!analyzing)
            {
                // Set before the asynchronous process call; the complete listener clears it.
                analyzing = true
                val mediaImage = imageProxy.image
                var result : Task<List<Barcode>>? = null
                mediaImage?.let {
                    val image = InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)
                    val barcodes = barcodeScanner?.process(image)?.addOnSuccessListener { barcodes ->
                        if(barcodes.isNotEmpty()) {
                            // Only the first barcode in a frame is used, and only if it has a raw
                            // value, which goes to activate.
                            val barcode = barcodes[0]
                            barcode.rawValue?.let {
                                getFragmentViewModel().get(ActivationViewModel::class.java).activate(it)
                            }
                        }
                    }
                        ?.addOnFailureListener {
                            // Failures are only logged; the complete listener still runs
                            // afterward, so the frame is closed and analyzing is cleared.
                            logScanFailure(it)
                        }
                        ?.addOnCompleteListener { barcodeTask ->
                            onAnalysisComplete(imageProxy, barcodeTask)
                        }
                    result = barcodes

                }
                // A null result means no media image was available, so no listener will close this
                // frame later.
                if(result == null) {
                    imageProxy.close()
                }
            } else {
                imageProxy.close()
            }
        }

        private fun onAnalysisComplete(
            imageProxy: ImageProxy,
            it: Task<List<Barcode>>
        ) {
            // Runs on the main thread, since the listeners were added without an executor; it
            // clears the gate and releases the frame so the next one can be analyzed.
            analyzing = false
            imageProxy.close()
        }

        private fun logScanFailure(it: Exception) {
            AppLog.logVerbose("CodeAnalyzer", it.toString())
        }
    }

    companion object {

        /**
         * Plain constructor call; no arguments go into a bundle.
         */
        fun newInstance(): SmartScanFragment = SmartScanFragment()
    }
}
