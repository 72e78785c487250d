package validation2;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import constraint.ConstraintSpec;
import validator.Validator;
import checks.ValidationHelper;
import messages.ValueExtractor;

import java.util.Map;

/**
 * Checks that a map's size lies between min and max, both bounds included.
 */
public class MapSizeValidator implements Validator<ConstraintSpec, Map> {

    public String key;

    /**
     * Both bounds stay 0 until configure runs, so only an empty map passes before that.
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
     * Checks that the size of the map lies within the bounds; null is valid
     */
    @Override
    public boolean isValid(Map map) {
        // Null passes, so a missing map must be rejected by some other constraint.
        if (map==null)
            return true;
        int l = map.size();
        // Both ends are inclusive: with min 0 and max 10, sizes 0 to 10 pass.
        return l >= min && l <= max;
    }
}
