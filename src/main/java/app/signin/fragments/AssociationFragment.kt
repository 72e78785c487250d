/*
 * Shows a product-association screen that fetches a session token when its view is created and
 * then opens UAActivity with it. The token comes from RegistrationViewModel. On success,
 * UAActivity is launched with a URL built from APIManager's wwwBaseUrl plus a string resource, the
 * token and registration extras, through the result launcher registered in onCreateView. Every
 * result from that launcher goes to handleResult, which hands it to a UaAccessStatePresenter built
 * in onViewCreated over the binding's views. The presenter also serves the two call-to-action
 * buttons through performAction, and the anonymous uaAccessUi object is how it reaches this
 * fragment's activity, error display and launcher. The cancel button sets RESULT_OK on the host
 * activity and finishes it.
 */
package app.signin.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import app.base.TrackedFragment
import app.databinding.SignedOutPoiDialogBinding
import app.maps.UaAccessStatePresenter
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UAActivity
import com.dormevio.android.dormevio.utils.TextHelper
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import io.reactivex.rxjava3.core.SingleObserver
import network2.ErrorMessages
import app.ui2.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class AssociationFragment : TrackedFragment() {

    /** The presenter's view of this screen: a fragment's own activity property can't take its type. */
    private val uaAccessUi = object : UaAccessStatePresenter.UaAccessUi {
        // Null whenever the host is not a BaseActivity, so the presenter sees no activity in that
        // case.
        override val activity: BaseActivity? get() = getActivity2()
        override fun showError() = this@AssociationFragment.showError()
        // A null intent from the presenter throws here because of the non-null assertion.
        override fun launchIntent(intent: Intent?, request: Int) = this@AssociationFragment.launchIntent(intent!!, request)
    }

    override fun getAnalyticsScreen(): String  = "Associationscreen"

    /**
     * The generic error is anchored to the fragment's current root view.
     */
    fun showError() {
        val root = view
        val errorMessage = ErrorMessages.getGenericError(activity)
        ErrorMessages.show(root, errorMessage)
    }

    lateinit var binding: SignedOutPoiDialogBinding
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    private var presenter: UaAccessStatePresenter? = null

    /**
     * Read from the "is_from_rabo" argument in onCreateView and passed unchanged to every
     * performAction call.
     */
    private var isFromRabo = false

    /**
     * Null results are ignored, and so are results that arrive before onViewCreated has created
     * the presenter.
     */
    fun handleResult(result: ActivityResult?) {
        if (result != null) {
            presenter?.let { presenter ->
                presenter.handleActivityResult(
                    uaAccessUi,
                    result,
                    binding.titleTextView,
                    binding.bodyTextView,
                    binding.cta1Button,
                    binding.cta2Button
                )
                return
            }
        }
        return
    }

    fun launchIntent(intent: Intent, requestCode: Int) {
        // The request code is carried as an extra because the launcher takes only the intent; if
        // no launcher is registered yet, nothing is launched.
        intent.putExtra("requestCode", requestCode)
        activityResultLauncher?.launch(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SignedOutPoiDialogBinding.inflate(inflater, container, false)
        // Results from both the UAActivity launch in onSuccess and the presenter's launchIntent
        // calls come back through this single callback.
        activityResultLauncher = registerForActivityResult(StartActivityForResult()) { handleResult(it) }
        isFromRabo = arguments?.getBoolean("is_from_rabo") == true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onCreateView.
        activityResultLauncher?.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The content is hidden behind the progress bar from subscription until either outcome.
        // Both outcomes restore the views only while the host is a BaseActivity.
        fragmentViewModel.get(RegistrationViewModel::class.java).fetchSessionToken()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.contentView.visibility = View.INVISIBLE
                }

                override fun onError(e: Throwable) {
                    val context = getActivity2()
                    context?.let {
                        binding.progressBar.visibility = View.GONE
                        binding.contentView.visibility = View.VISIBLE
                        showError()
                    }
                }

                override fun onSuccess(token: String) {
                    val context = getActivity2()
                    context?.let {

                        binding.progressBar.visibility = View.GONE
                        binding.contentView.visibility = View.VISIBLE

                        // The final URL is the plain concatenation of wwwBaseUrl and the resource
                        // path.
                        val uaRegisterProductAssociationUrl =
                            context.getString(R.string.ua_product_association_url)
                        val registrationIntent =
                            Intent(context, UAActivity::class.java)
                        registrationIntent.putExtra(
                            "url",
                            APIManager.getInstance()!!
                                .wwwBaseUrl + uaRegisterProductAssociationUrl
                        )
                        registrationIntent.putExtra("token", token)
                        registrationIntent.putExtra("registration", true)
                        // Unlike launchIntent, this path puts request code 98 on the intent
                        // directly.
                        registrationIntent.putExtra(
                            "requestCode",
                            98
                        )
                        launcher?.launch(registrationIntent)

                    }
                }

            })


        // Built over the same views the result handler passes in, so the presenter drives their
        // text and visibility.
        presenter = UaAccessStatePresenter(
            binding.contentView,
            binding.progressBar,
            binding.titleTextView,
            binding.bodyTextView,
            binding.cta1Button,
            binding.cta2Button,
            binding.cancelButton
        )


        binding.cta1Button.setOnClickListener { view: View -> this.handleCta1(view) }

        binding.cta2Button.setOnClickListener{ view: View -> this.handleCta2(view) }

        binding.cancelButton.setText(R.string.finish_setup_later)

        binding.cancelButton.setOnClickListener{ view: View -> this.finishSetup(view) }
    }

    /**
     * The button's tag holds the action id as an Int, and an untagged button does nothing. A click
     * is tracked only when the presenter returns a non-empty event name.
     */
    private fun handleCta1(v: View) {

        if (null != v.tag) {

            var trackingEvent = this.presenter?.performAction(uaAccessUi, (v.tag as Int), isFromRabo)

            if (TextHelper.isNullOrEmpty(trackingEvent) === false) {
                trackButtonClick(trackingEvent, null)
            }
        }
    }

    /**
     * Same flow as handleCta1, applied to the second button's tag.
     */
    private fun handleCta2(v: View) {
        if (null != v.tag) {

            var trackingEvent = this.presenter?.performAction(uaAccessUi, (v.tag as Int), isFromRabo)

            if (TextHelper.isNullOrEmpty(trackingEvent) === false) {
                trackButtonClick(trackingEvent, null)
            }
        }
    }

    private fun finishSetup(v: View) {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Exposes the launcher to the token observer in onViewCreated.
     */
    val launcher: ActivityResultLauncher<Intent>?
        get() = activityResultLauncher

    /**
     * Returns null when detached or when the host is not a BaseActivity.
     */
    fun getActivity2(): BaseActivity? =
        if (activity != null && activity is BaseActivity) activity as BaseActivity? else null


    companion object {
        /**
         * The flag is stored in arguments so that it is read back in onCreateView.
         */
        fun newInstance(isFromRabo: Boolean) = AssociationFragment().apply {
            arguments = bundleOf(
                "is_from_rabo" to isFromRabo
            )
        }
    }
}
