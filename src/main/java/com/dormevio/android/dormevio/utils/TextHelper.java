/*
 * Provides text utilities for input fields and display strings: InputFilter installers that reject
 * any typed or pasted chunk containing a disallowed character, a code-format check, HTML parsing,
 * and VRN masking, grouping and title-casing. All methods are static and share only the compiled
 * pattern. CommonUtils relies on isNullOrEmpty for its blank-field checks.
 */
package com.dormevio.android.dormevio.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    /**
     * Anchored at both ends, so find() only succeeds when the whole string is 6 to 19 characters
     * of letters, digits or '/'.
     */
    private static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9/]{6,19}+$", Pattern.CASE_INSENSITIVE);

    public static void applyAlphanumericFilter(EditText editTextToFilter) {
        // setFilters replaces any filters the field already had, including a length limit.
        editTextToFilter.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) ->
                        filterLettersDigitsAndSpaces(source, start, end, dest, dstart, dend)
        });
    }
    /**
     * Applies the same character rule as applyAlphanumericFilter, followed by a LengthFilter; both
     * filters run on each edit.
     */
    public static void applyAlphanumericFilterWithMaxLength(EditText editTextToFilter, int maxLength) {
        // Create an array of input filters
        InputFilter[] filters = new InputFilter[2];

        // Add the first filter to allow only letters, digits and spaces
        filters[0] = (source, start, end, dest, dstart, dend) ->
                filterAlphanumericInput(source, start, end, dest, dstart, dend);

        // Add the second filter to limit the maximum length
        filters[1] = new InputFilter.LengthFilter(maxLength);

        // Set the filters on the EditText
        editTextToFilter.setFilters(filters);
    }
    public static void applyNoSpaceFilter(EditText editTextToFilter) {
        editTextToFilter.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) ->
                        filterNoSpaces(source, start, end, dest, dstart, dend)
        });
    }

    public static boolean isValidCode(String s) {
        // Pattern.matcher throws NullPointerException for a null string.
        Matcher matcher = ALPHANUMERIC_PATTERN.matcher(s);
        return matcher.find();
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        if (html == null) {
            // return an empty spannable if the html is null
            result = new SpannableString("");
        } else {
            result = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        return result;
    }

    /**
     * Requires at least four characters, since substring(length - 4) throws otherwise; "AB12CDE"
     * becomes "**** 2CDE", and null or empty input gives "".
     */
    public static String maskAllButLastFour(String vrn) {
        StringBuilder result = new StringBuilder();

        if (isNullOrEmpty(vrn)) return result.toString();

        return result.append("**** ").append(vrn.substring(vrn.length() - 4)).toString();
    }

    public static String formatInGroupsOfFour(String vrn) {
        StringBuilder formattedVrn = new StringBuilder();

        if (isNullOrEmpty(vrn)) return formattedVrn.toString();

        int len = vrn.length();
        int counter = 0;

        // Characters that are not letters or digits are dropped, and a space follows every fourth
        // kept one: "AB12 CDE9X" gives "AB12 CDE9 X", and "ABCD" gives "ABCD " with a trailing
        // space.
        for (int i = 0; i < len; i++) {
            Character ch = vrn.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                formattedVrn.append(ch);
                if (++counter >= 4) {
                    formattedVrn.append(' ');
                    counter = 0;
                }
            }
        }

        return formattedVrn.toString();
    }


    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static CharSequence filterLettersDigitsAndSpaces(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" discards the whole inserted chunk if any character is not a letter, digit
        // or space, so pasting "AB-12" inserts nothing; null keeps the input unchanged.
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (ch != ' ' && !Character.isLetterOrDigit(ch)) {
                return "";
            }
        }
        return null;
    }

    private static CharSequence filterAlphanumericInput(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (ch != ' ' && !Character.isLetterOrDigit(ch)) {
                return "";
            }
        }
        return null;
    }


    private static CharSequence filterNoSpaces(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // A single space anywhere in the inserted chunk rejects the whole chunk.
        for (int i = start; i < end; i++) {

            char ch = source.charAt(i);

            if (ch == ' ') {
                return "";
            }
        }
        return null;
    }

    public static String toTitleCase(String input) {
        // Lowercases with the default locale, then uppercases the first letter after the start,
        // whitespace, '.' or '\''; other non-letters do not reset, so "o'neil 1st" becomes "O'Neil
        // 1St", and null input throws.
        char[] array = input.toLowerCase(Locale.getDefault()).toCharArray();
        boolean found = false;
        for (int i = 0; i < array.length; i++) {
            if (!found && Character.isLetter(array[i])) {
                array[i] = Character.toUpperCase(array[i]);
                found = true;
            } else if (Character.isWhitespace(array[i]) || array[i]=='.' || array[i]=='\'') {
                found = false;
            }
        }
        return String.valueOf(array);
    }

}
