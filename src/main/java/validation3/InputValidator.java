/*
 * Checks form values against a numeric validation type and supplies error text, with dedicated
 * messages for types 7 and 8 and a prefix followed by the value for any other type.
 */
package validation3;

import android.content.Context;
import android.util.Patterns;

import com.dormevio.android.aalib.ValidationMessages;

import java.util.Locale;

public class InputValidator {

    InputValidator() {
    }

    /**
     * Returns a new instance each call; the class has no state.
     */
    public static InputValidator getInstance() {
        return new InputValidator();
    }

    /**
     * value only appears in the generic message; types 7 and 8 ignore it.
     */
    public String getErrorMessage(Context context, int validationType, String value) {
        if (validationType == 7) {
            return context.getString(ValidationMessages.multipleWordsRequired);
        }

        if (validationType == 8) {
            return context.getString(ValidationMessages.postcodeInvalid);
        }

        return context.getString(ValidationMessages.invalidPrefix) + " " + value;
    }

    /**
     * value must be non-null, since every branch calls a method on it.
     */
    public boolean isValid(int validationType, String value) {
        switch (validationType) {
            case 2:
                return value.matches(Patterns.EMAIL_ADDRESS.pattern());
            case 4:
                // Checks the length only, exactly 17 characters, with no trimming and no character
                // check.
                return value.length() == 17;
            case 6:
                // (?i) makes letters case-insensitive; the * also lets an empty string pass.
                return value.matches("^(?i)[A-Z0-9 _]*$");
            case 10:
                // Letters, spaces and hyphens only, and at least one character.
                return !value.isEmpty() && value.matches("^[a-zA-Z -]*$");
            case 1:
                // UK phone number, spaces ignored
                value = value.replace(" ", "");
                // Example: "07123 456789" becomes "07123456789", eleven characters that match 07
                // followed by nine digits.
                return value.matches("0[12345689]\\d{8,9}") || value.matches("07\\d{9}")
                        || value.matches("\\+44[123456789]\\d{9}") || value.matches("\\+440\\d{10}");
            case 9:
                // UK mobile number, spaces ignored
                value = value.replace(" ", "");
                return value.matches("\\+447\\d{9}")
                        || value.matches("07\\d{9}");
            case 7:
                // String.split drops trailing empty pieces, so "Ann Lee" gives two pieces and
                // passes while "Ann " gives one and fails.
                return value.split(" ").length > 1;
            case 8:
                // Example: "ab1 2cd" becomes "AB12CD", length 6, within 2 to 8; only the length is
                // checked.
                value = value.replace(" ", "").toUpperCase(Locale.UK);
                return value.length() >= 2 && value.length() <= 8;
            default:
                // Any non-empty string passes, including one made only of spaces.
                return !value.isEmpty();
        }
    }
}
