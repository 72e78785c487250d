/*
 * Holds one static check and a private constructor, so it is never instantiated.
 */
package checks;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import constraint.ConstraintSpec;

/**
 * Checks a size constraint itself before a validator takes its bounds.
 */
public final class ValidationHelper {

    private ValidationHelper() {
    }

    /** Rejects a negative minimum and a maximum below the minimum. */
    public static void validate(ConstraintSpec spec) throws KfsValidationException {
        // A min of 0 passes; -1 throws.
        if (spec.min() < 0) {
            throw new KfsValidationException("min must not be negative: " + spec.min());
        }
        // Equal bounds pass (min 3, max 3), while max 2 with min 3 throws. The min check runs
        // first, so a negative min is reported even if max is also out of order.
        if (spec.max() < spec.min()) {
            throw new KfsValidationException("max " + spec.max() + " is below min " + spec.min());
        }
    }
}
