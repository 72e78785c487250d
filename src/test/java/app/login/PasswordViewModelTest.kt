package app.login

import android.app.Application
import com.dormevio.android.dormevio.ui.signin.model.RuleType
import com.dormevio.android.dormevio.ui.signin.model.ValidationRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The set-password step: each rule the server sends, the shipped common passwords, the confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordViewModelTest {

    @Test
    fun aPasswordCollectsTheErrorsOfEveryRuleItBreaks() {
        val viewModel = PasswordViewModel(RuntimeEnvironment.getApplication())
        viewModel.rules.value = arrayListOf(
            ValidationRule(RuleType.GUESS, "", "", "Too easy to guess"),
            ValidationRule(RuleType.LENGTH, String.format(RuleType.LENGTH.pattern, 10), "", "At least 10 characters"),
            ValidationRule(RuleType.NUMBER, String.format(RuleType.NUMBER.pattern, 1), "", "At least one number")
        )

        viewModel.validate("Letmein", "letmein")
        val result = viewModel.validation.value!!
        assertEquals(listOf("Too easy to guess", "At least 10 characters", "At least one number"), result.passwordValidationResult.errorMessages)
        assertEquals(listOf("Passwords are not matching."), result.confirmationValidationResult.errorMessages)

        viewModel.validate("Rescue4Roadside", "Rescue4Roadside")
        assertEquals(true, viewModel.validation.value!!.passwordValidationResult.isValid)
        assertEquals(true, viewModel.validation.value!!.confirmationValidationResult.isValid)
    }
}
