/*
 * Drives the password view model with three rules set directly on its rules live data and checks
 * the validation result it posts after each validate call. It also binds the policy overview
 * layout's renewal card through RenewalHelper for three payment types. Each check reads state left
 * by the call before it, so the order of calls within each test matters.
 */
package app.login

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import app.databinding.PolicyOverviewBinding
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalPolicyCover
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.hub.helper.RenewalHelper
import com.dormevio.android.dormevio.ui.signin.model.RuleType
import com.dormevio.android.dormevio.ui.signin.model.ValidationRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules that the set-password step of registration and the account hub's renewal card rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRulesTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun aNewPasswordMeetsEveryLoadedRuleAvoidsCommonPasswordsAndIsConfirmed() {
        val model = PasswordViewModel(app)
        // Rules are set as values rather than fetched. LENGTH and NUMBER build their patterns from
        // the rule type's format with counts of 8 and 1, and GUESS takes an empty pattern.
        model.rules.value = arrayListOf(
            ValidationRule(RuleType.LENGTH, String.format(RuleType.LENGTH.pattern, 8), "8 characters", "Too short"),
            ValidationRule(RuleType.NUMBER, String.format(RuleType.NUMBER.pattern, 1), "a number", "Needs a number"),
            ValidationRule(RuleType.GUESS, "", "not common", "Too common")
        )

        // letmein has 7 characters and no digit and counts as common, so all three messages come
        // back in rule order.
        model.validate("letmein", "letmein")
        assertEquals(listOf("Too short", "Needs a number", "Too common"), model.validation.value!!.passwordValidationResult.errorMessages)

        // The password meets every rule, but the confirmation differs in the case of one letter,
        // so the comparison is case-sensitive and only the confirmation fails.
        model.validate("Kettle-42-Lamp", "Kettle-42-lamp")
        val result = model.validation.value!!
        assertTrue(result.passwordValidationResult.isValid)
        assertEquals(listOf("Passwords are not matching."), result.confirmationValidationResult.errorMessages)

        model.validate("Kettle-42-Lamp", "Kettle-42-Lamp")
        assertTrue(model.validation.value!!.confirmationValidationResult.isValid)
    }

    @Test
    fun theRenewalCardShowsForKnownPaymentTypesOnly() {
        // The layout's attributes resolve against the app theme, so it is set before inflating.
        app.setTheme(R.style.AAAppTheme)
        val binding = PolicyOverviewBinding.bind(LayoutInflater.from(app).inflate(R.layout.policy_overview, null))
        val cover = RenewalPolicyCover()

        // CMM shows the card with the renewal-offers text and the RENEWAL tag.
        cover.paymentType = "CMM"
        RenewalHelper.bindRenewalButton(binding.root, cover)
        assertEquals(View.VISIBLE, binding.syreRiaCard.visibility)
        assertEquals(app.getString(R.string.see_your_renewal_offers), binding.activateSyreRiaButton.text.toString())
        assertEquals("RENEWAL", binding.activateSyreRiaButton.tag)

        // SAP keeps the card but switches its button text to the renew-cover string.
        cover.paymentType = "SAP"
        RenewalHelper.bindRenewalButton(binding.root, cover)
        assertEquals(app.getString(R.string.renew_your_cover_button), binding.activateSyreRiaButton.text.toString())

        // cp, in lower case, hides the card, because it is handled neither like CMM nor like SAP.
        cover.paymentType = "cp"
        RenewalHelper.bindRenewalButton(binding.root, cover)
        assertEquals(View.GONE, binding.syreRiaCard.visibility)
    }
}
