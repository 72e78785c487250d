package validation2;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import constraint.ConstraintSpec;
import validator.Validator;
import checks.ValidationHelper;
import messages.ValueExtractor;

import java.util.Collection;

/**
 * Checks that a collection's size lies between min and max, both bounds included.
 */
public class CollectionSizeValidator implements Validator<ConstraintSpec, Collection> {

    public String key;


    /**
     * Both bounds stay 0 until configure runs, so only an empty collection passes before that.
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
        // This runs before the bounds are copied, so a spec that throws here keeps the earlier
        // bounds and key.
        ValidationHelper.validate(configuration);
        min = configuration.min();
        max = configuration.max();
        key = ValueExtractor.getMessageKey(configuration, fieldName);
    }

    /**
     * Checks that the size of the collection lies within the bounds; null is valid
     */
    @Override
    public boolean isValid(Collection collection) {
        // Null passes, so a missing collection must be rejected by some other constraint.
        if (collection ==null)
            return true;
        int l = collection.size();
        // Both ends are inclusive: with min 1 and max 3, sizes 1 to 3 pass.
        return l >= min && l <= max;
    }
}
