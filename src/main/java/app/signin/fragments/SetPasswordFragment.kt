/*
 * Runs the set-password step of registration, collecting a password and its confirmation. It
 * shares an activity-scoped PasswordViewModel: the rules LiveData is drawn as bullet hints, and
 * each validation result marks the fields and is reported for tracking. submitPasswords trims both
 * inputs and calls viewModel.validate. No result is returned from that call; it arrives through
 * the validation observer. Taps on the show/hide icons, the next button and the back button are
 * tracked. The legal text gets two tappable phrases.
 */
package app.signin.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.internal.CheckableImageButton
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.CompleteValidationResult
import com.dormevio.android.dormevio.utils.UiHelper
import app.base.TrackedFragment
import app.databinding.FragmentSignInSetPasswordBinding
import app.login.PasswordViewModel
import java.util.regex.Pattern
import kotlin.math.roundToInt

class SetPasswordFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

	companion object Factory {
		fun create(): SetPasswordFragment = SetPasswordFragment()
	}

	lateinit var binding: FragmentSignInSetPasswordBinding
	/**
	 * Scoped to the activity, so every fragment in the same activity shares this instance and its
	 * rules and validation state.
	 */
	val viewModel: PasswordViewModel by activityViewModels()

	override fun hasMenu(): Boolean {
		setMenuHandler(this)
		return true
	}

	override fun getAnalyticsScreen(): String = "registration - set password"

	private fun popBackStack() {
		activity?.supportFragmentManager?.popBackStack()
	}

	/**
	 * The container is cleared first, so each rules update replaces the bullets rather than adding
	 * to them. Taking a Set drops duplicate hint texts, and blank entries get no view. The side
	 * margins use the standard padding, and the top margin is a quarter of it.
	 */
	fun addHintViews(container: LinearLayout, items: Set<String>) {
		context?.apply {
			container.removeAllViews()
			val standardPadding = resources.getDimension(R.dimen.standard_material_padding).roundToInt()
			// Integer division: a standard padding of 18px gives a top margin of 4px.
			val smallPadding = standardPadding / 4
			val imageTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).roundToInt()
			val lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
			val drawable = ResourcesCompat.getDrawable(resources, R.drawable.circle_black, theme)

			for (hint in items) {
				if (hint.isNotBlank()) {
					val hintView = TextView(
						ContextThemeWrapper(
							this@apply,
							R.style
								.AASubHeading_Plain
						)
					)
					val layoutParams = LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams
							.WRAP_CONTENT
					)
					layoutParams.setMargins(
						standardPadding, smallPadding, standardPadding,
						0
					)
					hintView.layoutParams = layoutParams
					hintView.text = hint
					hintView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
					hintView.compoundDrawablePadding = imageTextPadding
					hintView.setPadding(imageTextPadding, 0, 0, 0)
					hintView.setLineSpacing(lineSpacing, 1f)
					container.addView(hintView)
				}
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		super.onCreateView(inflater, container, savedInstanceState)

		// Other hosts only get the title. RegistrationActivity also gets progress 80, a visible
		// action bar and an up arrow.
		activity?.apply {
			setTitle(R.string.signin_step_3)
			(this@apply as? RegistrationActivity)?.apply {
				updateProgress(80)
				supportActionBar?.show()
				showProgress(true)
				supportActionBar?.setDisplayHomeAsUpEnabled(true)
			}
		}

		fragmentViewModel = null

		binding = FragmentSignInSetPasswordBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroy() {
		viewModel.apply {
			validation.removeObservers(this@SetPasswordFragment)
			rules.removeObservers(this@SetPasswordFragment)
		}
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The icons are added first because setupPasswordToggle finds the end icon by id. If the
		// icon is missing, the lookup is null and no tracking is attached.
		binding.passwordLayout.addShowHideIcon()
		binding.confirmPasswordLayout.addShowHideIcon()

		setupPasswordToggle(binding.passwordLayout, binding.passwordTextView, "password")
		setupPasswordToggle(binding.confirmPasswordLayout, binding.confirmPasswordTextView, "confirm password")

		// autofill hint
		binding.passwordTextView.setAutofillHints("password")
		binding.nextButton.setOnClickListener { submitPasswords() }

		// Each match becomes a link made of the scheme plus the matched text, for example
		// "signinsetpasswordprivacy:privacy notice". The pattern is case-sensitive, and the
		// movement method set below is what makes the links tappable.
		Linkify.addLinks(
			binding.legalText,
			Pattern.compile("privacy notice"),
			"signinsetpasswordprivacy:"
		)
		Linkify.addLinks(
			binding.legalText,
			Pattern.compile("terms and conditions"),
			"signinsetpasswordterms:"
		)
		binding.legalText.movementMethod = LinkMovementMethod.getInstance()

		viewModel.rules.observe(viewLifecycleOwner) { rules ->
			addHintViews(binding.hintsLayout, rules.map { it.hintCopy }.toSet())
		}

		// A blank field is listed as a hint and a non-blank invalid field as an error. Tracking
		// fires only when at least one list is non-empty.
		viewModel.validation.observe(viewLifecycleOwner) { result ->
			val hints = ArrayList<String>()
			val errors = ArrayList<String>()
			validatePassword(result, hints, errors)
			validateConfirmPassword(result, hints, errors)

			if (hints.isNotEmpty() || errors.isNotEmpty()) {
				(activity as? RegistrationActivity)?.trackPersonalDetailsForm(
					"registration - set password",
					hints,
					errors,
					true
				)
			}
		}
	}

	private fun setupPasswordToggle(
		layout: CustomTextInputLayout, passwordField: EditText,
		fieldName: String
	) {
		val showHideButton: CheckableImageButton? =
			layout.findViewById(com.dorsalin.sdk.R.id.text_input_end_icon)
		// The check runs on ACTION_DOWN, before the toggle happens. A masked field means the tap
		// will show the text, so "show" is tracked. Returning false lets the button still get the
		// event and toggle.
		showHideButton?.setOnTouchListener { _, event ->
			if (event.action == MotionEvent.ACTION_DOWN) {
				if (passwordField.transformationMethod != null && passwordField.transformationMethod == PasswordTransformationMethod.getInstance()) {
					trackInteraction(
						"registration", "set password", "show " + fieldName,
						"registration - set password : show " + fieldName, fieldName
					)
				} else {
					trackInteraction(
						"registration", "set password", "hide " + fieldName,
						"registration - set password : hide " + fieldName, fieldName
					)
				}
			}
			false
		}
	}

	/**
	 * There are four outcomes. Errors with a blank value add the title to hints, and errors with a
	 * value add it to errors. No errors with a blank value still adds it to hints. No errors with
	 * a value only clears the error.
	 */
	private fun validatePassword(
		result: CompleteValidationResult,
		hints: ArrayList<String>,
		errors: ArrayList<String>
	) {
		if (result.passwordValidationResult.errorMessages.isNotEmpty()) {
			binding.passwordLayout.error = getString(R.string.set_password_error_title, result.passwordValidationResult.toString())
			if (result.passwordValidationResult.value.isBlank()){
				hints.add(binding.passwordTitle.text.toString())
			} else{
				errors.add(binding.passwordTitle.text.toString())
			}
		} else {
			binding.passwordLayout.error = null
			// Turning off isErrorEnabled also removes the space the error line took up.
			binding.passwordLayout.isErrorEnabled = false
			if (result.passwordValidationResult.value.isBlank()){
				hints.add(binding.passwordTitle.text.toString())
			}
		}
	}

	/**
	 * Follows the same four cases as validatePassword but shows a fixed confirmation message.
	 */
	private fun validateConfirmPassword(
		result: CompleteValidationResult,
		hints: ArrayList<String>,
		errors: ArrayList<String>
	) {
		if (result.confirmationValidationResult.errorMessages.isNotEmpty()) {
			binding.confirmPasswordLayout.error =
				getString(R.string.set_password_confirmation_error)
			if (result.confirmationValidationResult.value.isBlank()){
				hints.add(binding.confirmPasswordTitle.text.toString())
			} else {
				errors.add(binding.confirmPasswordTitle.text.toString())
			}
		} else {
			binding.confirmPasswordLayout.error = null
			binding.confirmPasswordLayout.isErrorEnabled = false
			if (result.confirmationValidationResult.value.isBlank()){
				hints.add(binding.confirmPasswordTitle.text.toString())
			}
		}
	}

	override fun onMenuItemSelected(item: MenuItem): Boolean {
		// This is tracked for every menu item, before the id is checked.
		trackInteraction(
			"registration",
			"set password",
			"back - button",
			"registration - set password : back - button",
			"back - button"
		)
		return when (item.itemId) {
			android.R.id.home -> {
				// The registration request is reset before the back stack is popped.
				activity?.apply {
					(this as? RegistrationActivity)?.resetRegistrationRequest()
					popBackStack()
				}
				true
			}

			else -> false
		}
	}

	fun submitPasswords() {
		trackInteraction(
			"registration",
			"set password",
			"next",
			"registration set password",
			"next"
		)
		UiHelper.hideKeyboard(activity)
		// The predicate strips spaces and control characters from both ends, so " abc\t" becomes
		// "abc".
		val password = binding.passwordTextView.text.toString().trim { it <= ' ' }
		val confirmation = binding.confirmPasswordTextView.text.toString().trim { it <= ' ' }

		viewModel.validate(password, confirmation)
	}

}
