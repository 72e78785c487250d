/*
 * Checks two form rules without Android. RegistrationRequest gives the first non-blank policy
 * number as its membership number and maps the membership field to a registration type.
 * ValidationResult is valid only while its flag is set and its error list is empty. Each test
 * changes one object step by step, so later assertions depend on the earlier setters.
 */
package com.dormevio.android.dormevio.ui.signin.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the registration form rests on: the membership number it sends and its checks. */
class RegistrationRulesTest {

    @Test
    fun membershipNumberIsTheFirstNonBlankPolicyNumber() {
        val request = RegistrationRequest()
        request.policyNumbers = "12345678"
        assertEquals("12345678", request.getMembershipNumber())

        // A blank and an empty number set here do not displace the non-blank one already given.
        request.setAapersonalPolicyNumber(" ")
        request.setAccountNumber("")
        assertEquals("12345678", request.getMembershipNumber())

        // "2" maps to "Bank", while an unrecognised value such as "Other" comes back unchanged.
        request.membership = "2"
        assertEquals("Bank", request.getRegistrationType())
        request.membership = "Other"
        assertEquals("Other", request.getRegistrationType())
    }

    @Test
    fun aFieldIsValidOnlyWhenMarkedValidWithNoErrors() {
        val result = ValidationResult("secret")
        assertFalse(result.isValid)
        result.valid = true
        assertTrue(result.isValid)
        result.errorMessages.add("Too short")
        assertFalse(result.isValid)
        // toString writes each error followed by a newline.
        assertEquals("Too short\n", result.toString())

        assertEquals(RuleType.LENGTH, RuleType.fromLabel("Length"))
        // Label lookup is case-sensitive, so the lower-case label falls to UNKNOWN.
        assertEquals(RuleType.UNKNOWN, RuleType.fromLabel("length"))
        // UPPERCASE.pattern is a format string that takes a count. With 2, the regex matches
        // "aBcD", which has two capitals, and rejects "aBcd", which has one.
        assertTrue(Regex(String.format(RuleType.UPPERCASE.pattern, 2)).matches("aBcD"))
        assertFalse(Regex(String.format(RuleType.UPPERCASE.pattern, 2)).matches("aBcd"))
    }
}
