package app.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.PasswordValidatorType
import com.dormevio.android.dormevio.ui.signin.model.CompleteValidationResult
import com.dormevio.android.dormevio.ui.signin.model.RuleType
import com.dormevio.android.dormevio.ui.signin.model.ValidationResult
import com.dormevio.android.dormevio.ui.signin.model.ValidationRule
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.Single
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.functions.Function
import java.util.Locale

/**
 * Password view model to perform the validations on the user input.
 */
class PasswordViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * If the asset cannot be read, this falls back to empty text so construction never fails.
   */
  private var commonPasswords: String = try {
    application.assets.open("common_passwords.txt").use { inputStream -> inputStream.reader().readText() }
  } catch (exception: Exception) {
    ""
  }

  /**
   * Will be the LiveData which will have the password rules.
   */
  val rules = MutableLiveData<ArrayList<ValidationRule>>()

  /**
   * Will be the LiveData object which will be updated after performing validation on the password.
   */
  val validation = MutableLiveData<CompleteValidationResult>()

  /**
   * Deferred source which fetches the rules from the API and posts them to [rules].
   */
  fun observeRules(): Single<ArrayList<ValidationRule>> = Single.defer { fetchRules() }

  private fun fetchRules(): SingleSource<ArrayList<ValidationRule>> = APIManager.getInstance()!!.apiGateway.passwordValidators
      .subscribeOn(SchedulerProvider.io())
      .observeOn(SchedulerProvider.io())
      .flatMap(PasswordRulesMapper())

  /**
   * Method to perform the password validation against the loaded rules and the confirmation.
   * The result is set on [validation].
   */
  fun validate(newPassword: String, confirmPass: String) {
    val passwordValidation = ValidationResult(newPassword)
    // When no rules have been loaded yet, the password collects no errors and only the
    // confirmation check applies.
    rules.value?.let { rules ->
      for (rule in rules) {
        when (rule.type) {
          // GUESS rules check the password against the bundled list of common passwords.
          RuleType.GUESS -> {
            // Lowercased with the default locale before the case-sensitive lookup in the bundled
            // text.
            val value = newPassword.lowercase(Locale.getDefault())
            if (commonPasswords.contains(value)) {
              passwordValidation.errorMessages.add(rule.errorCopy)
            }
          }
          else -> {
            // Rules whose regex is empty or only whitespace add no error.
            val regex = rule.regex.trim()
            if (regex.isNotBlank()) {
              // Verify the password against the regex and if there is mismatch then add the error copy to the error messages.
              if (!Regex(regex).matches(newPassword)) {
                passwordValidation.errorMessages.add(rule.errorCopy)
              }
            }
          }
        }
      }
    }
    passwordValidation.valid = true
    val confirmationValidation = ValidationResult(confirmPass)
    // Exact, case-sensitive comparison.
    if (confirmPass != newPassword) {
      confirmationValidation.errorMessages.add("Passwords are not matching.")
    }
    confirmationValidation.valid = true
    validation.setValue(CompleteValidationResult(passwordValidation, confirmationValidation))
  }

  /**
   * Mapper class to convert [List] of [PasswordValidatorType] to an [ArrayList] of [ValidationRule]
   */
  private inner class PasswordRulesMapper : Function<List<PasswordValidatorType>, SingleSource<ArrayList<ValidationRule>>> {

    override fun apply(passwordValidators: List<PasswordValidatorType>): SingleSource<ArrayList<ValidationRule>> {
      val rules = ArrayList<ValidationRule>()
      for (passwordValidator in passwordValidators) {
        val type = RuleType.fromLabel(passwordValidator.type)
        // The validator's min is formatted into the rule type's messageFormat.
        rules.add(ValidationRule(type, String.format(type.pattern, passwordValidator.min), passwordValidator.hint, passwordValidator.message))
      }
      // The rules are published here, during mapping, so rules only receives them after a
      // successful fetch.
      this@PasswordViewModel.rules.postValue(rules)
      return Single.just(rules)
    }
  }
}
