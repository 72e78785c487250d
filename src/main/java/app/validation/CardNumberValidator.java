/*
 * Checks whether a card number has the expected form: isValid removes spaces, requires the 635601
 * prefix and exactly 16 characters, and only then runs hasValidCheckDigit. That check reads the
 * nine digits between the prefix and the final digit from right to left, weights them by 7, 3 and
 * 1 in turn, and compares the final digit with ten minus the last digit of the sum. Callers go
 * through the shared INSTANCE, since the constructor is private.
 */
package app.validation;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Validates card numbers.
 *
 * 16 digits
 * starts 635601
 * weighted check digit
 */
public final class CardNumberValidator {
    private CardNumberValidator() {
    }

    /*
     * Weights the reversed digits with 7, 3, 1 and compares the last digit of the sum
     * with the card's last digit.
     */
    private boolean hasValidCheckDigit(String accountNumber) {

        // A string that doesn't parse as a Long fails here, before any digit is taken apart.
        if (StringsKt.toLongOrNull(accountNumber) == null) {
            return false;
        }
        Character lastChar = StringsKt.lastOrNull(accountNumber);
        if (lastChar == null) {
            return false;
        }
        String checkDigitChar = lastChar.toString();

        Integer checkDigitValue = StringsKt.toIntOrNull(checkDigitChar);
        if (checkDigitValue == null) {
            return false;
        }
        int checkDigit = checkDigitValue;

        String trimmedAccountNumber = StringsKt.drop(accountNumber, 6);
        String lastTwoDigits = StringsKt.take(trimmedAccountNumber, 2);
        Integer leadingDigits = StringsKt.toIntOrNull(StringsKt.drop(trimmedAccountNumber, 2));
        if (leadingDigits == null) {
            return false;
        }

        // Joining the two pieces gives back the ten characters after the prefix, and dropping the
        // last one leaves the nine weighted digits.
        String shortenedAccountNumber = lastTwoDigits + StringsKt.drop(trimmedAccountNumber, 2);
        shortenedAccountNumber = StringsKt.dropLast(shortenedAccountNumber, 1);
        String shortenedAccountNumberReversed = StringsKt.reversed(shortenedAccountNumber).toString();

        ArrayList<Integer> shortenedAccountArrayReversed = new ArrayList<>();
        for (int i = 0; i < shortenedAccountNumberReversed.length(); i++) {
            Integer digit = StringsKt.toIntOrNull(String.valueOf(shortenedAccountNumberReversed.charAt(i)));
            if (digit != null) {
                shortenedAccountArrayReversed.add(digit);
            }
        }

        List<Integer> pattern = CollectionsKt.listOf(new Integer[]{7, 3, 1});  // check digit weightings
        int accumulator = 0;

        for (int i = 0, len = shortenedAccountArrayReversed.size(); i < len; i++) {
            // Example for 6356010000000013: the weighted digits, reversed, are 1,0,0,0,0,0,0,0,0,
            // so the sum is 1*7 = 7.
            accumulator += pattern.get(i % pattern.size()) * shortenedAccountArrayReversed.get(i);
        }
        Character accumulatorLastChar = StringsKt.lastOrNull(String.valueOf(accumulator));
        if (accumulatorLastChar == null) {
            return false;
        }
        String accumulatorDigitChar = accumulatorLastChar.toString();

        Integer accumulatorDigitValue = StringsKt.toIntOrNull(accumulatorDigitChar);
        if (accumulatorDigitValue == null) {
            return false;
        }
        int accumulatorDigit = accumulatorDigitValue;

        // With a sum digit of 7 the check digit must be 3, so the example passes; a sum ending in
        // 0 needs check digit 0, since 10 - 0 never equals a single digit.
        return (10 - accumulatorDigit == checkDigit) || (checkDigit == 0 && checkDigit == accumulatorDigit);
    }

    /**
     * 16 digits, leading 635601, weighted check digit
     *
     * @param cardNumber : may contain spaces for formatting
     */
    public boolean isValid(String cardNumber) {

        if (cardNumber == null || cardNumber.length() == 0) {
            return false;
        }

        String cardNumberDeSpaced = StringsKt.replace(cardNumber, " ", "", false);
        boolean hasAlternativePrefix = StringsKt.startsWith(cardNumberDeSpaced, "635601", false);
        // The prefix and length tests run first, so hasValidCheckDigit only sees 16-character
        // strings that start with 635601.
        return hasAlternativePrefix && cardNumberDeSpaced.length() == 16 && hasValidCheckDigit(cardNumberDeSpaced);

    }

    public static final CardNumberValidator INSTANCE = new CardNumberValidator();

}
