package validation2;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import constraint.ConstraintSpec;
import validator.Validator;
import checks.ValidationHelper;
import messages.ValueExtractor;

/**
 * Checks that a char sequence's length lies between min and max, both bounds included.
 */
public class StringLengthValidator implements Validator<ConstraintSpec, CharSequence> {

    public String key;


    /**
     * Both bounds stay 0 until configure runs, so only an empty sequence passes before that.
     */
    public int max;
    public int min;
    /**
     * Retrieves the message key
     *
     * @return the key of the error message
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * Reads the bounds and the message key from the constraint
     */
    @Override
    public void configure(String fieldName, ConstraintSpec configuration) throws KfsValidationException {
        // This runs before the bounds are copied, so a spec that throws here leaves the previous
        // bounds and key in place.
        ValidationHelper.validate(configuration);
        min = configuration.min();
        max = configuration.max();
        key = ValueExtractor.getMessageKey(configuration, fieldName);
    }

    /**
     * Checks that the length of the char sequence lies within the bounds; null is valid
     */
    @Override
    public boolean isValid(CharSequence charSequence) {
        // Null passes, so a missing value must be rejected by some other constraint.
        if (charSequence ==null)
            return true;
        int l = charSequence.length();
        // Both ends are inclusive: with min 2 and max 5, lengths 2 to 5 pass.
        return l >= min && l <= max;
    }
}
